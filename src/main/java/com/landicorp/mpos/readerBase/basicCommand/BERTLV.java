/*
 * Holds one parsed element's value. getValueBytes returns the stored array itself, not a copy, so
 * changes made by callers affect this element.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 一个 BER-TLV 数据元的值（标签是解析结果表的键）
 */
public class BERTLV {

    private byte[] value;

    public BERTLV(byte[] value) {
        this.value = value;
    }

    public int getLength() {
        return value.length;
    }

    public byte[] getValueBytes() {
        return value;
    }
}
