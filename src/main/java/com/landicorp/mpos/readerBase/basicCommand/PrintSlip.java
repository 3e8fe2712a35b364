/*
 * Asks the reader to print. toBytes puts the page count into the tag map and then defers to the
 * base class.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.util.ArrayList;

public class PrintSlip extends BaseCommandCell {

    public int pageCount;
    public ArrayList<MPosPrintLine> printData;
    public BasicReaderListeners.PrintListener printListener = null;

    public PrintSlip() {
        super("FF00");
        ucP1 = 0x0D;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The count is cast to one byte before formatting, so 2 goes out as "02" and 300 keeps
        // only its low 8 bits, "2C".
        map.put(MPosTag.TAG_PRINT_PAGES, String.format("%02X", (byte) pageCount));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
