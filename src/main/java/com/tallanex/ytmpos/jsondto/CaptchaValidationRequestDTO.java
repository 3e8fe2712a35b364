/*
 * A request with a mobile number and an int mark; mark reads as 0 when it is never set.
 */
package com.tallanex.ytmpos.jsondto;

public class CaptchaValidationRequestDTO {
    private String mobilePhone;
    private int mark;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
