/*
 * Supplies the step byte that EmvContinue writes as two hex digits into the cardholder-validation
 * tag; COMPLETE sends "00".
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 持卡人验证步骤，code 为发给终端的步骤值
 */
public enum CardHolderValidationStep {
    COMPLETE((byte) 0x00);

    private final byte code;

    CardHolderValidationStep(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
