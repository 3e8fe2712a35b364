/*
 * Holds the card and identity fields of a payment made without a card present, as plain strings
 * with one getter and one setter per field. It runs no checks. Every field starts null, and each
 * setter stores its argument as given. The formats of the card number, cvv2, validity and phone
 * number are left to whoever fills or reads the object. PersonalPaymentWithoutCardRequestDTO
 * carries one instance in its dto field.
 */
package com.tallanex.ytmpos.jsondto;

public class NoCardPaymentConsumerInterfaceRequestDTO {
    /**
     * The card number is kept as a String, so leading zeros and the exact length are preserved as
     * set.
     */
    private String cardNo;
    private String cvv2;
    private String cardValid;
    private String identificationCode;
    private String credentials;
    private String name;
    private String phoneNumber;
    /**
     * ficationCode and identificationCode are separate fields, so setting one leaves the other
     * unchanged.
     */
    private String ficationCode;
    private String reference;
    private String orderNumber;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getCardValid() {
        return cardValid;
    }

    public void setCardValid(String cardValid) {
        this.cardValid = cardValid;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFicationCode() {
        return ficationCode;
    }

    public void setFicationCode(String ficationCode) {
        this.ficationCode = ficationCode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
