/*
 * Sends FF00 P1 0x0B with QR content and a display timeout. Its listener has no success callback,
 * so only errors reach the caller.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class CreateQrcodeImg extends BaseCommandCell {

    public String qrCode;
    public byte timeOut;
    public BasicReaderListeners.CreateQrCodeImageListener createQrCodeImageListener = null;

    public CreateQrcodeImg() {
        super("FF00");
        ucP1 = 0x0B;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The content bytes come from the platform default charset, unlike DisplayTexts, which
        // encodes with mCharsetName.
        map.put(MPosTag.TAG_QRCODE_CONTENT, StringUtil.byte2HexStr(qrCode.getBytes()));
        // %02X on a byte prints it unsigned in two digits, so (byte)0xC8 gives "C8", not a
        // negative value.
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
