/*
 * Flat request holder of sixteen String values covering identity, location, a loan type and
 * several estate, car and insurance figures, each with an unchecked getter and setter. Every
 * field, amounts and areas included, is text, so the class does no parsing and accepts null, empty
 * or non-numeric input. Nothing here makes any group of fields required or exclusive based on
 * loanType; that decision lies with whatever code fills or reads the object.
 */
package com.tallanex.ytmpos.jsondto;

public class LoanRequestDTO {
    private String mercName;
    private String idCard;
    private String mercId;
    private String phoneNumber;
    private String province;
    private String city;
    /**
     * loanType is free text; no constant set or enum restricts it in this class.
     */
    private String loanType;
    private String estateProperty;
    /**
     * estateArea and estatePrice are Strings, so units and decimal separators are whatever the
     * caller supplies.
     */
    private String estateArea;
    private String estatePrice;
    /**
     * monthPayment and yearPayment are independent fields, and neither is derived from the other
     * here, so a monthly 1200 need not match a yearly 14400.
     */
    private String monthPayment;
    private String carType;
    private String carPay;
    /**
     * carNum is held as text, so any letters or leading zeros stay intact.
     */
    private String carNum;
    private String insuranceCompany;
    private String yearPayment;

    public String getMercName() {
        return mercName;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public String getEstateProperty() {
        return estateProperty;
    }

    public void setEstateProperty(String estateProperty) {
        this.estateProperty = estateProperty;
    }

    public String getEstateArea() {
        return estateArea;
    }

    public void setEstateArea(String estateArea) {
        this.estateArea = estateArea;
    }

    public String getEstatePrice() {
        return estatePrice;
    }

    public void setEstatePrice(String estatePrice) {
        this.estatePrice = estatePrice;
    }

    public String getMonthPayment() {
        return monthPayment;
    }

    public void setMonthPayment(String monthPayment) {
        this.monthPayment = monthPayment;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarPay() {
        return carPay;
    }

    public void setCarPay(String carPay) {
        this.carPay = carPay;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getYearPayment() {
        return yearPayment;
    }

    public void setYearPayment(String yearPayment) {
        this.yearPayment = yearPayment;
    }
}
