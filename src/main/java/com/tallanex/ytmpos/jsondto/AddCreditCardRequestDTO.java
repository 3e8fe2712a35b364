/*
 * Carries a card number, a bank id and bank name, the card holder's name and province and city
 * ids, all as strings with no checks. A field that is never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class AddCreditCardRequestDTO {
    private String bankCardNumber;
    /**
     * The bank id and bank name are stored independently, and nothing here checks that they
     * describe the same bank.
     */
    private String bankId;
    private String bankName;
    private String cardHolderName;
    private String cityId;
    private String provinceId;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
