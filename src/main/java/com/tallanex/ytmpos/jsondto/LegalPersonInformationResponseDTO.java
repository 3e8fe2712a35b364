/*
 * Extends BaseResponseDTO with two Strings, crpIdNo and crpNm, exposed by plain accessors without
 * validation; both read as null until set.
 */
package com.tallanex.ytmpos.jsondto;

public class LegalPersonInformationResponseDTO extends BaseResponseDTO {
    private String crpIdNo;
    private String crpNm;

    public String getCrpIdNo() {
        return crpIdNo;
    }

    public void setCrpIdNo(String crpIdNo) {
        this.crpIdNo = crpIdNo;
    }

    public String getCrpNm() {
        return crpNm;
    }

    public void setCrpNm(String crpNm) {
        this.crpNm = crpNm;
    }
}
