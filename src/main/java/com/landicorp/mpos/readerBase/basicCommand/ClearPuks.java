/*
 * Sends FF81 P1 0x13, the counterpart of AddPuk's P1 0x12, with nothing added to the tag map.
 * clearPubKeysListener, when set, is told on success.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class ClearPuks extends BaseCommandCell {

    public BasicReaderListeners.ClearPubKeysListener clearPubKeysListener = null;

    public ClearPuks() {
        super("FF81");
        ucP1 = 0x13;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        if (clearPubKeysListener != null)
            clearPubKeysListener.onClearPubKeysSucc();
    }
}
