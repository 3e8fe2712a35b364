package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class SetDataTime extends BaseCommandCell {

    /**
     * yyyyMMddHHmmss digits, sent as BCD.
     */
    public String dateTime;
    public BasicReaderListeners.SetDateTimeListener onSetDateTimeListener = null;

    public SetDataTime() {
        super("FF00");
        ucP1 = 0x03;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_DATE_TIME, dateTime);
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
