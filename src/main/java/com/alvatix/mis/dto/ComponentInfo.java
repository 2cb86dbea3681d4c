/*
 * Holds one record of scalar values in twenty private fields, with a public getter and setter for
 * each field and a toString that prints every field. Nothing is computed, checked or shared
 * between instances. Callers fill it through the setters in any order and read it back through the
 * getters. Fields that are never set keep Java defaults: 0 or 0.0 for numbers and null for
 * strings.
 */
package com.alvatix.mis.dto;

public class ComponentInfo {

    /**
     * Field names keep their capitals, and each setter assigns a parameter with different casing
     * to them, so no this. qualifier is needed. Under JavaBeans naming, getErr exposes a property
     * called err, while getHTY keeps HTY because its first two letters are capitals.
     */
    private int Err;
    private String Msg;
    private String HTY;
    private int JQNO;
    private int GJNO;
    private String JCSJ;
    private String GJMC;
    private String CQQX;
    private int CQSL;
    private int BSFS;
    private int TJUM;
    private int TJJD;
    private double THAVG;
    private String SJDJ;
    /**
     * FCUE through FCUS are doubles here, so a value of 3 comes back from its getter as 3.0 and
     * prints that way in toString.
     */
    private double FCUE;
    private double FCUA;
    private double FCUM;
    private double FCUS;
    private String DDBZ;
    /**
     * Crc is a plain int holding whatever the setter was given; nothing in the class derives it or
     * checks it against the other fields.
     */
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

    public String getHTY() {
        return HTY;
    }

    public void setHTY(String hty) {
        HTY = hty;
    }

    public int getJQNO() {
        return JQNO;
    }

    public void setJQNO(int jqno) {
        JQNO = jqno;
    }

    public int getGJNO() {
        return GJNO;
    }

    public void setGJNO(int gjno) {
        GJNO = gjno;
    }

    public String getJCSJ() {
        return JCSJ;
    }

    public void setJCSJ(String jcsj) {
        JCSJ = jcsj;
    }

    public String getGJMC() {
        return GJMC;
    }

    public void setGJMC(String gjmc) {
        GJMC = gjmc;
    }

    public String getCQQX() {
        return CQQX;
    }

    public void setCQQX(String cqqx) {
        CQQX = cqqx;
    }

    public int getCQSL() {
        return CQSL;
    }

    public void setCQSL(int cqsl) {
        CQSL = cqsl;
    }

    public int getBSFS() {
        return BSFS;
    }

    public void setBSFS(int bsfs) {
        BSFS = bsfs;
    }

    public int getTJUM() {
        return TJUM;
    }

    public void setTJUM(int tjum) {
        TJUM = tjum;
    }

    public int getTJJD() {
        return TJJD;
    }

    public void setTJJD(int tjjd) {
        TJJD = tjjd;
    }

    public double getTHAVG() {
        return THAVG;
    }

    public void setTHAVG(double thavg) {
        THAVG = thavg;
    }

    public String getSJDJ() {
        return SJDJ;
    }

    public void setSJDJ(String sjdj) {
        SJDJ = sjdj;
    }

    public double getFCUE() {
        return FCUE;
    }

    public void setFCUE(double fcue) {
        FCUE = fcue;
    }

    public double getFCUA() {
        return FCUA;
    }

    public void setFCUA(double fcua) {
        FCUA = fcua;
    }

    public double getFCUM() {
        return FCUM;
    }

    public void setFCUM(double fcum) {
        FCUM = fcum;
    }

    public double getFCUS() {
        return FCUS;
    }

    public void setFCUS(double fcus) {
        FCUS = fcus;
    }

    public String getDDBZ() {
        return DDBZ;
    }

    public void setDDBZ(String ddbz) {
        DDBZ = ddbz;
    }

    public int getCrc() {
        return Crc;
    }

    public void setCrc(int crc) {
        Crc = crc;
    }

    /**
     * String fields are wrapped in single quotes and numeric ones are not. A string that was never
     * set prints as null inside the quotes, for example Msg='null'. Doubles print in Java's
     * default double text, such as THAVG=0.0 for an unset value.
     */
    @Override
    public String toString() {
        return "ComponentInfo{" +
                "Err=" + Err +
                ", Msg='" + Msg + '\'' +
                ", HTY='" + HTY + '\'' +
                ", JQNO=" + JQNO +
                ", GJNO=" + GJNO +
                ", JCSJ='" + JCSJ + '\'' +
                ", GJMC='" + GJMC + '\'' +
                ", CQQX='" + CQQX + '\'' +
                ", CQSL=" + CQSL +
                ", BSFS=" + BSFS +
                ", TJUM=" + TJUM +
                ", TJJD=" + TJJD +
                ", THAVG=" + THAVG +
                ", SJDJ='" + SJDJ + '\'' +
                ", FCUE=" + FCUE +
                ", FCUA=" + FCUA +
                ", FCUM=" + FCUM +
                ", FCUS=" + FCUS +
                ", DDBZ='" + DDBZ + '\'' +
                ", Crc=" + Crc +
                '}';
    }
}
