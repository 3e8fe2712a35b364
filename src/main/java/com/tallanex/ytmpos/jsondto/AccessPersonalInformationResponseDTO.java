/*
 * Holds a merchant's account details as one response object: several balance amounts, a level, a
 * status code with its message, a referral status and a return code with its message. Each getter
 * and setter reads or writes a single field, with no checks or conversion. A caller reads the
 * values only after the object has been filled.
 */
package com.tallanex.ytmpos.jsondto;

public class AccessPersonalInformationResponseDTO {
    private String availableBalance;//金额
    private String backReason;
    /**
     * Balance and freezeBalance are kept as text, not numbers. Nothing here parses or totals them,
     * so any sum or comparison has to convert them first.
     */
    private String balance;
    private String freezeBalance;
    private String mercLevel;
    /**
     * This is a boxed Integer, so it is null until set. Unboxing it into an int when it is null
     * throws NullPointerException. The readable form of the status travels separately in
     * mercStsMessage.
     */
    private Integer mercSts;
    private String mercStsMessage;
    private String recommendStatus;
    /**
     * This is a boxed Integer, null if never set. Comparing it to a literal with == only after
     * unboxing, or unboxing it directly, fails with NullPointerException on null. Check for null
     * first, or use equals.
     */
    private Integer retCode;
    private String retMessage;
    /**
     * The lowercase b in the name carries into the accessors getWechatbalance and
     * setWechatbalance. Renaming the field without renaming them would break any caller that uses
     * those names.
     */
    private String wechatbalance;

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFreezeBalance() {
        return freezeBalance;
    }

    public void setFreezeBalance(String freezeBalance) {
        this.freezeBalance = freezeBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getMercStsMessage() {
        return mercStsMessage;
    }

    public void setMercStsMessage(String mercStsMessage) {
        this.mercStsMessage = mercStsMessage;
    }

    public Integer getMercSts() {
        return mercSts;
    }

    public void setMercSts(Integer mercSts) {
        this.mercSts = mercSts;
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

    public String getMercLevel() {
        return mercLevel;
    }

    public void setMercLevel(String mercLevel) {
        this.mercLevel = mercLevel;
    }

    public String getWechatbalance() {
        return wechatbalance;
    }

    public void setWechatbalance(String wechatbalance) {
        this.wechatbalance = wechatbalance;
    }
}
