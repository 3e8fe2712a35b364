// Stand-in for the Landi mPOS SDK's M1 card command M1WriteBlock (frame FF02 04 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1WriteBlock extends BaseCommandCell {
    public BasicReaderListeners.WriteM1CardDataListener writeM1CardDataListener = null;
    public int blockNo;
    public byte[] blockData;

    public M1WriteBlock() {
        super("FF02");
        ucP1 = 0x04;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
