/*
 * Extends BaseResponseDTO with two address strings, loginURL and uploadURL. Both are stored and
 * returned exactly as set, and nothing here checks their form.
 */
package com.tallanex.ytmpos.jsondto;

public class UrlDTO extends BaseResponseDTO {
    private String loginURL;
    private String uploadURL;

    public String getLoginURL() {
        return loginURL;
    }

    public void setLoginURL(String loginURL) {
        this.loginURL = loginURL;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }
}
