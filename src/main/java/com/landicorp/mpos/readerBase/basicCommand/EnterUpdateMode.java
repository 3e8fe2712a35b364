/*
 * Sends FF00 P1 0x06 with no fields of its own. A successful reply is not parsed, only signalled
 * to enterFirmwareUpdateModeListener.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class EnterUpdateMode extends BaseCommandCell {

    public BasicReaderListeners.EnterFirmwareUpdateModeListener enterFirmwareUpdateModeListener = null;

    /**
     * P1 0x06 of FF00: switches the reader to firmware download.
     */
    public EnterUpdateMode() {
        super("FF00");
        ucP1 = 0x06;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        // With no listener set, a successful answer goes unreported.
        if (enterFirmwareUpdateModeListener != null)
            enterFirmwareUpdateModeListener.onEnterFirmwareUpdateModeSucc();
    }
}
