/*
 * Carries the same four string fields as PayPhoneAccountResponseDTO on top of BaseResponseDTO,
 * with plain getters and setters. The two classes are unrelated types, so a value of one cannot be
 * passed where the other is expected even though their fields match.
 */
package com.tallanex.ytmpos.jsondto;

public class PayPhoneConsumptionResponseDTO extends BaseResponseDTO {
    private String mobilePhone;
    private String amount;
    private String tradingHours;
    private String orderNumber;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradingHours() {
        return tradingHours;
    }

    public void setTradingHours(String tradingHours) {
        this.tradingHours = tradingHours;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
