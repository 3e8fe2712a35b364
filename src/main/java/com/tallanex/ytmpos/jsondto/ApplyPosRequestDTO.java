/*
 * Carries an address, a merchant name, an agent number, a phone number and an order number, all as
 * strings with no checks. A field that is never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class ApplyPosRequestDTO {
    private String address;
    private String merchantName;
    private String agentNumber;
    private String phoneNum;
    private String orderNum;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
