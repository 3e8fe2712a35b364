/*
 * Registration request of four String values, each stored and returned unchanged by plain
 * accessors with no validation.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantRegisterRequestDTO {
    private String mobilePhone;
    private String password;
    /**
     * Nothing here checks the code's length or characters.
     */
    private String messageAuthenticationCode;
    /**
     * timeStamp is text, so no ordering or freshness check can happen without parsing it first.
     */
    private String timeStamp;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
