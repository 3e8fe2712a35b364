/*
 * Maps each connection kind to a one-byte code, and every code is a distinct single bit.
 */
package com.example.type;

/**
 * 蓝牙  音频  usb
 */
public enum  ConnectType {
    AUDIO((byte) 0x01),
    BLUETOOTH((byte) 0x02),
    IM81((byte) 0x04),
    USB((byte) 0x08);
    private byte mType;
    ConnectType(byte type){
        this.mType = type;
    }

    public byte getmType() {
        return mType;
    }

}
