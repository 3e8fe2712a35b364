/*
 * Carries a code, a message and a QR-code string. Unlike the replies built on BaseResponseDTO, its
 * code is a String rather than the int retCode.
 */
package com.tallanex.ytmpos.jsondto;

public class AliPayDTO {
    private String code;
    private String msg;
    private String qr_code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
