/*
 * Asks the reader to read an amount, sending only a timeout. The timeout and the listener are
 * private and are set through their setters before toBytes runs.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class ReadAmount extends BaseCommandCell {

    private byte timeout;
    private BasicReaderListeners.ReadAmountListener readAmountListener = null;

    public void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    public void setReadAmountListener(BasicReaderListeners.ReadAmountListener readAmountListener) {
        this.readAmountListener = readAmountListener;
    }

    public ReadAmount() {
        super("FF00");
        ucP1 = 0x0A;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // Sent under the read-card timeout tag. Left unset the timeout is 0 and goes out as "00";
        // a negative byte prints unsigned, so -1 becomes "FF".
        map.put(MPosTag.TAG_READCARD_TIMEOUT, String.format("%02X", timeout));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
