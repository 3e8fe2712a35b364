/*
 * Pairs a mobile phone String with a message authentication code String, both stored as given.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantAuthenticationRequestDTO {
    private String mobilePhone;
    /**
     * The code is only carried here; this class checks neither its expiry nor its format.
     */
    private String messageAuthenticationCode;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }
}
