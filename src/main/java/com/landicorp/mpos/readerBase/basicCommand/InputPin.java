package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosInputPinDataIn;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class InputPin extends BaseCommandCell {

    public MPosInputPinDataIn mPosInputPinDataIn = null;
    public BasicReaderListeners.InputPinListener inputPinListener = null;

    /**
     * P1 0x03 of FF8A: the cardholder keys the PIN on the reader, which returns the PIN block
     * encrypted under the PIN key.
     */
    public InputPin() {
        super("FF8A");
        ucP1 = 0x03;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_MANUFACTURER_CODE, String.format("%02X", mPosInputPinDataIn.getManufacturerCode()));
        map.put(MPosTag.TAG_PIN_KEY_INDEX, String.format("%02X", mPosInputPinDataIn.getKeyIndex()));
        map.put(MPosTag.TAG_PIN_INPUT_TIMEOUT, String.format("%02X", mPosInputPinDataIn.getTimeout()));
        if (mPosInputPinDataIn.getAmount() != null) {
            map.put(MPosTag.TAG_EMV_AUTHORIZED_AMOUNT, StringUtil.byte2HexStr(mPosInputPinDataIn.getAmount()));
        }
        // The PAN goes out as ASCII, the same form GetPanOperation reads it in.
        if (mPosInputPinDataIn.getPan() != null) {
            map.put(MPosTag.TAG_PAN, StringUtil.byte2HexStr(mPosInputPinDataIn.getPan().getBytes()));
        }
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        BERTLV pin = parseRespDataToMap().get(MPosTag.TAG_PIN);
        if (pin == null) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        if (inputPinListener != null)
            inputPinListener.onInputPinSucc(pin.getValueBytes());
    }
}
