/*
 * Holds the fields of a credit-card payment paid from an account, ready to be turned into JSON by
 * Gson. All five values are Strings set by the caller; this class does no checking or formatting.
 */
package com.tallanex.ytmpos.jsondto;

public class PayCreditCardAccountRequestDTO {
    /**
     * 消费金额
     */
    private String amount;
    /**
     * 信用卡号
     */
    private String creditCardNumber;
    /**
     * 实际支付金额
     */
    private String payAmount;
    /**
     * 支付密码
     */
    private String payPassword;

    /**
     * 短信验证码
     */
    private String messageAuthenticationCode;

    /**
     * amount is the consumption amount and is kept separate from payAmount. Nothing here derives
     * one from the other, so the caller must set both.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * The password is stored and serialized exactly as it is set, with no transformation in this
     * class.
     */
    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * The JSON key is messageAuthenticationCode, the same name
     * RetrievePasswordValidationConfirmRequestDTO uses.
     */
    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }
}
