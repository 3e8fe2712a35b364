/*
 * Combines four string fields of a payment request with a nested
 * NoCardPaymentConsumerInterfaceRequestDTO that holds the card details.
 */
package com.tallanex.ytmpos.jsondto;

public class PersonalPaymentWithoutCardRequestDTO {
    private String amount;
    private String orderId;
    private String mobilePhone;
    private String reason;
    /**
     * The nested object is stored by reference and is null until setDto is called. On an object
     * whose dto was never set, getDto().getCardNo() throws NullPointerException. Changes made
     * through the returned reference show up in this request.
     */
    private NoCardPaymentConsumerInterfaceRequestDTO dto;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public NoCardPaymentConsumerInterfaceRequestDTO getDto() {
        return dto;
    }

    public void setDto(NoCardPaymentConsumerInterfaceRequestDTO dto) {
        this.dto = dto;
    }
}
