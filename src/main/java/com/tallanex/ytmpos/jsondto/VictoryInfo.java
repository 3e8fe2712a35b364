/*
 * Describes one row of the list in VictoryResponseDTO: a mobile phone number, a status and two
 * times, all plain strings.
 */
package com.tallanex.ytmpos.jsondto;

public class VictoryInfo {
    private String mobilephone;
    /**
     * status is kept as a raw string, and any meaning of its values is decided where it is read.
     */
    private String status;
    /**
     * establishTime and openTime are not parsed here, so their format is whatever the setter
     * received.
     */
    private String establishTime;
    private String openTime;

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEstablishTime() {
        return establishTime;
    }

    public void setEstablishTime(String establishTime) {
        this.establishTime = establishTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
