// Stand-in for the Landi mPOS SDK's MPosEMVProcessResult (application data read during EMV processing).
package com.landicorp.mpos.commonClass;

public class MPosEMVProcessResult {
    private final String pan;
    private final String expireData;
    private final String panSerial;

    public MPosEMVProcessResult(String pan, String expireData, String panSerial) {
        this.pan = pan;
        this.expireData = expireData;
        this.panSerial = panSerial;
    }

    public String getPan() {
        return pan;
    }

    public String getExpireData() {
        return expireData;
    }

    public String getPanSerial() {
        return panSerial;
    }
}
