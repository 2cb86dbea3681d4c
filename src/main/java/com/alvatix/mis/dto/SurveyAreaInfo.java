/*
 * Holds one flat set of values: an Err code and Msg text, then ANo, sixteen int readings D00
 * through D15, three doubles ARm, ATh and Fcu, and a final int Crc. Each has a plain getter and
 * setter, and there is no other logic. The readings are separate named fields rather than an
 * array, so code that loops over them has to call each accessor in turn.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the fields, and
 * changing them stops instances written before the change from being read back.
 */
public class SurveyAreaInfo implements Serializable {
    /**
     * Field names start with a capital letter while the accessors use get/set with the same stem,
     * e.g. Err with getErr and setErr. Tools that map by field name and tools that map by accessor
     * can therefore expect different key spellings.
     */
    private int Err;
    private String Msg;
    private int ANo;
    /**
     * Every field except Msg is a primitive, so an instance whose setters were never called reads
     * 0 or 0.0 and cannot be told apart from one given real zeros; Msg starts null.
     */
    private int D00;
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

    public int getD00() {
        return D00;
    }

    public void setD00(int d00) {
        D00 = d00;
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
