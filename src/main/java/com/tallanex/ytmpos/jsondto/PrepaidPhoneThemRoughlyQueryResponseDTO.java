/*
 * Extends BaseResponseDTO with two strings, provincename and isptype, stored and returned as
 * given; nothing here checks them against a fixed set of values.
 */
package com.tallanex.ytmpos.jsondto;

public class PrepaidPhoneThemRoughlyQueryResponseDTO extends BaseResponseDTO {
    private String provincename;
    private String isptype;

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getIsptype() {
        return isptype;
    }

    public void setIsptype(String isptype) {
        this.isptype = isptype;
    }
}
