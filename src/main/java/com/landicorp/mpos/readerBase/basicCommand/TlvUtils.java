/*
 * Splits one level of BER-TLV bytes into a table from tag to value. Each value is wrapped in a
 * BERTLV, and any nested TLVs stay unparsed inside it.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import java.util.Hashtable;

/**
 * BER-TLV 解析：标签为大写十六进制串，长度为 1 字节或 81/82 引导的多字节
 */
public class TlvUtils {

    /**
     * 按顺序解析一层 TLV，例如 FF4E0101 得到 {"FF4E" -> 01}。数据不完整时停止解析。
     */
    public static Hashtable<String, BERTLV> parseTLV(byte[] data) {
        Hashtable<String, BERTLV> table = new Hashtable<String, BERTLV>();
        if (data == null) {
            return table;
        }
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            // 首字节低5位全1时标签还有后续字节，后续字节最高位为1时继续
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i++] & 0x80) == 0x80) {
                }
            }
            // A tag with no length byte after it ends parsing.
            if (i >= data.length) {
                break;
            }
            String tag = ByteUtils.byte2hex(java.util.Arrays.copyOfRange(data, tagStart, i));
            int len = data[i++] & 0xFF;
            // A length byte of 0x81 or 0x82 is followed by 1 or 2 length bytes, so 82 01 00 gives
            // a length of 256.
            if (len > 0x80) {
                int n = len - 0x80;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            // A value running past the end ends parsing, and pairs read before it are kept.
            if (i + len > data.length) {
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            i += len;
            // A repeated tag replaces the earlier value, and the Hashtable keeps no order.
            table.put(tag, new BERTLV(value));
        }
        return table;
    }
}
