/*
 * Login request holding ten String values: credentials, device and app details, a city code, an
 * agent number and a timestamp, each behind a plain getter and setter. Every field is unchecked
 * text, so null or empty values pass through, and nothing here relates the timestamp to the
 * current time.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantLoginRequestDTO {
    private String creationName;
    private String password;
    /**
     * The device and app version fields are all free-form Strings, so comparing versions needs
     * parsing elsewhere.
     */
    private String phoneModel;
    private String sysVersionNumber;
    private String appName;
    private String cityCode;
    private String appVersion;
    private String appBuild;
    private String agentNumber;
    /**
     * timeStamp is a String, not a long or date type, so its unit and format (for example seconds
     * versus milliseconds) are whatever the caller writes.
     */
    private String timeStamp;

    public String getCreationName() {
        return creationName;
    }

    public void setCreationName(String creationName) {
        this.creationName = creationName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSysVersionNumber() {
        return sysVersionNumber;
    }

    public void setSysVersionNumber(String sysVersionNumber) {
        this.sysVersionNumber = sysVersionNumber;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
