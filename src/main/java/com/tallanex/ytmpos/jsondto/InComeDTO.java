/*
 * Holds earnings and VIP data for a merchant id: earnings, invite, duration, countdown, status,
 * renew time and a rate. Every field except retCode is a String. Accessors read or write a single
 * field without conversion.
 */
package com.tallanex.ytmpos.jsondto;

public class InComeDTO {
    private String mercId;
    private String vipEarnings;
    private String vipInvite;
    /**
     * Duration, countDown and renewTime are kept as text. Nothing here computes or compares times,
     * so any countdown arithmetic needs the caller to parse them first.
     */
    private String duration;
    private String countDown;
    private String vipStatus;
    private String renewTime;
    /**
     * This is a boxed Integer, so it is null when unset. Unboxing a null here throws
     * NullPointerException.
     */
    private Integer retCode;
    private String retMessage;
    /**
     * The accessors keep the field's leading lowercase m, giving getmRate and setmRate. Code that
     * looks the property up by accessor name must use that exact spelling.
     */
    private String mRate;

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public String getVipEarnings() {
        return vipEarnings;
    }

    public void setVipEarnings(String vipEarnings) {
        this.vipEarnings = vipEarnings;
    }

    public String getVipInvite() {
        return vipInvite;
    }

    public void setVipInvite(String vipInvite) {
        this.vipInvite = vipInvite;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getRenewTime() {
        return renewTime;
    }

    public void setRenewTime(String renewTime) {
        this.renewTime = renewTime;
    }

    public Integer getRetCode() {
        return retCode;
    }

    public void setRetCode(Integer retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getmRate() {
        return mRate;
    }

    public void setmRate(String mRate) {
        this.mRate = mRate;
    }
}
