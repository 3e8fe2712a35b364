/*
 * Gathers what a withdrawal request carries: amounts, an authentication code, an arrival-time
 * choice, a card number, a pay password, an order number and a red-packet status. Every one is a
 * string, held as set with no checks.
 */
package com.tallanex.ytmpos.jsondto;

public class WithdrawalsAccountToPayRequestDTO {
    private String amount;
    /**
     * ammount is a separate field from amount, and setting one leaves the other null. A caller
     * must fill whichever of the two is read on the receiving side.
     */
    private String ammount;
    private String messageAuthenticationCode;
    /**
     * toAccountTime is a free string; nothing in this class checks it against the
     * ViewKyToAccountTime options.
     */
    private String toAccountTime;
    private String bankCardNumber;
    private String payPassword;
    /**
     * orderNumber is carried as given, and no format or uniqueness is enforced here.
     */
    private String orderNumber;
    private String redPacketStatus;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getToAccountTime() {
        return toAccountTime;
    }

    public void setToAccountTime(String toAccountTime) {
        this.toAccountTime = toAccountTime;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(String redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }
}
