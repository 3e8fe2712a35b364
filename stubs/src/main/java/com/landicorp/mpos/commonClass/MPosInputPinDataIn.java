// Stand-in for the Landi mPOS SDK's MPosInputPinDataIn (parameters of PIN entry on the reader).
package com.landicorp.mpos.commonClass;

public class MPosInputPinDataIn {
    private byte manufacturerCode;
    private byte keyIndex;
    private byte timeout;
    private byte[] amount;
    private String pan;

    public byte getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public byte getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    public byte getTimeout() {
        return timeout;
    }

    public void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    public byte[] getAmount() {
        return amount;
    }

    public void setAmount(byte[] amount) {
        this.amount = amount;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }
}
