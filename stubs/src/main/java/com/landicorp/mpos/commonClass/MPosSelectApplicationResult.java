// Stand-in for the Landi mPOS SDK's MPosSelectApplicationResult (card data after application selection).
package com.landicorp.mpos.commonClass;

public class MPosSelectApplicationResult {
    private final String pan;
    private final String track2;
    private final String tracke2Cipher;

    public MPosSelectApplicationResult(String pan, String track2, String tracke2Cipher) {
        this.pan = pan;
        this.track2 = track2;
        this.tracke2Cipher = tracke2Cipher;
    }

    public String getPan() {
        return pan;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTracke2Cipher() {
        return tracke2Cipher;
    }
}
