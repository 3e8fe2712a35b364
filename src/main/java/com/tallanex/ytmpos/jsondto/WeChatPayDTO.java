/*
 * Holds return_code, code_url and retMessage as strings without extending BaseResponseDTO. Its
 * only code field is return_code, whose accessors keep the underscore: getReturn_code and
 * setReturn_code.
 */
package com.tallanex.ytmpos.jsondto;

public class WeChatPayDTO {
    private String return_code;
    private String code_url;
    private String retMessage;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
