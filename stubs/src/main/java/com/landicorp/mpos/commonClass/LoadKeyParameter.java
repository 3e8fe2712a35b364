// Stand-in for the Landi mPOS SDK's LoadKeyParameter (a work key to load and its indexes).
package com.landicorp.mpos.commonClass;

public class LoadKeyParameter {
    private byte[] key;
    private Byte keyID;
    private Byte masterKeyIndex;

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public Byte getKeyID() {
        return keyID;
    }

    public void setKeyID(Byte keyID) {
        this.keyID = keyID;
    }

    public Byte getMasterKeyIndex() {
        return masterKeyIndex;
    }

    public void setMasterKeyIndex(Byte masterKeyIndex) {
        this.masterKeyIndex = masterKeyIndex;
    }
}
