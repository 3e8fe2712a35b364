// Stand-in for the Landi mPOS SDK's M1 card command M1Increment (frame FF02 05 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1Increment extends BaseCommandCell {
    public BasicReaderListeners.AddDataToM1CardListener addDataM1CardListener = null;
    public int blockNo;
    public int data;

    public M1Increment() {
        super("FF02");
        ucP1 = 0x05;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
