/*
 * Detail view of one bill that adds twenty String values to BaseResponseDTO: ids, two amounts, the
 * trade type, time and status, payment and bank details, and fields named for prepaid, payee and
 * withdrawal cases. Every value is text with a plain getter and setter, so the class does no
 * parsing, formatting or consistency checking. Which fields are filled for a given tradeType is
 * not decided here, and any field left unset simply reads as null.
 */
package com.tallanex.ytmpos.jsondto;

public class MyBillDetailsResponseDTO extends BaseResponseDTO {
    private String orderId;
    /**
     * payAmount and amount are separate Strings, and nothing here computes one from the other, so
     * a payAmount of 100.00 may sit beside an amount of 99.40 exactly as received.
     */
    private String payAmount;
    private String amount;
    private String tradeType;
    /**
     * tradeTime is a String, so its format comes from the sender and is not parsed.
     */
    private String tradeTime;
    /**
     * tradeStatus and statusCode are both carried, and the class does not keep them in agreement.
     */
    private String tradeStatus;
    private String statusCode;
    /**
     * paymentType is likewise unconstrained text.
     */
    private String paymentType;
    private String bankName;
    private String bankCardName;
    /**
     * shortBankCardNumber and cardNo are independent; this class performs no masking or
     * truncation.
     */
    private String shortBankCardNumber;
    private String mercName;
    private String cardNo;
    private String comeOnKaka;
    private String prepaidComeOnCardCompany;
    /**
     * phoneNumberType is free text; no set of allowed values is defined here.
     */
    private String phoneNumberType;
    private String prepaidPhoneNumber;
    private String payeeName;
    private String reasonOfPayment;
    /**
     * withdrawalStatus is separate from tradeStatus and stays null unless set on its own.
     */
    private String withdrawalStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getShortBankCardNumber() {
        return shortBankCardNumber;
    }

    public void setShortBankCardNumber(String shortBankCardNumber) {
        this.shortBankCardNumber = shortBankCardNumber;
    }

    public String getMercName() {
        return mercName;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getComeOnKaka() {
        return comeOnKaka;
    }

    public void setComeOnKaka(String comeOnKaka) {
        this.comeOnKaka = comeOnKaka;
    }

    public String getPrepaidComeOnCardCompany() {
        return prepaidComeOnCardCompany;
    }

    public void setPrepaidComeOnCardCompany(String prepaidComeOnCardCompany) {
        this.prepaidComeOnCardCompany = prepaidComeOnCardCompany;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public void setPhoneNumberType(String phoneNumberType) {
        this.phoneNumberType = phoneNumberType;
    }

    public String getPrepaidPhoneNumber() {
        return prepaidPhoneNumber;
    }

    public void setPrepaidPhoneNumber(String prepaidPhoneNumber) {
        this.prepaidPhoneNumber = prepaidPhoneNumber;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getReasonOfPayment() {
        return reasonOfPayment;
    }

    public void setReasonOfPayment(String reasonOfPayment) {
        this.reasonOfPayment = reasonOfPayment;
    }

    public String getWithdrawalStatus() {
        return withdrawalStatus;
    }

    public void setWithdrawalStatus(String withdrawalStatus) {
        this.withdrawalStatus = withdrawalStatus;
    }
}
