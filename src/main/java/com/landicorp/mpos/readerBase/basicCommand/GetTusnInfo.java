package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosTusnInfo;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.Hashtable;

public class GetTusnInfo extends BaseCommandCell {

    public String randomNum;
    public BasicReaderListeners.GetTusnInfoListener listener = null;

    /**
     * P1 0x08 of FF00: the TUSN, and its cipher computed by the reader over the random factor.
     */
    public GetTusnInfo() {
        super("FF00");
        ucP1 = 0x08;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        map.put(MPosTag.TAG_CRYPT_RANDOM, StringUtil.byte2HexStr(randomNum.getBytes()));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        BERTLV tusn = T.get(MPosTag.TAG_TUSN);
        BERTLV tusnEnc = T.get(MPosTag.TAG_TUSN_ENC);
        if (tusn == null || tusnEnc == null) {
            onErrorListener.onError(65534, "解析终端应答数据错");
            return;
        }
        // The TUSN is ASCII text; its cipher is binary and passed on as hex.
        if (listener != null)
            listener.onGetTusnInfoSucc(new MPosTusnInfo(new String(tusn.getValueBytes()),
                    ByteUtils.byte2hex(tusnEnc.getValueBytes())));
    }
}
