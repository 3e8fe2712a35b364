/*
 * Pairs bankname with bankid as strings, both null until set; the same two names appear in
 * PmsTransHistoryRecord.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsSupportBankInfo {
    private String bankname;
    private String bankid;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
}
