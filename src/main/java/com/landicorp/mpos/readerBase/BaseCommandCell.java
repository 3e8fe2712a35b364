/*
 * Builds the byte frame of one reader command and parses its reply. Subclasses put
 * tag-to-hex-value pairs in map and set P1 and P2, then toBytes TLV-encodes the map behind the
 * header. Once respRawData holds a reply, parseRespDataToMap fills mapRespData for
 * processResponseData to read.
 */
package com.landicorp.mpos.readerBase;

import com.landicorp.mpos.readerBase.basicCommand.BERTLV;
import com.landicorp.mpos.readerBase.basicCommand.TlvUtils;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>命令行解析基类</p>
 *
 *
 */
public abstract class BaseCommandCell {

    /**
     * A map entry under this key, matched in any case, is sent verbatim as the whole data field,
     * and any TLV entries already encoded are dropped.
     */
    public static final String TAG_RAW_SEND_DATA = "RAW_SEND_DATA";
    protected String claIns;
    protected Byte ucP1;
    protected Byte ucP2;

    public BaseCommandCell(String claIns) {
        this.claIns = claIns;
        this.communicationTimeOut = 120;
        map = new HashMap<String, String>();
    }

    protected int communicationTimeOut;
    public OnErrorListener onErrorListener = null;
    protected HashMap<String, String> map;
    protected byte[] respRawData;
    protected Hashtable<String, BERTLV> mapRespData;
    protected String mCharsetName = "GBK";

    /**
     * Layout is claIns, P1, P2, a two-byte big-endian data length, the data, then 00; for example,
     * 300 data bytes give length bytes 01 2C.
     */
    public byte[] toBytes() {
        byte[] len = new byte[2];
        String sendRawData = getRawData();

        len[0] = (byte) ((sendRawData.length() / 2 / 256) % 256);
        len[1] = (byte) ((sendRawData.length() / 2) % 256);
        return StringUtil.hexStr2Bytes(claIns + String.format("%02x%02x", ucP1, ucP2)
                + StringUtil.byte2HexStr(len) + sendRawData + "00");
    }

    public void setP1(Byte ucP1) {
        this.ucP1 = ucP1;
    }

    public void setP2(Byte ucP2) {
        this.ucP2 = ucP2;
    }

    protected abstract void processResponseData();

    protected void processProgressMessage(String msgInfo) {
    }

    private String getRawData() {
        String data = "";

        // HashMap iteration order is unspecified, so the TLV order in the output may differ from
        // the order in which entries were put.
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();

            String key = (String) entry.getKey();

            String val = (String) entry.getValue();

            if (key.equalsIgnoreCase(TAG_RAW_SEND_DATA)) return val;

            data += key;

            // BER length: under 128 bytes it is one byte; from 128 to 254 it is 81 plus one byte
            // (200 gives 81C8); from 255 it is 82 plus two bytes (300 gives 82012C).
            if ((val.length() / 2) < 128) {
                data += String.format("%02X", (val.length() / 2));
            } else if ((val.length() / 2) < 255) {
                data += "81" + String.format("%02X", (val.length() / 2));
            } else if ((val.length() / 2) < 65535) {
                data += "82" + String.format("%02X%02X", (val.length() / 2 / 256) % 256,
                        (val.length() / 2) % 256);
            }

            data += val;
        }

        return data;
    }

    protected Hashtable<String, BERTLV> parseRespDataToMap() {
        mapRespData = TlvUtils.parseTLV(respRawData);
        return mapRespData;
    }

}
