/*
 * Sends FF81 P1 0x11, the counterpart of AddAid's P1 0x10, with no fields of its own.
 * clearAidsListener, when set, is told on success.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class ClearAids extends BaseCommandCell {

    public BasicReaderListeners.ClearAidsListener clearAidsListener = null;

    public ClearAids() {
        super("FF81");
        ucP1 = 0x11;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        if (clearAidsListener != null)
            clearAidsListener.onClearAidsSucc();
    }
}
