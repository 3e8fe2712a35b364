/*
 * Sends the terminal parameters held in an MPosTerminalInfo. toBytes adds each set field to the
 * tag map, text fields through put and the user data as raw hex, then hands off to the base class;
 * processResponseData reports success.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class SetTerminalParam extends BaseCommandCell {

    /**
     * Must be set before toBytes runs, because toBytes reads it without a null check.
     */
    public MPosTerminalInfo mPosTerminalInfo = null;
    public BasicReaderListeners.SetTerminalInfoListener setTerminalInfoListener = null;

    public SetTerminalParam() {
        super("FF00");
        ucP1 = 0x05;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // Text fields go out in the command's charset (GBK); unset fields are left out.
        put(MPosTag.TAG_BATCH_NUM, mPosTerminalInfo.getBatchNo());
        put(MPosTag.TAG_SERIAL_NO, mPosTerminalInfo.getTraceNo());
        put(MPosTag.TAG_MERCHANT_NAME, mPosTerminalInfo.getMerchantName());
        put(MPosTag.TAG_MERCHANT_NO, mPosTerminalInfo.getMerchantNo());
        put(MPosTag.TAG_TERMINAL_NO, mPosTerminalInfo.getTerminalNo());
        if (mPosTerminalInfo.getTaximeterData() != null)
            map.put(MPosTag.TAG_USER_DATA, StringUtil.byte2HexStr(mPosTerminalInfo.getTaximeterData()));
        return super.toBytes();
    }

    /**
     * A null value is skipped, so its tag is left out. Otherwise the value is encoded in
     * mCharsetName, with the platform charset used when that name is not supported; for example,
     * "AB" in GBK gives bytes 41 42, which are sent as hex.
     */
    private void put(String tag, String value) {
        if (value == null)
            return;
        try {
            map.put(tag, StringUtil.byte2HexStr(value.getBytes(mCharsetName)));
        } catch (UnsupportedEncodingException e) {
            map.put(tag, StringUtil.byte2HexStr(value.getBytes()));
        }
    }

    @Override
    protected void processResponseData() {
        // Nothing in the reply is read; reaching this point is taken as success.
        if (setTerminalInfoListener != null)
            setTerminalInfoListener.onSetTerminalInfoSucc();
    }
}
