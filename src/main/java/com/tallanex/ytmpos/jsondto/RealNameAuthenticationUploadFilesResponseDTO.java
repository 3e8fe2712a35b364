/*
 * Adds a single mercId string to BaseResponseDTO, which is null until setMercId is called.
 */
package com.tallanex.ytmpos.jsondto;

public class RealNameAuthenticationUploadFilesResponseDTO extends BaseResponseDTO {
    private String mercId;

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }
}
