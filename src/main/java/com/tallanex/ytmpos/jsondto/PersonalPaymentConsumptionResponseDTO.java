/*
 * Extends BaseResponseDTO with eight string fields, each stored and returned as given with no
 * parsing. Three of them hold money values as text: payAmount, amount and balanceAmount. Comparing
 * or summing them needs parsing first, for instance with BigDecimal so that decimal digits stay
 * exact.
 */
package com.tallanex.ytmpos.jsondto;

public class PersonalPaymentConsumptionResponseDTO extends BaseResponseDTO {
    /**
     * payAmount and amount are separate fields, and a setter on one does not change the other, so
     * a reader must pick the one the sender filled.
     */
    private String payAmount;
    private String orderNumber;
    private String tradingHours;
    private String merchatName;
    private String cardNo;
    private String amount;
    /**
     * salesSlipPath is only a string; this class does not open or check the path.
     */
    private String salesSlipPath;
    private String balanceAmount;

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSalesSlipPath() {
        return salesSlipPath;
    }

    public void setSalesSlipPath(String salesSlipPath) {
        this.salesSlipPath = salesSlipPath;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }
}
