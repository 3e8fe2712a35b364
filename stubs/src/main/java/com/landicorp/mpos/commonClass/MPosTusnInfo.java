// Stand-in for the Landi mPOS SDK's MPosTusnInfo (the reader's TUSN and its cipher).
package com.landicorp.mpos.commonClass;

public class MPosTusnInfo {
    private final String tusn;
    private final String tusnEnc;

    public MPosTusnInfo(String tusn, String tusnEnc) {
        this.tusn = tusn;
        this.tusnEnc = tusnEnc;
    }

    public String getTusn() {
        return tusn;
    }

    public String getTusnEnc() {
        return tusnEnc;
    }
}
