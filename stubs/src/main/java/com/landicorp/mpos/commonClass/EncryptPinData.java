// Stand-in for the Landi mPOS SDK's EncryptPinData (a clear PIN to encrypt under a PIN key).
package com.landicorp.mpos.commonClass;

public class EncryptPinData {
    private byte pinKeyIndex;
    private String pinData;
    private String cardNO;

    public byte getPinKeyIndex() {
        return pinKeyIndex;
    }

    public void setPinKeyIndex(byte pinKeyIndex) {
        this.pinKeyIndex = pinKeyIndex;
    }

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public String getCardNO() {
        return cardNO;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }
}
