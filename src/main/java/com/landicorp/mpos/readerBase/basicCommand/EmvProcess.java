package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosEMVProcessResult;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.util.Hashtable;

public class EmvProcess extends BaseCommandCell {

    public BasicReaderListeners.EMVProcessListener eMVProcessListener = null;

    /**
     * P1 0x02 of FF81: reads the application data of the selected application.
     */
    public EmvProcess() {
        super("FF81");
        ucP1 = 0x02;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        BERTLV mPan = T.get(MPosTag.TAG_PAN);
        BERTLV mExpire = T.get(MPosTag.TAG_EXPIREDATA);
        BERTLV mPanSerial = T.get(MPosTag.TAG_PANSERIAL);
        if (mPan == null || mExpire == null) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        // PAN, expiry and PAN serial come back as text, as in StartQpbocTrade; the serial
        // defaults to "000" there too.
        String panSerial = mPanSerial == null ? "000" : new String(mPanSerial.getValueBytes());
        if (eMVProcessListener != null)
            eMVProcessListener.onEMVProcessSucc(new MPosEMVProcessResult(new String(mPan.getValueBytes()),
                    new String(mExpire.getValueBytes()), panSerial));
    }
}
