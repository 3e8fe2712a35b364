// Stand-in for the Landi mPOS SDK's M1 card command M1Decrement (frame FF02 06 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1Decrement extends BaseCommandCell {
    public BasicReaderListeners.SubDataFromM1CardListener subDataM1CardListener = null;
    public int blockNo;
    public int data;

    public M1Decrement() {
        super("FF02");
        ucP1 = 0x06;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
