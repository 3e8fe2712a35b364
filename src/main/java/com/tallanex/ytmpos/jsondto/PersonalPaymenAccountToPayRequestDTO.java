/*
 * Holds the seven string fields of a payment request, from amount and payee to payPassword and
 * messageAuthenticationCode, with a getter and setter each and no validation. amount stays text,
 * so any parsing or rounding happens outside this class.
 */
package com.tallanex.ytmpos.jsondto;

public class PersonalPaymenAccountToPayRequestDTO {
    /**
     * messageAuthenticationCode is stored exactly as set; this class neither computes nor checks
     * it.
     */
    private String messageAuthenticationCode;
    /**
     * This request names its order field orderId, while PersonalPaymenAccountToPayResponseDTO uses
     * orderNumber.
     */
    private String orderId;
    private String amount;
    private String mobilePhone;
    private String reason;
    private String payee;
    private String payPassword;

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
