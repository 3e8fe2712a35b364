/*
 * Carries a personal-info reply: return code and message, bank and settlement names, clrMerc, the
 * shortened card number and the balance. It declares its own retCode and retMessage instead of
 * extending BaseResponseDTO.
 */
package com.tallanex.ytmpos.jsondto;

public class PersonalInfoDTO {
    /**
     * 返回码
     */
    private int retCode;
    /**
     * 返回码描述
     */
    private String retMessage;
    /**
     * 银行名称
     */
    private String bankname;
    /**
     * 结算账户名称
     */
    private String settlementname;
    /**
     * 银行手机号
     */
    private String clrMerc;
    /**
     * 银行卡后6位字符串
     */
    private String shortbankcardnumber;
    /**
     * 结算账户余额
     */
    private String balance;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getSettlementname() {
        return settlementname;
    }

    public void setSettlementname(String settlementname) {
        this.settlementname = settlementname;
    }

    /**
     * The field is named clrMerc while its comment describes a bank phone number, so the JSON key
     * is clrMerc.
     */
    public String getClrMerc() {
        return clrMerc;
    }

    public void setClrMerc(String clrMerc) {
        this.clrMerc = clrMerc;
    }


    public String getShortbankcardnumber() {
        return shortbankcardnumber;
    }

    public void setShortbankcardnumber(String shortbankcardnumber) {
        this.shortbankcardnumber = shortbankcardnumber;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
