/*
 * Sends the issuer's online results to the reader as FF81 P1 0x04 and turns the reply's
 * trade-result byte into approve or refuse. toBytes adds only the non-null fields of
 * emvCompleteParam, so an absent script leaves its tag out. processResponseData rejects a missing
 * or wrong-length result with code 65535. Otherwise it hands the verdict and the DOL data to
 * eMVCompleteListener.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosEMVCompleteResult;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.Hashtable;

public class EmvComplete extends BaseCommandCell {

    public MPosPBOCOnlineData emvCompleteParam = null;
    public BasicReaderListeners.EMVCompleteListener eMVCompleteListener = null;

    /**
     * P1 0x04 of FF81: hands the issuer's online answer to the card to finish the trade.
     */
    public EmvComplete() {
        super("FF81");
        ucP1 = 0x04;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // emvCompleteParam must be assigned before toBytes, but each of its four fields is
        // optional.
        if (emvCompleteParam.getAuthorizationRespCode() != null)
            map.put(MPosTag.TAG_EMV_AUTH_RESP_CODE, StringUtil.byte2HexStr(emvCompleteParam.getAuthorizationRespCode()));
        if (emvCompleteParam.getIssuerAuthentication() != null)
            map.put(MPosTag.TAG_EMV_ISS_AUTH, StringUtil.byte2HexStr(emvCompleteParam.getIssuerAuthentication()));
        if (emvCompleteParam.getScript71() != null)
            map.put(MPosTag.TAG_EMV_71_SCRIPT, StringUtil.byte2HexStr(emvCompleteParam.getScript71()));
        if (emvCompleteParam.getScript72() != null)
            map.put(MPosTag.TAG_EMV_72_SCRIPT, StringUtil.byte2HexStr(emvCompleteParam.getScript72()));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        BERTLV mResult = T.get(MPosTag.TAG_EMV_TRADE_RESULT);
        BERTLV mDol = T.get(MPosTag.TAG_DOL_DATA);
        // The result must be exactly one byte; an empty or longer value is treated the same as a
        // missing tag.
        if (mResult == null || mResult.getLength() != 1) {
            // The error goes through the inherited onErrorListener field, and eMVCompleteListener
            // is not called.
            onErrorListener.onError(65535, "解析交易应答码失败");
            return;
        }
        // 00 means the card approved (TC); anything else is a refusal (AAC).
        MPosEMVCompleteResult.AC ac = mResult.getValueBytes()[0] == 0
                ? MPosEMVCompleteResult.AC.AC_APPROVE : MPosEMVCompleteResult.AC.AC_REFUSE;
        if (eMVCompleteListener != null)
            eMVCompleteListener.onEMVCompleteSucc(new MPosEMVCompleteResult(ac, mDol == null ? new byte[0] : mDol.getValueBytes()));
    }
}
