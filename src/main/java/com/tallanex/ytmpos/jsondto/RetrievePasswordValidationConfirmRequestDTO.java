/*
 * Carries the password-retrieval confirmation request, made up of phone, SMS code and ID number,
 * as Strings that Gson serializes under these exact field names.
 */
package com.tallanex.ytmpos.jsondto;

public class RetrievePasswordValidationConfirmRequestDTO {
    /**
     * 手机号
     */
    private String mobilePhone;
    /**
     * 验证码
     */
    private String messageAuthenticationCode;
    /**
     * 身份证号
     */
    private String crpIdNo;

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * The JSON key is crpIdNo, so keep the spelling in step with the server.
     */
    public String getCrpIdNo() {
        return crpIdNo;
    }

    public void setCrpIdNo(String crpIdNo) {
        this.crpIdNo = crpIdNo;
    }
}
