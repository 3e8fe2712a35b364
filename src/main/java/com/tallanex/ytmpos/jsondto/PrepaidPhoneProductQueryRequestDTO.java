/*
 * Carries a phone top-up product query, made up of the province, the mobile number and the carrier
 * type, as Strings that Gson serializes by field name.
 */
package com.tallanex.ytmpos.jsondto;

public class PrepaidPhoneProductQueryRequestDTO {
    private String prodprovince;//手机号所属省
    private String mobilePhone;//输入的手机号
    /**
     * Send the carrier code as text, for example "1", since the field is a String.
     */
    private String prodisptype;//运营商类型(0:移动  1: 联通 2: 电信)

    public String getProdisptype() {
        return prodisptype;
    }

    public void setProdisptype(String prodisptype) {
        this.prodisptype = prodisptype;
    }

    public String getProdprovince() {
        return prodprovince;
    }

    public void setProdprovince(String prodprovince) {
        this.prodprovince = prodprovince;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
