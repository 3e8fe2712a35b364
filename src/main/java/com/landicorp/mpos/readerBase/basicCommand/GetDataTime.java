package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class GetDataTime extends BaseCommandCell {

    public BasicReaderListeners.GetDateTimeListener onGetDateTimeListener = null;

    public GetDataTime() {
        super("FF00");
        ucP1 = 0x02;
        ucP2 = 0x00;
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
