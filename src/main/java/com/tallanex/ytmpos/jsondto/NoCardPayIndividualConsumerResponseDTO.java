/*
 * Extends BaseResponseDTO with five String result values, the four also found on the ComeOnPayment
 * response types plus a reference, each with plain accessors.
 */
package com.tallanex.ytmpos.jsondto;

public class NoCardPayIndividualConsumerResponseDTO extends BaseResponseDTO {
    private String orderNumber;
    /**
     * reference is carried as given and is not tied to orderNumber by any check here.
     */
    private String reference;
    /**
     * payAmount is text, so a value like 12.50 keeps its written form and needs parsing before
     * arithmetic.
     */
    private String payAmount;
    private String tradingHours;
    private String merchatName;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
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
