/*
 * Extends BaseResponseDTO with an order id and a recommend status, both strings stored and
 * returned unchanged. It adds no logic of its own.
 */
package com.tallanex.ytmpos.jsondto;

public class SettleAccountResponseDTO extends BaseResponseDTO {
    private String orderId;
    private String recommendStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
