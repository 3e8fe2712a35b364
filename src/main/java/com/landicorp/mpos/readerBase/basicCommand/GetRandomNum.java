/*
 * Sends FF00 P1 0x09, adding the random-factor tag only when inputParam is set. The reply is not
 * read and only errors reach the caller.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class GetRandomNum extends BaseCommandCell {

    public byte[] inputParam;
    public BasicReaderListeners.GetRandomCodeListener getRandomCodeListener = null;

    public GetRandomNum() {
        super("FF00");
        ucP1 = 0x09;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // When inputParam is null, the command goes out with no fields of its own.
        if (inputParam != null)
            map.put(MPosTag.TAG_CRYPT_RANDOM, StringUtil.byte2HexStr(inputParam));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
