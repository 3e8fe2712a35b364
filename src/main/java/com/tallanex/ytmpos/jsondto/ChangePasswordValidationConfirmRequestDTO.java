/*
 * Carries a message authentication code, a mobile number, and both the new and old passwords, all
 * as strings. A field that is never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class ChangePasswordValidationConfirmRequestDTO {
    private String messageAuthenticationCode;
    private String mobilePhone;
    /**
     * The new and old passwords sit side by side, and nothing here checks that they differ or
     * match any rule.
     */
    private String newPassword;
    private String oldPassword;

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

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
