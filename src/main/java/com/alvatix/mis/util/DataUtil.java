/*
 * Numeric routines for measured data and device framing. calculateFcu turns an array of readings
 * into one value. It sorts the readings in place, averages them after dropping three from each
 * end, then applies up to two table corrections by linear interpolation and a final power formula,
 * rounding to one decimal between steps. calculateNumCrc builds a 4-byte block from a three-digit
 * number and an id string, using convertStringToHex for character codes. The remaining helpers
 * read resource string arrays by index and check a number's range.
 */
package com.alvatix.mis.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.alvatix.mis.R;

public class DataUtil {
    /*
    测量值排序后去掉最小和最大各三个取平均值，再按修正表插值计算
     */
    public static double calculateFcu(int type, int intCemClass, String StrRcype, int intRctype, double FrmDns, int []iRcnmbr){
        // Every lookup table below has 31 entries, one per integer step from 20 to 50, read at
        // index floor(value - 20) and at the next index.
        double rc = 0.0;
        double []B_MSB = new double[]{
                2.5,  2.4,  2.3,  2.2,  2.1,  2.0,  1.9,  1.8,  1.7,  1.6,
                1.5,  1.4,  1.3,  1.2,  1.1,  1.0,  0.9,  0.8,  0.7,  0.6,
                0.5,  0.4,  0.3,  0.2,  0.1,  0.0,  0.0,  0.0,  0.0,  0.0,
                0.0
        };
        double []B_MSS = new double[]{
                -3.0,  -2.9,  -2.8,  -2.7,  -2.6,  -2.5,  -2.4,  -2.3,  -2.2,  -2.1,
                -2.0,  -1.9,  -1.8,  -1.7,  -1.6,  -1.5,  -1.4,  -1.3,  -1.2,  -1.1,
                -1.0,  -0.9,  -0.8,  -0.7,  -0.6,  -0.5,  -0.4,  -0.3,  -0.2,  -0.1,
                0.0
        };
        double[] MS_ch1 = new double[]{-6.0,  -5.9,  -5.8,  -5.7,  -5.6,  -5.5,  -5.4,  -5.3,  -5.2,  -5.1,
        -5.0,  -4.9,  -4.8,  -4.7,  -4.6,  -4.5,  -4.4,  -4.3,  -4.2,  -4.1,
        -4.0,  -4.0,  -3.9,  -3.9,  -3.8,  -3.8,  -3.7,  -3.7,  -3.6,  -3.6,
        -3.5};

        double[] MS_ch2 = new double[]{
                -5.0,  -4.9,  -4.8,  -4.7,  -4.6,  -4.5,  -4.4,  -4.3,  -4.2,  -4.1,
                -4.0,  -4.0,  -3.9,  -3.9,  -3.8,  -3.8,  -3.7,  -3.7,  -3.6,  -3.6,
                -3.5,  -3.5,  -3.4,  -3.4,  -3.3,  -3.3,  -3.2,  -3.2,  -3.1,  -3.1,
                -3.0
        };

        double[] MS_ch3 = new double[]{
                -4.0,  -4.0,  -3.9,  -3.9,  -3.8,  -3.8,  -3.7,  -3.7,  -3.6,  -3.6,
                -3.5,  -3.5,  -3.4,  -3.4,  -3.3,  -3.3,  -3.2,  -3.2,  -3.1,  -3.1,
                -3.0,  -3.0,  -2.9,  -2.9,  -2.8,  -2.8,  -2.7,  -2.7,  -2.6,  -2.6,
                -2.5
        };

        double[] MS_ch4 = new double[]{
                -3.0,  -3.0,  -2.9,  -2.9,  -2.8,  -2.8,  -2.7,  -2.7,  -2.6,  -2.6,
                -2.5,  -2.5,  -2.4,  -2.4,  -2.3,  -2.3,  -2.2,  -2.2,  -2.1,  -2.1,
                -2.0,  -2.0,  -1.9,  -1.9,  -1.8,  -1.8,  -1.7,  -1.7,  -1.6,  -1.6,
                -1.5
        };

        double []MS_ch5 =new double[]{
                2.5,   2.5,   2.4,   2.4,   2.3,   2.3,   2.2,   2.2,   2.1,   2.1,
                2.0,   2.0,   1.9,   1.9,   1.8,   1.8,   1.7,   1.7,   1.6,   1.6,
                1.5,   1.5,   1.4,   1.4,   1.3,   1.3,   1.2,   1.2,   1.1,   1.1,
                1.0
        };

        double []MS_ch6=new double[]{
                3.0,   3.0,   2.9,   2.9,   2.8,   2.8,   2.7,   2.7,   2.6,   2.6,
                2.5,   2.5,   2.4,   2.4,   2.3,   2.3,   2.2,   2.2,   2.1,   2.1,
                2.0,   2.0,   1.9,   1.9,   1.8,   1.8,   1.7,   1.7,   1.6,   1.6,
                1.5
        };

        double []MS_ch7=new double[]{
                3.5,   3.5,   3.4,   3.4,   3.3,   3.3,   3.2,   3.2,   3.1,   3.1,
                3.0,   3.0,   2.9,   2.9,   2.8,   2.8,   2.7,   2.7,   2.6,   2.6,
                2.5,   2.5,   2.4,   2.4,   2.3,   2.3,   2.2,   2.2,   2.1,   2.1,
                2.0
        };

        double []MS_ch8=new double[]{
                4,   4.0,   3.9,   3.9,   3.8,   3.8,   3.7,   3.7,   3.6,   3.6,
                3.5,   3.5,   3.4,   3.4,   3.3,   3.3,   3.2,   3.2,   3.1,   3.1,
                3.0,   3.0,   2.9,   2.9,   2.8,   2.8,   2.7,   2.7,   2.6,   2.6,
                2.5
        };

        //升序排序
        int iN = iRcnmbr.length;
        // Bubble sort on the caller's own array, so the caller sees its readings reordered after
        // the call.
        for(int m = 0; m < iN-1; m++)
        {
            for(int n = 0; n < iN-1 - m; n++)
            {
                if(iRcnmbr[n] > iRcnmbr[n+1])
                {
                    int larger= iRcnmbr[n];
                    iRcnmbr[n] = iRcnmbr[n+1];
                    iRcnmbr[n+1] = larger;
                }
            }
        }

        int iSum = 0;
        // Sums only sorted positions 3 to length-4, which drops the three smallest and three
        // largest readings; e.g. 16 readings leave 10 to average.
        for(int i = 0;i<iRcnmbr.length-6;i++){
            iSum = iSum + iRcnmbr[i+3];
        }
        float Rma = (float)iSum/(iRcnmbr.length-6);
        //查表用的值限制在[20, 50)之间
        double fValue;
        // Clamping to 20..49.9 keeps iRmAll at most 30, the last valid index, while Rma itself
        // stays unclamped for case 0.
        if(Rma < 20.0f){
            fValue = 20.0;
        }else if(Rma >= 50.0f){
            fValue = 49.9;
        }else{
            fValue = Rma;
        }
        double tablePos = fValue - 20.0;

        // The integer part picks the table row and the fraction tablePos - iRma weights the step
        // to the next row; e.g. Rma 35.25 gives tablePos 15.25, rows 15 and 16 and a weight of
        // 0.25.
        int iRma = (int)Math.floor(tablePos);
        int iRmAll = iRma + 1;

        Log.i("DataCalc","Rmaceil:"+iRma+";"+iRmAll+";"+tablePos+";"+Rma);

        switch(intCemClass)
        {
            case 0:
                //强度修正值
                rc = Rma;
                break;
            // Worked case: Rma 35.25 reads MS_ch1[15] = -4.5 and MS_ch1[16] = -4.4, so rc = 35.25
            // - 4.5 + 0.25 * 0.1 = 30.775, which the rounding below turns into 30.8. Cases 2 to 8
            // repeat this with their own tables.
            case 1:
                //强度修正值
                rc = Rma + MS_ch1[iRma] + (tablePos - iRma) * (MS_ch1[iRmAll] -MS_ch1[iRma]);
                break;
            case 2:
                rc = Rma + MS_ch2[iRma] + (tablePos - iRma) * (MS_ch2[iRmAll] -MS_ch2[iRma]);
                break;
            case 3:
                rc = Rma + MS_ch3[iRma] + (tablePos - iRma) * (MS_ch3[iRmAll] -MS_ch3[iRma]);
                break;
            case 4:
                rc = Rma + MS_ch4[iRma] + (tablePos - iRma) * (MS_ch4[iRmAll] -MS_ch4[iRma]);
                break;
            case 5:
                rc = Rma + MS_ch5[iRma] + (tablePos - iRma) * (MS_ch5[iRmAll] -MS_ch5[iRma]);
                break;
            case 6:
                rc = Rma + MS_ch6[iRma] + (tablePos - iRma) * (MS_ch6[iRmAll] -MS_ch6[iRma]);
                break;
            case 7:
                rc = Rma + MS_ch7[iRma] + (tablePos - iRma) * (MS_ch7[iRmAll] -MS_ch7[iRma]);
                break;
            case 8:
                rc = Rma + MS_ch8[iRma] + (tablePos - iRma) * (MS_ch8[iRmAll] -MS_ch8[iRma]);
                break;
            // An unknown class falls back to the clamped average, while case 0 keeps the raw
            // average.
            default:
                rc = fValue;
                break;
        }

        //四舍五入，保留一位小数
        rc = Math.round(rc*10)/10.0;

        // The second correction is looked up at the rounded, corrected value, clamped the same
        // way, not at the original average.
        fValue = (rc < 20.0) ? 20.0 : (rc >= 50.0 ? 49.9 : rc);
        tablePos = fValue - 20.0;
        iRma = (int)Math.floor(tablePos);
        iRmAll = iRma + 1;

        // Type 0 keeps rc as it is, 1 and 2 add an interpolated B_MSB or B_MSS term, and any other
        // type zeroes the result.
        switch(type)
        {
            case 0:
                break;
            case 1:
                rc = rc + B_MSB[iRma] + (tablePos - iRma) * (B_MSB[iRmAll] -B_MSB[iRma]);
                break;
            case 2:
                rc = rc + B_MSS[iRma] + (tablePos - iRma) * (B_MSS[iRmAll] -B_MSS[iRma]);
                break;
            default:
                rc = 0.0;
                break;
        }

        //四舍五入，保留一位小数
        rc = Math.round(rc*10)/10.0;
        // Only the string "001" produces a non-zero result, through a power law in rc scaled by a
        // power of ten of FrmDns; intRctype 0 or 1 picks the coefficient set, and any other value
        // gives 0.
        switch(StrRcype)
        {
            case "001":
                if(intRctype == 0)
                    rc = 0.025 * Math.pow(rc, 2.0108) *
                            Math.pow(10, -0.0358*FrmDns);
                else if(intRctype == 1)
                    rc = 0.034488 * Math.pow(rc, 1.9400) *
                            Math.pow(10, -0.0173*FrmDns);
                else
                    rc = 0.0;

                break;

            default:
                rc = 0.0;
        }

        return rc;
    }


