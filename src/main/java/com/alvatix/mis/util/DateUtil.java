/*
 * Converts between date strings, Date objects and epoch milliseconds, using a new SimpleDateFormat
 * per call with the default locale and time zone. Parse failures are printed and not thrown, and
 * the string-to-date methods then fall back to the current time. getDayDistance builds on
 * convertStringToDate, so an unparsable input is measured as now.
 */
package com.alvatix.mis.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getDateByTimeMillis(long timeMillis, String formatStr){
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }

    /**
     * 将一个字符串按照指定格式转换为时间（毫秒）
     * @param dateStr
     * @param format
     * @return
     */
    public static long convertStringToDateTime(String dateStr,String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Stays the current time if parsing fails, so a bad string yields now rather than an
        // error.
        Date d = new Date();
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static Date convertStringToDate(String dateStr,String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = new Date();
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String convertTimeToDate(String timeStr){
        if(TextUtils.isEmpty(timeStr)){
            // Empty or null input is returned as given.
            return timeStr;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads only the leading date pattern, so formatting back drops any trailing
            // time; an unparsable string is returned unchanged.
            Date d = sdf.parse(timeStr);
            timeStr= sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 计算两个日期之间相差的天数
     * @param date1 日期字符串yyyy-MM-dd
     * @param date2 日期字符串yyyy-MM-dd
     * @return
     */
    public static int getDayDistance(String date1, String date2){
        if(TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2))
            return 0;
        Date d1, d2;
        // Either string failing to parse is taken as the current time, so the distance is then
        // counted from now.
        d1 = DateUtil.convertStringToDate(date1, "yyyy-MM-dd");
        d2 = DateUtil.convertStringToDate(date2, "yyyy-MM-dd");

        // Gives date1 minus date2 in whole days, rounded so that a daylight-saving change between
        // them counts no day short, and is positive when date1 is later.
        int days = (int) Math.round((d1.getTime() - d2.getTime()) / (1000d*60*60*24));
        return days;
    }

    /*
    *@date:  yyyy-MM-dd类型日期，
    *@Description:判断第一个日期大于第二个日期，比如1990-12-22 12:30:00_1990-12-21 12:30:00
    *@return: true 或 false
    *@other: 解析时去除了时分秒
     */
    public static boolean isDateFirstBigger(String date1, String date2){
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Date begin = null;
        Date end = null;
        try {
            begin = dfs.parse(date1);
            end = dfs.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long beginTime = begin.getTime();
        long endTime = end.getTime();

        // Equal dates give false; only a strictly later date1 returns true.
        if (beginTime > endTime) {
            return true;
        }else if (beginTime == endTime) {
            return false;
        }else{
            return false;
        }
    }

}
