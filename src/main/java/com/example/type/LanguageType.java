/*
 * Pairs each supported language with the one-byte code that getmType returns.
 */
package com.example.type;

public enum LanguageType {
    ENGLISH((byte) 0x01),CHINESE((byte) 0x02);
    private byte mType;
    LanguageType(byte type){
        this.mType = type;
    }

    public byte getmType() {
        return mType;
    }
}