    /**
     * 根据patternId和编号生成4字节校验数据
     */
    public static byte[] calculateNumCrc(String patternId, int buildNo){
        // Bytes 0 to 2 hold the character codes of the padded digits, and byte 3 holds a checksum
        // over patternId and those digits.
        byte[] crcData = new byte[4];
        // Zero-padded to three digits, e.g. 5 becomes "005", giving the bytes 0x30, 0x30, 0x35.
        String numStr = String.format("%03d", buildNo);
        for(int i=0;i<numStr.length();i++){
            String digit = numStr.substring(i,i+1);
            String digitHex = convertStringToHex(digit);
            // Keeps the last two hex digits; a digit character's code already has exactly two.
            if(!TextUtils.isEmpty(digitHex) && digitHex.length() > 2){
                digitHex = digitHex.substring(digitHex.length()-2);
            }
            crcData[i] = HexUtil.hexStringToBytes(digitHex)[0];
        }

        int iNumSum = 0;//各字符求和
        // Sums the char codes of every character; with patternId "A" and number 5 the sum is 0x41
        // + 0x30 + 0x30 + 0x35 = 214 = 0xd6.
        String allChars = patternId+numStr;
        Log.i("DataCalc","numStr:"+numStr);
        for(int i=0;i<allChars.length();i++){
            String charHex = convertStringToHex(allChars.substring(i,i+1));
            Log.i("DataCalc","is:"+charHex);
            int charCode = Integer.parseInt(charHex, 16);
            Log.i("DataCalc","ii:"+charCode);
            iNumSum += charCode;
        }
        String strSum = Integer.toHexString(iNumSum);
        // Only the low byte of the sum survives, e.g. 0x1d6 is cut to "d6".
        if(!TextUtils.isEmpty(strSum) && strSum.length() > 2){
            strSum = strSum.substring(strSum.length() - 2);
        }
        byte[] bsum = HexUtil.hexStringToBytes(strSum);
        // When the hex string does not turn into exactly one byte, the checksum byte is 0.
        if(bsum != null && bsum.length == 1){
            crcData[3] = bsum[0];
        }else{
            crcData[3] = 0x00;
        }
        return crcData;
    }

