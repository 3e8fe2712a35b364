/*
 * Carries four strings for changing a bank card: bankname, banksysnumber, settlenentname and
 * clrmerc. The accessors store and return each value unchanged.
 */
package com.tallanex.ytmpos.jsondto;

public class ChangBankCardRequestDTO {
    private String bankname;
    private String banksysnumber;

    /**
     * The name is spelled settlenentname, and the accessors getSettlenentname and
     * setSettlenentname follow that spelling. Any rename must cover all three together.
     */
    private String settlenentname;

    private String clrmerc;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getSettlenentname() {
        return settlenentname;
    }

    public void setSettlenentname(String settlenentname) {
        this.settlenentname = settlenentname;
    }

    public String getClrmerc() {
        return clrmerc;
    }

    public void setClrmerc(String clrmerc) {
        this.clrmerc = clrmerc;
    }

    public String getBanksysnumber() {
        return banksysnumber;
    }

    public void setBanksysnumber(String banksysnumber) {
        this.banksysnumber = banksysnumber;
    }
}
