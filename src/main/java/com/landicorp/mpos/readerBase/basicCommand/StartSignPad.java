/*
 * Starts the signature pad on the reader, sending the attribute code in hex and a display timeout.
 * Both must be set before toBytes runs.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class StartSignPad extends BaseCommandCell {

    public byte timeOut;
    public byte[] attributeCode;
    public BasicReaderListeners.GetSignImageListener getSignImageListener = null;

    public StartSignPad() {
        super("FF00");
        ucP1 = 0x0C;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_ATTRIBUTE_CODE, StringUtil.byte2HexStr(attributeCode));
        // The byte prints as two unsigned hex digits, so 30 goes out as "1E" and -1 as "FF".
        map.put(MPosTag.TAG_DISPLAY_TIMEOUT, String.format("%02X", timeOut));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
