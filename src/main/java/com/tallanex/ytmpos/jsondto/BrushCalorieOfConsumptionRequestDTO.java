/*
 * Implements Serializable, so a whole instance can travel in an Intent extra or a Bundle.
 * Alongside the card fields it holds the amount, a no-PIN type and terminal info, fifteen string
 * fields in total. Each field starts as null except password. Getters return whatever was last
 * set, without any conversion.
 */
package com.tallanex.ytmpos.jsondto;

import java.io.Serializable;

/**
 * The card read by a reader, as PosPayActivity posts it: card number, expiry, tracks, PIN block,
 * chip data (field 55) and the terminal serial number.
 */
public class BrushCalorieOfConsumptionRequestDTO implements Serializable {
    private String cardNo;
    private String cardValid;
    private String cardSeq;
    private String twoTrack;
    private String threeTrack;
    /**
     * The only field with an initial value: it reads as an empty string rather than null until
     * setPassword is called, and setPassword(null) still stores null.
     */
    private String password = "";
    private String icRecord;
    private String af064;
    private String safetyControl;
    /**
     * serialno and sn are separate fields that are set independently; nothing here keeps the two
     * in step.
     */
    private String serialno;
    private String serviceCode;
    private String sn;
    /**
     * Kept as a string, while InitApplication.money is a double, so any conversion or format check
     * happens outside this class.
     */
    private String payAmount;
    /**
     * A string, unlike the boolean ISNOPASSWORD in InitApplication; nothing here ties the two
     * together.
     */
    private String nosecureType;
    private String terminalBasicInfo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardValid() {
        return cardValid;
    }

    public void setCardValid(String cardValid) {
        this.cardValid = cardValid;
    }

    public String getCardSeq() {
        return cardSeq;
    }

    public void setCardSeq(String cardSeq) {
        this.cardSeq = cardSeq;
    }

    public String getTwoTrack() {
        return twoTrack;
    }

    public void setTwoTrack(String twoTrack) {
        this.twoTrack = twoTrack;
    }

    public String getThreeTrack() {
        return threeTrack;
    }

    public void setThreeTrack(String threeTrack) {
        this.threeTrack = threeTrack;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIcRecord() {
        return icRecord;
    }

    public void setIcRecord(String icRecord) {
        this.icRecord = icRecord;
    }

    public String getAf064() {
        return af064;
    }

    public void setAf064(String af064) {
        this.af064 = af064;
    }

    public String getSafetyControl() {
        return safetyControl;
    }

    public void setSafetyControl(String safetyControl) {
        this.safetyControl = safetyControl;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getNosecureType() {
        return nosecureType;
    }

    public void setNosecureType(String nosecureType) {
        this.nosecureType = nosecureType;
    }

    public String getTerminalBasicInfo() {
        return terminalBasicInfo;
    }

    public void setTerminalBasicInfo(String terminalBasicInfo) {
        this.terminalBasicInfo = terminalBasicInfo;
    }
}
