/*
 * Sends FF00 P1 0x07 to show text at a given row and column, optionally clearing the screen first.
 * The reply is not parsed, so errors are the only outcome reported.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class DisplayTexts extends BaseCommandCell {

    public boolean isClearScreen;
    public int row;
    public int col;
    public String text;
    public int displayTimeout;
    public BasicReaderListeners.DisplayLinesListener displayLinesListener = null;

    public DisplayTexts() {
        super("FF00");
        ucP1 = 0x07;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_CLEAR_SCREEN_FLAG, isClearScreen ? "01" : "00");
        // Only the low byte of displayTimeout is sent: 300 (0x12C) becomes "2C".
        map.put(MPosTag.TAG_DISPLAY_TIMEOUT, String.format("%02X", (byte) (displayTimeout & 0xff)));
        // Row, column, then the text in the command charset (GBK).
        byte[] textBytes;
        // If mCharsetName is not supported, the text falls back to the platform default charset
        // instead of failing.
        try {
            textBytes = text.getBytes(mCharsetName);
        } catch (UnsupportedEncodingException e) {
            textBytes = text.getBytes();
        }
        // Row and column are each cut to their low byte, so row 2, col 10 gives "020A" ahead of
        // the text hex, and row 256 would give "00".
        map.put(MPosTag.TAG_DISPLAY_TEXT_BY_LINE_COLUMN, String.format("%02X%02X", (byte) row, (byte) col)
                + StringUtil.byte2HexStr(textBytes));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
