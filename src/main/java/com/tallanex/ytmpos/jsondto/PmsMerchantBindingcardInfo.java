/*
 * Keeps four strings, clrMerc, headquartersbank, shortbankcardnumber and settlementname, each
 * stored and returned unchanged with no checks. All fields stay null until their setters run.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsMerchantBindingcardInfo {
    private String clrMerc;
    private String headquartersbank;
    /**
     * Only shortbankcardnumber is held here, with no full card number; PmsTransHistoryRecord
     * carries both bankcardnumber and shortbankcardnumber.
     */
    private String shortbankcardnumber;
    private String settlementname;

    public String getClrMerc() {
        return clrMerc;
    }

    public void setClrMerc(String clrMerc) {
        this.clrMerc = clrMerc;
    }

    public String getHeadquartersbank() {
        return headquartersbank;
    }

    public void setHeadquartersbank(String headquartersbank) {
        this.headquartersbank = headquartersbank;
    }

    public String getShortbankcardnumber() {
        return shortbankcardnumber;
    }

    public void setShortbankcardnumber(String shortbankcardnumber) {
        this.shortbankcardnumber = shortbankcardnumber;
    }

    public String getSettlementname() {
        return settlementname;
    }

    public void setSettlementname(String settlementname) {
        this.settlementname = settlementname;
    }
}
