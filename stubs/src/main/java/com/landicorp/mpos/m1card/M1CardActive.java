// Stand-in for the Landi mPOS SDK's M1 card command M1CardActive (frame FF02 01 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1CardActive extends BaseCommandCell {
    public BasicReaderListeners.ActiveM1CardListener activeM1Listener = null;

    public M1CardActive() {
        super("FF02");
        ucP1 = 0x01;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
