/*
 * A request bean with one string field, a mobile phone number, set and read through its accessors.
 */
package com.tallanex.ytmpos.jsondto;

public class AccessPersonalInformationRequestDTO {
    private String mobilePhone;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
