/*
 * Carries a bank card number, a bank code, a head-office name, province and city ids, a bank phone
 * and a timestamp, all as strings. The setters store values without any check, and a field that is
 * never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class AddBankCardRequestDTO {
    private String headquartersName;
    private String bankCardNumber;
    /**
     * Held as strings, unlike the int CITY_ID and PRO_ID that CityPicker stores, so a value taken
     * from there has to be converted before it is set.
     */
    private String cityId;
    private String bankCode;
    private String provinceId;
    /**
     * Stored as a plain string; no time format is produced or checked here.
     */
    private String timeStamp;
    private String bankPhone;

    public String getHeadquartersName() {
        return headquartersName;
    }

    public void setHeadquartersName(String headquartersName) {
        this.headquartersName = headquartersName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }
}
