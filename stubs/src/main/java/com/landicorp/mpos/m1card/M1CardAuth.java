// Stand-in for the Landi mPOS SDK's M1 card command M1CardAuth (frame FF02 02 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.mpos.commonClass.M1CardAuthModel;

public class M1CardAuth extends BaseCommandCell {
    public BasicReaderListeners.AuthM1CardListener authM1CardListener = null;
    public M1CardAuthModel authModel;

    public M1CardAuth() {
        super("FF02");
        ucP1 = 0x02;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
