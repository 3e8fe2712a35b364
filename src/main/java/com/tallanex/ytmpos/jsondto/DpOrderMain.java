/*
 * Summary record of one order: identifiers, contact numbers, a time string, a status, two coded
 * integers and two BigDecimal amounts, each with a plain getter and setter. Nothing links the
 * fields to one another, so no rule ties factAmount to originalAmount or status to deliveryMethod,
 * and every value is kept exactly as set.
 */
package com.tallanex.ytmpos.jsondto;

import java.math.BigDecimal;

public class DpOrderMain {
    private String orderId;
    private String shopName;
    private String paymentMobile;
    /**
     * orderTime is a String, so its format is whatever the source supplied and no date parsing
     * takes place.
     */
    private String orderTime;
    private String receiveMobile;
    private String tgName;
    private String tgMobile;
    private String tgAddress;
    /**
     * status uses the Short wrapper, so unlike an int it can be null when no value was set.
     */
    private Short status;
    /**
     * deliveryMethod and wholesaleRatail are Integer wrappers; unboxing a null one into an int
     * throws NullPointerException.
     */
    private Integer deliveryMethod;
    private Integer wholesaleRatail;
    /**
     * factAmount and originalAmount are BigDecimal; compare them with compareTo, because equals
     * also checks scale, so 1.0 and 1.00 are not equal under equals.
     */
    private BigDecimal factAmount;
    private BigDecimal originalAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPaymentMobile() {
        return paymentMobile;
    }

    public void setPaymentMobile(String paymentMobile) {
        this.paymentMobile = paymentMobile;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getTgName() {
        return tgName;
    }

    public void setTgName(String tgName) {
        this.tgName = tgName;
    }

    public String getTgMobile() {
        return tgMobile;
    }

    public void setTgMobile(String tgMobile) {
        this.tgMobile = tgMobile;
    }

    public String getTgAddress() {
        return tgAddress;
    }

    public void setTgAddress(String tgAddress) {
        this.tgAddress = tgAddress;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Integer getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(Integer deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public Integer getWholesaleRatail() {
        return wholesaleRatail;
    }

    public void setWholesaleRatail(Integer wholesaleRatail) {
        this.wholesaleRatail = wholesaleRatail;
    }

    public BigDecimal getFactAmount() {
        return factAmount;
    }

    public void setFactAmount(BigDecimal factAmount) {
        this.factAmount = factAmount;
    }

    public BigDecimal getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(BigDecimal originalAmount) {
        this.originalAmount = originalAmount;
    }
}
