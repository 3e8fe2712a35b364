/*
 * Request holder of five String values, each stored and returned as given by a plain setter and
 * getter with no checks, so null, empty or malformed values pass through unchanged.
 */
package com.tallanex.ytmpos.jsondto;

public class ComeOnPaymentCardAccountRequestDTO {
    /**
     * The code is only carried; nothing here compares it against anything.
     */
    private String messageAuthenticationCode;
    /**
     * payAmount is text, not a number, so any parsing, scale or rounding happens outside this
     * class.
     */
    private String payAmount;
    private String comeOnKaka;
    private String phoneNumber;
    private String payPassword;

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getComeOnKaka() {
        return comeOnKaka;
    }

    public void setComeOnKaka(String comeOnKaka) {
        this.comeOnKaka = comeOnKaka;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
