/*
 * Carries a creation name, a pay amount and an order number, all strings. payAmount is not parsed
 * or checked here, so its units and format are fixed only by whoever sets it.
 */
package com.tallanex.ytmpos.jsondto;

public class WeChatPayRequestDTO {
    private String creationName;
    private String payAmount;
    private String orderNum;

    public String getCreationName() {
        return creationName;
    }

    public void setCreationName(String creationName) {
        this.creationName = creationName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
