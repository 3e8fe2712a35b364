/*
 * Adds four String contact values to BaseResponseDTO, each with a plain getter and setter and no
 * formatting or validation; unset fields read as null.
 */
package com.tallanex.ytmpos.jsondto;

public class GetAgentInfoResponseDTO extends BaseResponseDTO {
    private String agentName;
    /**
     * The number fields are Strings, so leading zeros and separators are kept exactly as received.
     */
    private String phoneNum;
    private String landlineNum;
    private String corporationLandline;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLandlineNum() {
        return landlineNum;
    }

    public void setLandlineNum(String landlineNum) {
        this.landlineNum = landlineNum;
    }

    public String getCorporationLandline() {
        return corporationLandline;
    }

    public void setCorporationLandline(String corporationLandline) {
        this.corporationLandline = corporationLandline;
    }
}
