/*
 * Sends FF81 P1 0x05 with no fields of its own. On a successful answer it calls emvStopListener,
 * if set, without reading the reply data.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class EmvStop extends BaseCommandCell {

    public BasicReaderListeners.EMVStopListener emvStopListener = null;

    /**
     * P1 0x05 of FF81: ends the EMV session.
     */
    public EmvStop() {
        super("FF81");
        ucP1 = 0x05;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        if (emvStopListener != null)
            emvStopListener.onEMVStopSucc();
    }
}
