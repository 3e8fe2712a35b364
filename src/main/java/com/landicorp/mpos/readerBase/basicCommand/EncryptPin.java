package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.EncryptPinData;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class EncryptPin extends BaseCommandCell {

    public EncryptPinData encryptPinData = null;
    public BasicReaderListeners.EncryptPinDataListener encryptPinDataListener = null;

    /**
     * P1 0x05 of FF8A: encrypts a PIN typed in the app into a PIN block under the PIN key.
     */
    public EncryptPin() {
        super("FF8A");
        ucP1 = 0x05;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_PIN_KEY_INDEX, String.format("%02X", encryptPinData.getPinKeyIndex()));
        // PIN and PAN go out as ASCII digits.
        map.put(MPosTag.TAG_PIN, StringUtil.byte2HexStr(encryptPinData.getPinData().getBytes()));
        map.put(MPosTag.TAG_PAN, StringUtil.byte2HexStr(encryptPinData.getCardNO().getBytes()));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        BERTLV pin = parseRespDataToMap().get(MPosTag.TAG_PIN);
        if (pin == null) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        if (encryptPinDataListener != null)
            encryptPinDataListener.onEncryptPinSucc(ByteUtils.byte2hex(pin.getValueBytes()));
    }
}
