// Stand-in for the Landi mPOS SDK's MPosEMVCompleteResult (the card's final cryptogram decision).
package com.landicorp.mpos.commonClass;

public class MPosEMVCompleteResult {
    public enum AC {
        AC_APPROVE, AC_REFUSE
    }

    private final AC ac;
    private final byte[] responDOL;

    public MPosEMVCompleteResult(AC ac, byte[] responDOL) {
        this.ac = ac;
        this.responDOL = responDOL;
    }

    public AC getAc() {
        return ac;
    }

    public byte[] getResponDOL() {
        return responDOL;
    }
}
