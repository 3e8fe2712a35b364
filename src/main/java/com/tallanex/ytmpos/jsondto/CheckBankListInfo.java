/*
 * Mutable holder of four String values, each exposed by a plain getter and setter with no checks,
 * so any of them may be null or empty.
 */
package com.tallanex.ytmpos.jsondto;

public class CheckBankListInfo {
    private String bankname;
    private String clrMerc;
    /**
     * status is free text here; nothing in the class limits which values it may hold.
     */
    private String status;
    private String retMessage;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getClrMerc() {
        return clrMerc;
    }

    public void setClrMerc(String clrMerc) {
        this.clrMerc = clrMerc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
