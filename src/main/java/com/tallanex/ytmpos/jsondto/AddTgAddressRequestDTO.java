/*
 * Carries an address, a mobile number and a name as strings; a field that is never set stays null.
 */
package com.tallanex.ytmpos.jsondto;

public class AddTgAddressRequestDTO {
    private String address;
    private String mobile;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
