/*
 * Bundles a payment request: comeOnKaka, a pay amount and phone number as strings, a city code, a
 * latitude and longitude, a dealGrade, and a nested BrushCalorieOfConsumptionRequestDTO. Each
 * accessor only reads or writes its own field. Fields left unset stay null.
 */
package com.tallanex.ytmpos.jsondto;

public class ComeOnPaymentCardConsumptionRequestDTO {

    private String comeOnKaka;

    /**
     * PayAmount is text. No parsing or range check happens here, so the caller must make sure it
     * holds a valid amount.
     */
    private String payAmount;

    private String phoneNumber;

    private String bdCityCode;

    /**
     * BdLat and bdLng are boxed Doubles, so they are null until set, rather than 0.0. Unboxing a
     * null into a double throws NullPointerException.
     */
    private Double bdLat;

    private Double bdLng;

    private String dealGrade;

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

    public String getDealGrade() {
        return dealGrade;
    }

    public void setDealGrade(String dealGrade) {
        this.dealGrade = dealGrade;
    }

    /**
     * The nested object is held by reference. GetDto returns that same instance, so any changes
     * made through it also change this request.
     */
    private BrushCalorieOfConsumptionRequestDTO dto;//请求消费的实体类

    public BrushCalorieOfConsumptionRequestDTO getDto() {
        return dto;
    }

    public void setDto(BrushCalorieOfConsumptionRequestDTO dto) {
        this.dto = dto;
    }

    public String getComeOnKaka() {
        return comeOnKaka;
    }

    public void setComeOnKaka(String comeOnKaka) {
        this.comeOnKaka = comeOnKaka;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
