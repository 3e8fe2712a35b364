package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

public class GetPanOperation extends BaseCommandCell {

    public BasicReaderListeners.GetPANListener getPANListener = null;

    /**
     * FF01 groups the card commands; P1 0x02 reads the plain PAN of the card found by WaitingCard.
     */
    public GetPanOperation() {
        super("FF01");
        ucP1 = 0x02;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        BERTLV pan = parseRespDataToMap().get(MPosTag.TAG_PAN);
        // The PAN comes back as ASCII digits.
        if (pan == null || pan.getLength() == 0) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        if (getPANListener != null)
            getPANListener.onGetPANSucc(new String(pan.getValueBytes()));
    }
}
