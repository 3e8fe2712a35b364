/*
 * Extends BaseResponseDTO with an int responseCode, which defaults to 0, and a responseMsg string.
 */
package com.tallanex.ytmpos.jsondto;

public class WeChatPayResponseDTO extends BaseResponseDTO {
    private int responseCode;
    private String responseMsg;
    /**
     * Typed as Object, so readers must cast or convert it; nothing here fixes its shape.
     */
    private Object result;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