    public static String convertStringToHex(String str){
        // Appends each char code in hex with no padding or separator, e.g. "A1" gives "4131";
        // codes below 0x10 give a single digit.
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for(int i = 0; i < chars.length; i++){
            hex.append(Integer.toHexString(chars[i]));
        }
        return hex.toString();
    }

    /**
     * 弹跳角
     */
    public static String getBounceAngle(Context context, int index){
        String []values = context.getResources().getStringArray(R.array.bounce_angle_values);

        // An index past the end gives an empty string instead of an exception.
        if(values != null && index < values.length){
            return values[index];
        }

        return "";
    }

    /**
     * 浇筑面
     */
    public static String getPouringSurface(Context context, int index){
        String []values = context.getResources().getStringArray(R.array.pouring_surface_values);

        // Same bounds rule as getBounceAngle: an index past the end returns an empty string.
        if(values != null && index < values.length){
            return values[index];
        }

        return "";
    }

    /**
     * 编号是否在1到360之间
     */
    public static boolean isBuildNumberAvailable(String value){
        int iValue = 0;
        try {
            // A non-numeric value leaves iValue at 0, so it is reported as out of range.
            iValue = Integer.parseInt(value);
        }catch(Exception e){
            e.printStackTrace();
        }

        if(iValue <= 0 || iValue > 360){
            return false;
        }

        return true;
    }
}
