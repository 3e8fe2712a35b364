/*
 * Holds only the mobile number for a rough location lookup. The field is public as well as having
 * accessors.
 */
package com.tallanex.ytmpos.jsondto;

/**
 * 根据手机号码大致的归属地进行查询
 */
public class PrepaidPhoneThemRoughlyQueryRequestDTO {
    public String mobilePhone;//输入的手机号

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
