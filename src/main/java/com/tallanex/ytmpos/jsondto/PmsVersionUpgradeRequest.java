/*
 * Carries two strings, merchantType and versionType, each null until its setter runs; no allowed
 * values are enforced here.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsVersionUpgradeRequest {
    private String merchantType;
    private String versionType;

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
