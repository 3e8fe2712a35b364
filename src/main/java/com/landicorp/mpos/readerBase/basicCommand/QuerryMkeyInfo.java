package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class QuerryMkeyInfo extends BaseCommandCell {

    public BasicReaderListeners.QuerryKeyInfoListener querryKeyInfoListener = null;

    public QuerryMkeyInfo() {
        super("FF8A");
        ucP1 = 0x06;
        ucP2 = 0x00;
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
