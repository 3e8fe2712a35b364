package com.tallanex.ytmpos.jsondto;

/**
 * A reply that carries only its result code and message.
 */
public class BaseResponseDTO {
    private int retCode;
    private String retMessage;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
