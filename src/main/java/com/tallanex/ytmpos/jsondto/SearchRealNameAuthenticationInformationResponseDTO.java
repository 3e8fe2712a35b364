/*
 * Extends BaseResponseDTO with five strings: shortName, crpIdTyp, crpIdNo, email and
 * bankCardNumber. They share names with fields of RealNameAuthenticationUploadFilesRequestDTO, so
 * values can be compared field by field, but no code here copies or links them.
 */
package com.tallanex.ytmpos.jsondto;

public class SearchRealNameAuthenticationInformationResponseDTO extends BaseResponseDTO {
    private String shortName;
    private String crpIdTyp;
    private String crpIdNo;
    private String email;
    /**
     * bankCardNumber is returned exactly as it was set; this class applies no masking or
     * formatting.
     */
    private String bankCardNumber;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCrpIdTyp() {
        return crpIdTyp;
    }

    public void setCrpIdTyp(String crpIdTyp) {
        this.crpIdTyp = crpIdTyp;
    }

    public String getCrpIdNo() {
        return crpIdNo;
    }

    public void setCrpIdNo(String crpIdNo) {
        this.crpIdNo = crpIdNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
