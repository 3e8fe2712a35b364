/*
 * Collects the fields of a phone account payment request as fourteen strings, each with a plain
 * getter and setter and no checks or conversion. Several of them share names with fields of
 * PmsPhoneProducts: costprice, templetId, faceValue, salePrice, payAmount, optCode and flowNum.
 * Matching values can therefore be moved across one property at a time.
 */
package com.tallanex.ytmpos.jsondto;

public class PayPhoneAccountRequestDTO {
    private String amount;
    private String costprice;
    /**
     * payamount and payAmount are two distinct fields whose names differ only in case, and each
     * has its own getter and setter. A value set through setPayamount is therefore not returned by
     * getPayAmount.
     */
    private String payamount;
    private String payAmount;
    /**
     * minutes is held as text like the other fields, and nothing here ties it to the price fields.
     */
    private String minutes;
    /**
     * prodId differs in case from prodid in PmsPhoneProducts, so copying between the two classes
     * by exact property name misses it.
     */
    private String prodId;
    private String phoneNumberType;
    private String salePrice;
    private String templetId;
    private String flowNum;
    private String faceValue;
    private String optCode;
    private String payPassword;
    private String mobilePhone;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public void setPhoneNumberType(String phoneNumberType) {
        this.phoneNumberType = phoneNumberType;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
