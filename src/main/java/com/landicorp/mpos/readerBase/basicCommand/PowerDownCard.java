package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class PowerDownCard extends BaseCommandCell {

    public byte cardSlot;
    public BasicReaderListeners.PowerDownICCardListener powerDownICCardListener = null;

    public PowerDownCard() {
        super("FF01");
        ucP1 = 0x04;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The slot goes in P2.
        ucP2 = cardSlot;
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
