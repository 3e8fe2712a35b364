// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.util.TlvUtil (EMV BER-TLV to and from a tag map).
package com.dralero.mpos.util;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class TlvUtil {

	/** Parses BER-TLV into tag hex to value hex (upper case), in the order met. */
	public static Map<String, String> tlvToMap(byte[] tlv) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		int i = 0;
		while (i < tlv.length) {
			int start = i;
			// A first byte ending in 1F means more tag bytes follow, each with bit 8 set but the last.
			if ((tlv[i++] & 0x1F) == 0x1F) {
				while ((tlv[i++] & 0x80) != 0) {
				}
			}
			String tag = HexUtil.toString(ByteUtil.cut(tlv, start, i - start));
			int len = tlv[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				len = 0;
				for (int k = 0; k < n; k++) {
					len = (len << 8) | (tlv[i++] & 0xFF);
				}
			}
			map.put(tag, HexUtil.toString(ByteUtil.cut(tlv, i, len)));
			i += len;
		}
		return map;
	}

	/** Builds BER-TLV from tag hex to value hex; entries with a null value are left out. */
	public static byte[] mapToTlv(Map<String, String> map) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			byte[] tag = HexUtil.toBCD(e.getKey());
			byte[] value = HexUtil.toBCD(e.getValue());
			out.write(tag, 0, tag.length);
			if (value.length > 0xFF) {
				out.write(0x82);
				out.write(value.length >> 8);
			} else if (value.length > 0x7F) {
				out.write(0x81);
			}
			out.write(value.length & 0xFF);
			out.write(value, 0, value.length);
		}
		return out.toByteArray();
	}
}
