/*
 * Shows an AlertDialog holding a DatePicker, keeps the selected day as a "yyyy-MM-dd" string and
 * passes it to the IDateSet callback when the set button is clicked. dateTimePicKDialog inflates
 * the layout and calls init to seed the picker from initDateTime or today and apply the min and
 * max bounds. It then shows the dialog and fills dateTime once, so the string has a value before
 * the user changes anything. Date and time change events both go through onDateChanged, which
 * reads the picker itself rather than the event arguments. setOnDateCallBack must be called before
 * the set button can be pressed.
 */
package com.alvatix.mis.ui.widget.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.alvatix.mis.R;
import com.alvatix.mis.callback.IDateSet;
import com.alvatix.mis.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description: 日期时间选择控件
 */
public class DateTimePickDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, View.OnClickListener {
    private DatePicker datePicker;
    private AlertDialog ad;
    private String initDateTime;
    private Activity activity;
    private String dateTime;
    private IDateSet mIDateSet;
    private String minDate;
    private String maxDate;
    /**
     * With no maxDate, true caps the picker at the current moment and false leaves the upper end
     * open.
     */
    private boolean isMaxEmptyNow;

    public void setOnDateCallBack(IDateSet dateSet) {
        mIDateSet = dateSet;
    }

    public DateTimePickDialog(Activity activity, String initDateTime, String minDate, String maxDate, boolean isMaxEmptyNow) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.isMaxEmptyNow = isMaxEmptyNow;
    }

    public void init(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();

        // An empty initial value becomes today's date as year-month-day without zero padding. The
        // month gets +1 because Calendar months start at zero.
        if (initDateTime == null || "".equals(initDateTime)) {
            initDateTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // A given value is parsed from its "-" separated parts into a Calendar, which then
            // drives the picker's starting day.
            calendar = this.getCalendarByInintData(initDateTime);
        }

        if (!TextUtils.isEmpty(minDate)) {
            // Bounds are parsed with the "yyyy-MM-dd" pattern and applied before datePicker.init,
            // so the starting day is set inside them.
            datePicker.setMinDate(DateUtil.convertStringToDateTime(minDate, "yyyy-MM-dd"));
        }

        if (!TextUtils.isEmpty(maxDate)) {
            datePicker.setMaxDate(DateUtil.convertStringToDateTime(maxDate, "yyyy-MM-dd"));
        } else if (isMaxEmptyNow) {
            //最大时间为空则选中当前时间为最大值,不能选中之后的时间
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        // Calendar's zero-based month goes straight to the picker, which uses the same base.
        // Passing this registers onDateChanged for later changes.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    public AlertDialog dateTimePicKDialog() {

        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams")
        LinearLayout dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.common_datetime, null);
        datePicker = dateTimeLayout.findViewById(R.id.datepicker);
        init(datePicker);

        ad = new AlertDialog.Builder(activity).setView(dateTimeLayout).show();

        dateTimeLayout.findViewById(R.id.txtview_function_cancel).setOnClickListener(this);
        dateTimeLayout.findViewById(R.id.txtview_function_set).setOnClickListener(this);
        // Fills dateTime with the starting day, so pressing set without touching the picker still
        // returns a date. The arguments are ignored.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Values come from the picker fields, so the null and zero arguments from the manual calls
        // do no harm. The time of day left by getInstance is dropped by the date-only pattern.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), this.datePicker.getDayOfMonth());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdf.format(calendar.getTime());
    }

    /**
     * 如果设置的默认时间有 则把时间加载日历控件上
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar_out = Calendar.getInstance();

        // Anything other than exactly three parts gives empty strings, and Integer.valueOf("")
        // then throws NumberFormatException. A month part of "07" becomes 6 after the -1.
        String year = spliteToYMD(initDateTime)[0];
        String month = spliteToYMD(initDateTime)[1];
        String day = spliteToYMD(initDateTime)[2];
        calendar_out.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1,
                Integer.valueOf(day.trim()));
        return calendar_out;

    }

    /**
     * 获取 日期中的年月日
     */
    private String[] spliteToYMD(String initDateTime) {
        if (initDateTime != null && initDateTime.length() > 0) {
            String[] split = initDateTime.split("-");
            // Only a three-part split is returned; an empty or differently shaped string falls
            // through to three empty parts.
            if (split != null && split.length == 3) {
                return split;
            }
        }
        return new String[]{"", "", ""};
    }


    /**
     * 功能:字符串分割
     *
     * @param tmpStr    要处理的目标字符串
     * @param splitkey  分割符号
     * @param chooseway 点选择，是找到[个]还是[最后一个]，只能是"index"和"lastindex"两者中的一个
     * @param cutstyle  是前切还是后切，只能是"front"和"follow"两者中的一个
     * @return String 处理完毕的字符串
     */
    public static String spliteString(String tmpStr, String splitkey,
                                      String chooseway, String cutstyle) {
        // With "a-b-c" and "-": "index"+"front" gives "a", and "lastindex"+"follow" gives "c". Any
        // chooseway other than "index" uses the last match, and any cutstyle other than "front"
        // takes the tail. The tail starts one character past the match, and a missing key gives
        // "".
        int i;
        //如果是左起第一个splitkey
        if (chooseway.equalsIgnoreCase("index")) {
            i = tmpStr.indexOf(splitkey);
        } else {
            //如果是左起最后一个splitkey
            i = tmpStr.lastIndexOf(splitkey);
        }
        String returnstr;
        //前切
        if (cutstyle.equalsIgnoreCase("front")) {
            if (i != -1) {
                returnstr = tmpStr.substring(0, i);
            } else {
                returnstr = "";
            }
        }
        //后切
        else {
            if (i != -1) {
                returnstr = tmpStr.substring(i + 1, tmpStr.length());
            } else {
                returnstr = "";
            }
        }
        return returnstr;
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txtview_function_cancel) {
            ad.dismiss();

        } else if (i == R.id.txtview_function_set) {
            // dateTime holds the last day read from the picker. It is passed before dismissing.
            mIDateSet.onDateCallBack(dateTime);

            ad.dismiss();

        }
    }
}
