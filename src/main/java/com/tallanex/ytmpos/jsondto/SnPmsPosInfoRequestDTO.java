/*
 * Carries a terminal serial number and a POS model as two strings. Both start as null and are
 * stored unchanged.
 */
package com.tallanex.ytmpos.jsondto;

public class SnPmsPosInfoRequestDTO {
    private String sn;
    private String posModel;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPosModel() {
        return posModel;
    }

    public void setPosModel(String posModel) {
        this.posModel = posModel;
    }
}
