/*
 * Adds a single redPacked String to the fields of BaseResponseDTO.
 */
package com.tallanex.ytmpos.jsondto;

public class RedPacketResponseDTO extends BaseResponseDTO {

    private String redPacked;

    public String getRedPacked() {
        return redPacked;
    }

    public void setRedPacked(String redPacked) {
        this.redPacked = redPacked;
    }
}
