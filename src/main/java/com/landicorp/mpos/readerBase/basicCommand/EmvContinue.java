/*
 * Passes the cardholder verification step as FF81 P1 0x03 and decodes the card's decision. The
 * step comes from mPosCardHolderValidResult, which must be set before toBytes. The reply's
 * one-byte result selects offline approve, offline refuse or online request. A missing or
 * wrong-length result, or any other value, goes to onErrorListener with code 65535 and no success
 * callback.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosEMVContinueTradeResult;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.util.Hashtable;

public class EmvContinue extends BaseCommandCell {

    public MPosCardHolderValidResult mPosCardHolderValidResult = null;
    public BasicReaderListeners.EMVContinueTradeListener emvContinueTradeListener = null;

    /**
     * P1 0x03 of FF81: hands over the cardholder verification step and lets the card decide.
     */
    public EmvContinue() {
        super("FF81");
        ucP1 = 0x03;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The step code is written as two hex digits, so COMPLETE gives "00".
        map.put(MPosTag.TAG_CARDHOLDER_VALID_STEP, String.format("%02X", mPosCardHolderValidResult.getStep().getCode()));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        BERTLV mResult = T.get(MPosTag.TAG_EMV_TRADE_RESULT);
        BERTLV mDol = T.get(MPosTag.TAG_DOL_DATA);
        if (mResult == null || mResult.getLength() != 1) {
            onErrorListener.onError(65535, "解析交易应答码失败");
            return;
        }
        // The result byte uses the same codes as StartQpbocTrade: 00 approve, 01 refuse, 02 online.
        MPosEMVContinueTradeResult.EMVContinueTradeOption option;
        byte result = mResult.getValueBytes()[0];
        // For example, a reply byte of 0x02 selects ONLINE_REQUEST, while 0x03 falls into the
        // error branch.
        if (result == 0)
            option = MPosEMVContinueTradeResult.EMVContinueTradeOption.OFFLINE_APPROVE;
        else if (result == 1)
            option = MPosEMVContinueTradeResult.EMVContinueTradeOption.OFFLINE_REFUSE;
        else if (result == 2)
            option = MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST;
        else {
            onErrorListener.onError(65535, "终端应答交易应答码错");
            return;
        }
        // As in EmvComplete, a missing DOL tag is passed on as an empty array.
        if (emvContinueTradeListener != null)
            emvContinueTradeListener.onEMVContinueTradeSucc(
                    new MPosEMVContinueTradeResult(option, mDol == null ? new byte[0] : mDol.getValueBytes()));
    }
}
