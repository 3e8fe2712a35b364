// Stand-in for the Landi mPOS SDK's M1 card command M1PowerDown (frame FF02 08 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1PowerDown extends BaseCommandCell {
    public BasicReaderListeners.PowerOffW1CardListener powerOffW1CardListener = null;

    public M1PowerDown() {
        super("FF02");
        ucP1 = 0x08;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
