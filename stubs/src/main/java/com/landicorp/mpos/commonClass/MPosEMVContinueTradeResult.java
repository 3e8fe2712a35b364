// Stand-in for the Landi mPOS SDK's MPosEMVContinueTradeResult (the card's decision and its DOL data).
package com.landicorp.mpos.commonClass;

public class MPosEMVContinueTradeResult {
    public enum EMVContinueTradeOption {
        OFFLINE_APPROVE, OFFLINE_REFUSE, ONLINE_REQUEST
    }

    private final EMVContinueTradeOption option;
    private final byte[] dol;

    public MPosEMVContinueTradeResult(EMVContinueTradeOption option, byte[] dol) {
        this.option = option;
        this.dol = dol;
    }

    public EMVContinueTradeOption getOption() {
        return option;
    }

    public byte[] getDol() {
        return dol;
    }
}
