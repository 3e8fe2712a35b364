/*
 * Extends BaseResponseDTO with five strings: downUrl, versionId, updateFlag, updatInfo and
 * versionNo.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsVersionUpgradeResponse extends BaseResponseDTO {
    private String downUrl;
    private String versionId;
    /**
     * updateFlag is text rather than a boolean, so callers compare its string value; this class
     * does not define its allowed values.
     */
    private String updateFlag;
    private String updatInfo;
    /**
     * versionNo is a String, so ordering versions with compareTo is lexical, and "10" sorts before
     * "9".
     */
    private String versionNo;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getUpdatInfo() {
        return updatInfo;
    }

    public void setUpdatInfo(String updatInfo) {
        this.updatInfo = updatInfo;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
