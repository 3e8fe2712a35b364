/*
 * Wraps one orderNum string, which is null until setOrderNum is called and is not checked for
 * format.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsNoCardTransInfoDTO {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
