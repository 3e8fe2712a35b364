/*
 * Gathers fifteen fields: thirteen strings, plus bdlat and bdlng as boxed Double values. Each
 * setter stores its argument as given with no validation.
 */
package com.tallanex.ytmpos.jsondto;

public class RealNameAuthenticationUploadFilesRequestDTO {
    private String crpIdNo;
    private String shortName;
    /**
     * merc_name keeps its underscore in the accessor names getMerc_name and setMerc_name, so a
     * JavaBeans-based mapper sees the property as merc_name rather than mercName.
     */
    private String merc_name;
    /**
     * crpIdTyp is a String, so the type codes it holds are not checked here.
     */
    private String crpIdTyp;
    private String email;
    /**
     * provinceId and cityId are held as text, so leading zeros are kept; PmsTransHistoryRecord
     * uses the lower-case names provinceid and cityid.
     */
    private String provinceId;
    private String cityId;
    /**
     * creditCard and bankCardNumber are separate fields, each set on its own.
     */
    private String creditCard;
    private String headquartersName;
    private String bankCode;
    private String bankCardNumber;
    private String bankPhone;
    /**
     * bdlat and bdlng are Double objects, not double, so they are null until set. Passing
     * getBdlat() to a double parameter or using it in arithmetic unboxes it and throws
     * NullPointerException when it is null.
     */
    private Double bdlat;
    private Double bdlng;
    private String address;

    public String getCrpIdNo() {
        return crpIdNo;
    }

    public void setCrpIdNo(String crpIdNo) {
        this.crpIdNo = crpIdNo;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getMerc_name() {
        return merc_name;
    }

    public void setMerc_name(String merc_name) {
        this.merc_name = merc_name;
    }

    public String getCrpIdTyp() {
        return crpIdTyp;
    }

    public void setCrpIdTyp(String crpIdTyp) {
        this.crpIdTyp = crpIdTyp;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getHeadquartersName() {
        return headquartersName;
    }

    public void setHeadquartersName(String headquartersName) {
        this.headquartersName = headquartersName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public Double getBdlat() {
        return bdlat;
    }

    public void setBdlat(Double bdlat) {
        this.bdlat = bdlat;
    }

    public Double getBdlng() {
        return bdlng;
    }

    public void setBdlng(Double bdlng) {
        this.bdlng = bdlng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
