/*
 * Holds an orderId and a tradeCode, both Strings stored without checks.
 */
package com.tallanex.ytmpos.jsondto;

public class MyBillDetailsRequestDTO {
    private String orderId;
    /**
     * tradeCode is text, so leading zeros in a code are kept.
     */
    private String tradeCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }
}
