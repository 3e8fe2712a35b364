/*
 * Wraps one picUrl string and, unlike the response classes here, does not extend BaseResponseDTO.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsStartUpAdResponse {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
