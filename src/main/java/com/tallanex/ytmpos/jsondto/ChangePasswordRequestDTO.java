/*
 * Carries a new password, a mobile number and a timestamp, all as strings with no checks.
 */
package com.tallanex.ytmpos.jsondto;

public class ChangePasswordRequestDTO {
    private String newPassword;
    private String mobilePhone;
    /**
     * Stored as a plain string; no time format is produced or checked here.
     */
    private String timeStamp;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
