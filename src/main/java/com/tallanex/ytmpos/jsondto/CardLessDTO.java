/*
 * A reply that adds a nested map object to the base result fields. MapBean holds a payment amount,
 * a payment type, an order id, a trade time and a status, all as strings. map stays null until it
 * is set, so a reader must check it before calling its getters.
 */
package com.tallanex.ytmpos.jsondto;

public class CardLessDTO extends BaseResponseDTO {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * Because it is static, it can be created on its own without an outer CardLessDTO instance.
     */
    public static class MapBean {
        private String payAmount;
        private String paymentType;
        private String orderId;
        /**
         * The trade time and status are plain strings; no date or status format is parsed here.
         */
        private String tradeTime;
        private String status;

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
