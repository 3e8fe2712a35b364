/*
 * Holds a retCode and retMessage pair as strings. It does not extend BaseResponseDTO, so it
 * carries no fields beyond these two.
 */
package com.tallanex.ytmpos.jsondto;

public class PmsNoCardResultDTO {
    private String retCode;
    private String retMessage;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
