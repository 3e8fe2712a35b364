// Stand-in for the Landi mPOS SDK's MPosTrackParameter (how track data is to be read).
package com.landicorp.mpos.commonClass;

public class MPosTrackParameter {
    private byte manufacturerCode;
    private Byte trackKeyIndex;
    private byte[] random;

    public void setManufacturerCode(byte manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public Byte getTrackKeyIndex() {
        return trackKeyIndex;
    }

    public void setTrackKeyIndex(Byte trackKeyIndex) {
        this.trackKeyIndex = trackKeyIndex;
    }

    public byte[] getRandom() {
        return random;
    }
}
