/*
 * Request holder of a single String, sn, with no checks applied.
 */
package com.tallanex.ytmpos.jsondto;

public class CreditPaymentSignRequestDTO {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
