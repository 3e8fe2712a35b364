package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class SendApdu2Card extends BaseCommandCell {

    public byte cardSlot;
    public byte[] apdu;
    public BasicReaderListeners.SendAPDUListener sendAPDUListener = null;

    public SendApdu2Card() {
        super("FF01");
        ucP1 = 0x05;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The slot goes in P2, as for PowerUpCard and PowerDownCard.
        ucP2 = cardSlot;
        map.put(MPosTag.TAG_APDU_CMD, StringUtil.byte2HexStr(apdu));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
