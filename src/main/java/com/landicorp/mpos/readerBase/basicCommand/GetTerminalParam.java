/*
 * Reads the stored terminal parameters with FF00 P1 0x04 and fills a new MPosTerminalInfo from the
 * reply tags. Text tags are decoded with mCharsetName, falling back to the platform default
 * charset if that name is unsupported. A missing text tag gives null. The user data tag is kept as
 * raw bytes, or an empty array when absent. No tag is required, so the result is always delivered
 * to getTerminalInfoListener when it is set.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class GetTerminalParam extends BaseCommandCell {

    public BasicReaderListeners.GetTerminalInfoListener getTerminalInfoListener = null;

    /**
     * P1 0x04 of FF00 reads the terminal parameters that SetTerminalParam (P1 0x05) stores.
     */
    public GetTerminalParam() {
        super("FF00");
        ucP1 = 0x04;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        MPosTerminalInfo info = new MPosTerminalInfo();
        info.setBatchNo(text(T, MPosTag.TAG_BATCH_NUM));
        info.setTraceNo(text(T, MPosTag.TAG_SERIAL_NO));
        info.setMerchantName(text(T, MPosTag.TAG_MERCHANT_NAME));
        info.setMerchantNo(text(T, MPosTag.TAG_MERCHANT_NO));
        info.setTerminalNo(text(T, MPosTag.TAG_TERMINAL_NO));
        BERTLV userData = T.get(MPosTag.TAG_USER_DATA);
        // An empty array rather than null is stored when the tag is missing, so readers of the
        // taximeter data need no null check.
        info.setTaximeterData(userData == null ? new byte[0] : userData.getValueBytes());
        if (getTerminalInfoListener != null)
            getTerminalInfoListener.onGetTerminalInfoSucc(info);
    }

    private String text(Hashtable<String, BERTLV> T, String tag) {
        BERTLV tlv = T.get(tag);
        if (tlv == null)
            return null;
        try {
            // Uses the same command charset that DisplayTexts uses for outgoing text.
            return new String(tlv.getValueBytes(), mCharsetName);
        } catch (UnsupportedEncodingException e) {
            return new String(tlv.getValueBytes());
        }
    }
}
