// Stand-in for the Landi mPOS SDK's M1 card command M1ReadBlock (frame FF02 03 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1ReadBlock extends BaseCommandCell {
    public BasicReaderListeners.ReadM1CardDataListener readM1CardDataListener = null;
    public int blockNo;

    public M1ReadBlock() {
        super("FF02");
        ucP1 = 0x03;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
