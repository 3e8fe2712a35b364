/*
 * Extends BaseResponseDTO with shortName and merchantName, two independent strings. Setting one
 * never fills the other, so either may be null while the other is set.
 */
package com.tallanex.ytmpos.jsondto;

public class SearchPayeeInformationResponseDTO extends BaseResponseDTO {
    private String shortName;
    private String merchantName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
