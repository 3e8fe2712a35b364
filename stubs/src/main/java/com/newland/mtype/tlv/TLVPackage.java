// Stand-in for the Newland mPOS SDK (com.newland.mtype.tlv): BER-TLV data in a fixed order.
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TLVPackage {
	private final List<Object[]> items = new ArrayList<Object[]>();

	public void append(int tag, byte[] value) {
		items.add(new Object[] { tag, value });
	}

	/** Tag, length, value of each item, in the order appended. */
	public byte[] pack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] item : items) {
			int tag = (Integer) item[0];
			byte[] value = (byte[]) item[1];
			if (tag > 0xFF) {
				out.write(tag >> 8);
			}
			out.write(tag & 0xFF);
			if (value.length > 0x7F) {
				out.write(0x81);
			}
			out.write(value.length);
			out.write(value, 0, value.length);
		}
		return out.toByteArray();
	}
}
