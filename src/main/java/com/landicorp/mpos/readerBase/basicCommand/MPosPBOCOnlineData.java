/*
 * Plain holder for the online authorization reply, with each part kept as raw bytes and null until
 * set. Getters hand back the stored arrays themselves, so changing a returned array changes what
 * this object holds.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 联机应答数据：授权响应码(8A)、发卡行认证数据(91)、发卡行脚本(71/72)
 */
public class MPosPBOCOnlineData {

    private byte[] authorizationRespCode;
    private byte[] issuerAuthentication;
    /**
     * Tags 71 and 72 are kept apart because EMV runs 71 scripts before the second GENERATE AC and
     * 72 scripts after it.
     */
    private byte[] script71;
    private byte[] script72;

    public byte[] getAuthorizationRespCode() {
        return authorizationRespCode;
    }

    public void setAuthorizationRespCode(byte[] authorizationRespCode) {
        this.authorizationRespCode = authorizationRespCode;
    }

    public byte[] getIssuerAuthentication() {
        return issuerAuthentication;
    }

    public void setIssuerAuthentication(byte[] issuerAuthentication) {
        this.issuerAuthentication = issuerAuthentication;
    }

    public byte[] getScript71() {
        return script71;
    }

    public void setScript71(byte[] script71) {
        this.script71 = script71;
    }

    public byte[] getScript72() {
        return script72;
    }

    public void setScript72(byte[] script72) {
        this.script72 = script72;
    }
}
