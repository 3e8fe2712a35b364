/*
 * Holds a phone top-up request: product, number, amounts, delivery polling minutes, location and a
 * nested BrushCalorieOfConsumptionRequestDTO, for serialization by Gson. Fields map to JSON keys
 * by name. The actual paid amount uses the lowercase key payamount, unlike the payAmount key in
 * the credit-card DTOs.
 */
package com.tallanex.ytmpos.jsondto;

/**
 * 话费消费请求
 */
public class PayPhoneConsumptionRequestDTO {
    private String prodId;//产品id
    private String mobilePhone;//手机号

    private String amount;//充值金额(元）
    /**
     * Minutes are sent as text, for example "5", not as a number.
     */
    private String minutes;//发货 轮询时间(分钟）
    /**
     * When setting this for a mobile number, pass "0".
     */
    private String phoneNumberType;//消费类型(0 ：手机   1：固话）所有手机默认为0
    private String dealGrade;//交易等级(0,民生)
    /**
     * The lowercase spelling is the JSON key, so renaming it to payAmount would change the
     * request.
     */
    private String payamount;//实际支付金额

    /**
     * Becomes a nested dto object in the JSON, or is left out when null.
     */
    private BrushCalorieOfConsumptionRequestDTO dto;
    private String bdCityCode;
    /**
     * bdLat and bdLng are boxed Doubles, so a position that was never set is omitted instead of
     * being sent as 0.
     */
    private Double bdLat;

    public String getBdCityCode() {
        return bdCityCode;
    }

    public void setBdCityCode(String bdCityCode) {
        this.bdCityCode = bdCityCode;
    }

    public Double getBdLat() {
        return bdLat;
    }

    public void setBdLat(Double bdLat) {
        this.bdLat = bdLat;
    }

    public Double getBdLng() {
        return bdLng;
    }

    public void setBdLng(Double bdLng) {
        this.bdLng = bdLng;
    }

    /**
     * Declared after its accessors. Gson still serializes it, because field order in the class
     * does not affect mapping.
     */
    private Double bdLng;

    public BrushCalorieOfConsumptionRequestDTO getDto() {
        return dto;
    }

    public void setDto(BrushCalorieOfConsumptionRequestDTO dto) {
        this.dto = dto;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public void setPhoneNumberType(String phoneNumberType) {
        this.phoneNumberType = phoneNumberType;
    }

    public String getDealGrade() {
        return dealGrade;
    }

    public void setDealGrade(String dealGrade) {
        this.dealGrade = dealGrade;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }
}
