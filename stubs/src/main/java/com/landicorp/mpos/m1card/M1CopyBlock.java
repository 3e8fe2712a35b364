// Stand-in for the Landi mPOS SDK's M1 card command M1CopyBlock (frame FF02 07 00; the simulated reader has no M1 card).
package com.landicorp.mpos.m1card;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class M1CopyBlock extends BaseCommandCell {
    public BasicReaderListeners.CopyDataFromM1CardListener copyDataFromM1CardListener = null;
    public int fromBlockNo;
    public int toBlockNO;

    public M1CopyBlock() {
        super("FF02");
        ucP1 = 0x07;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
    }
}
