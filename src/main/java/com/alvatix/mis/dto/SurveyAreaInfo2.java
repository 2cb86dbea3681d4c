/*
 * Holds the same flat layout as SurveyAreaInfo: Err, Msg, ANo, sixteen int readings, ARm, ATh, Fcu
 * and Crc, with plain getters and setters and no logic. The one difference is the reading
 * numbering, D01 through D16 here against D00 through D15 there. Copying by position between the
 * two shifts each index by one, so D00 there lines up with D01 here, and mapping by field name
 * leaves D00 and D16 unmatched.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;

/**
 * Also Serializable with no declared serialVersionUID. It shares no supertype with SurveyAreaInfo,
 * so an instance of one cannot be cast to or deserialized as the other.
 */
public class SurveyAreaInfo2 implements Serializable {
    /**
     * Capitalized field names differ from the accessor stems, as in SurveyAreaInfo, so mapping by
     * field name and mapping by accessor name can give different keys.
     */
    private int Err;
    private String Msg;
    private int ANo;
    private int D01;
    private int D02;
    private int D03;
    private int D04;
    private int D05;
    private int D06;
    private int D07;
    private int D08;
    private int D09;
    private int D10;
    private int D11;
    private int D12;
    private int D13;
    private int D14;
    private int D15;
    /**
     * D16 has no counterpart in SurveyAreaInfo. Like every primitive field here it reads 0 until
     * set, so a missing reading looks the same as a zero.
     */
    private int D16;
    private double ARm;
    private double ATh;
    private double Fcu;
    private int Crc;

    public int getErr() {
        return Err;
    }

    public void setErr(int err) {
        Err = err;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getANo() {
        return ANo;
    }

    public void setANo(int ANo) {
        this.ANo = ANo;
    }

    public int getD01() {
        return D01;
    }

    public void setD01(int d01) {
        D01 = d01;
    }

    public int getD02() {
        return D02;
    }

    public void setD02(int d02) {
        D02 = d02;
    }

    public int getD03() {
        return D03;
    }

    public void setD03(int d03) {
        D03 = d03;
    }

    public int getD04() {
        return D04;
    }

    public void setD04(int d04) {
        D04 = d04;
    }

    public int getD05() {
        return D05;
    }

    public void setD05(int d05) {
        D05 = d05;
    }

    public int getD06() {
        return D06;
    }

    public void setD06(int d06) {
        D06 = d06;
    }

    public int getD07() {
        return D07;
    }

    public void setD07(int d07) {
        D07 = d07;
    }

    public int getD08() {
        return D08;
    }

    public void setD08(int d08) {
        D08 = d08;
    }

    public int getD09() {
        return D09;
    }

    public void setD09(int d09) {
        D09 = d09;
    }

    public int getD10() {
        return D10;
    }

    public void setD10(int d10) {
        D10 = d10;
    }

    public int getD11() {
        return D11;
    }

    public void setD11(int d11) {
        D11 = d11;
    }

    public int getD12() {
        return D12;
    }

    public void setD12(int d12) {
        D12 = d12;
    }

    public int getD13() {
        return D13;
    }

    public void setD13(int d13) {
        D13 = d13;
    }

    public int getD14() {
        return D14;
    }

    public void setD14(int d14) {
        D14 = d14;
    }

    public int getD15() {
        return D15;
    }

    public void setD15(int d15) {
        D15 = d15;
    }

    public int getD16() {
        return D16;
    }

    public void setD16(int d16) {
        D16 = d16;
    }

    public double getARm() {
        return ARm;
    }

    public void setARm(double aRm) {
        ARm = aRm;
    }

    public double getATh() {
        return ATh;
    }

    public void setATh(double aTh) {
        ATh = aTh;
    }

    public double getFcu() {
        return Fcu;
    }

    public void setFcu(double fcu) {
        Fcu = fcu;
    }

    public int getCrc() {
        return Crc;
    }

    public void setCrc(int crc) {
        Crc = crc;
    }
}
