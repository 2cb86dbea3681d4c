/*
 * Holds a second record of scalar values in twenty private fields, with one getter and setter each
 * and no logic, checks or shared state. It mirrors the field set of ComponentInfo, except that
 * TJZM takes the place of TJUM and FCUS is an int rather than a double. It has no toString, so
 * printing it gives Object's default text of class name and hash.
 */
package com.alvatix.mis.dto;

public class ComponentInfo2 {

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
    /**
     * TJZM sits in the slot that TJUM has in ComponentInfo; code copying between the two classes
     * must map these by hand, because the getter and setter names differ.
     */
    private int TJZM;
    private int TJJD;
    private double THAVG;
    private String SJDJ;
    private double FCUE;
    private double FCUA;
    private double FCUM;
    /**
     * FCUS is an int here while FCUE, FCUA and FCUM stay double. Copying from ComponentInfo
     * therefore needs an explicit cast, and (int) 3.7 drops the fraction to 3.
     */
    private int FCUS;
    private String DDBZ;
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

    public int getTJZM() {
        return TJZM;
    }

    public void setTJZM(int tjzm) {
        TJZM = tjzm;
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

    public int getFCUS() {
        return FCUS;
    }

    public void setFCUS(int fcus) {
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

}
