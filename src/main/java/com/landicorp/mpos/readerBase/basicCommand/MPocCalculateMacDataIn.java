/*
 * Plain holder for the input to a MAC calculation, read back through getters. Only the key index
 * and the MAC data have setters, so formatMacBlock and random stay null on a new object.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 计算MAC的输入：密钥索引、MAC原文；格式化MAC块和随机数未设置时不发送
 */
public class MPocCalculateMacDataIn {

    private Byte macKeyIndex;
    private byte[] macDataIn;
    private byte[] formatMacBlock;
    private byte[] random;

    public Byte getMacKeyIndex() {
        return macKeyIndex;
    }

    public void setMacKeyIndex(Byte macKeyIndex) {
        this.macKeyIndex = macKeyIndex;
    }

    public byte[] getMacDataIn() {
        return macDataIn;
    }

    public void setMacDataIn(byte[] macDataIn) {
        this.macDataIn = macDataIn;
    }

    public byte[] getFormatMacBlock() {
        return formatMacBlock;
    }

    public byte[] getRandom() {
        return random;
    }
}
