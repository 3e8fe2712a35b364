/*
 * Extends BaseResponseDTO with amount, orderNumber, tradingHours and shortName, all strings that
 * are set and read without conversion. shortName also appears in SearchPayeeInformationResponseDTO
 * and SearchRealNameAuthenticationInformationResponseDTO, but nothing here links the values.
 */
package com.tallanex.ytmpos.jsondto;

public class PersonalPaymenAccountToPayResponseDTO extends BaseResponseDTO {
    private String amount;
    private String orderNumber;
    private String tradingHours;
    private String shortName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTradingHours() {
        return tradingHours;
    }

    public void setTradingHours(String tradingHours) {
        this.tradingHours = tradingHours;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
