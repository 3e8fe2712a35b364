// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.util.ByteUtil (byte array helpers).
package com.dralero.mpos.util;

public class ByteUtil {

	/** Copies len bytes of src starting at offset. */
	public static byte[] cut(byte[] src, int offset, int len) {
		byte[] out = new byte[len];
		System.arraycopy(src, offset, out, 0, len);
		return out;
	}
}
