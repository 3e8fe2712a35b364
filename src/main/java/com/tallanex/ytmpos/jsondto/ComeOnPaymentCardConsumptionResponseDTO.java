/*
 * Carries four String result values on top of what BaseResponseDTO declares, with the same fields
 * and types as ComeOnPaymentCardAccountResponseDTO but no shared type between the two.
 */
package com.tallanex.ytmpos.jsondto;

public class ComeOnPaymentCardConsumptionResponseDTO extends BaseResponseDTO {
    private String payAmount;
    private String orderNumber;
    /**
     * tradingHours is a plain String, so its date or time format is whatever the sender supplied.
     */
    private String tradingHours;
    private String merchatName;

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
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

    public String getMerchatName() {
        return merchatName;
    }

    public void setMerchatName(String merchatName) {
        this.merchatName = merchatName;
    }
}
