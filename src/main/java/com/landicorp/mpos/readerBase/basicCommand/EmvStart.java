package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosEMVStartParameter;
import com.landicorp.mpos.commonClass.MPosSelectApplicationResult;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.util.Hashtable;

public class EmvStart extends BaseCommandCell {

    public MPosEMVStartParameter startEMVParameter = null;
    public BasicReaderListeners.StartEmvTradeListener startEmvTradeListener = null;

    /**
     * FF81 groups the EMV commands; P1 0x01 starts a contact trade and selects the application.
     */
    public EmvStart() {
        super("FF81");
        ucP1 = 0x01;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // Amounts, date and time are sent as given, so they must already be BCD digit strings.
        if (startEMVParameter.getAuthorizedAmount() != null)
            map.put(MPosTag.TAG_EMV_AUTHORIZED_AMOUNT, startEMVParameter.getAuthorizedAmount());
        if (startEMVParameter.getOtherAmount() != null)
            map.put(MPosTag.TAG_EMV_OTHER_AMOUNT, startEMVParameter.getOtherAmount());
        if (startEMVParameter.getDate() != null)
            map.put(MPosTag.TAG_EMV_TRANSACTION_DATE, startEMVParameter.getDate());
        if (startEMVParameter.getTime() != null)
            map.put(MPosTag.TAG_EMV_TRANSACTION_TIME, startEMVParameter.getTime());
        map.put(MPosTag.TAG_EMV_TRANSACTION_TYPE, String.format("%02X", startEMVParameter.getTransactionType()));
        map.put(MPosTag.TAG_EMV_FORCE_ONLINE, startEMVParameter.isForceOnline() ? "01" : "00");
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        BERTLV mPan = T.get(MPosTag.TAG_PAN);
        BERTLV mTrack2 = T.get("57");
        BERTLV mTrack2Enc = T.get(MPosTag.TAG_TRACK2_CIPHER);
        if (mPan == null) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        // The PAN is ASCII; track 2 (tag 57) and its cipher are binary and passed on as hex.
        String pan = new String(mPan.getValueBytes());
        String track2 = mTrack2 == null ? "" : ByteUtils.byte2hex(mTrack2.getValueBytes());
        String track2Enc = mTrack2Enc == null ? "" : ByteUtils.byte2hex(mTrack2Enc.getValueBytes());
        if (startEmvTradeListener != null)
            startEmvTradeListener.onStartEmvTradeSucc(new MPosSelectApplicationResult(pan, track2, track2Enc));
    }
}
