// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.protocol.FrameCodec (the reader's Bluetooth frame format).
package com.dralero.mpos.protocol;

/**
 * Frame: STX 02, length (2 bytes, high first, counting sequence, command and data), sequence,
 * command (2 bytes), data, ETX 03, LRC (XOR of the bytes from the length through ETX). In a reply
 * the first data byte is the status (00 = done); in a report it is the event.
 */
public class FrameCodec {
	private byte[] responseData;

	public byte[] buildFrame(byte seq, byte[] cmd, byte[] params) {
		responseData = null;
		int n = params == null ? 0 : params.length;
		byte[] f = new byte[n + 8];
		f[0] = 0x02;
		f[1] = (byte) ((n + 3) >> 8);
		f[2] = (byte) (n + 3);
		f[3] = seq;
		f[4] = cmd[0];
		f[5] = cmd[1];
		if (n > 0) {
			System.arraycopy(params, 0, f, 6, n);
		}
		f[n + 6] = 0x03;
		f[n + 7] = lrc(f, n + 7);
		return f;
	}

	/**
	 * 0: the reply to cmd with status 00, responseData = the data after the status. 1: the reader
	 * refused, responseData = the reply's two command bytes and its status. 3: not a valid frame.
	 */
	public int parseResponse(byte[] pkt, byte[] cmd) {
		responseData = null;
		if (!valid(pkt) || pkt.length < 9) {
			return 3;
		}
		if (pkt[4] == cmd[0] && pkt[5] == cmd[1] && pkt[6] == 0x00) {
			responseData = new byte[pkt.length - 9];
			System.arraycopy(pkt, 7, responseData, 0, responseData.length);
			return 0;
		}
		responseData = new byte[] { pkt[4], pkt[5], pkt[6] };
		return 1;
	}

	/** 0 when pkt is the report of cmd with sequence seq: responseData = the command bytes, then the event and its data. */
	public int parseReport(byte[] pkt, byte[] cmd, byte seq) {
		responseData = null;
		if (!valid(pkt) || pkt.length < 9) {
			return 3;
		}
		if (pkt[3] != seq || pkt[4] != cmd[0] || pkt[5] != cmd[1]) {
			return 1;
		}
		responseData = new byte[pkt.length - 6];
		System.arraycopy(pkt, 4, responseData, 0, responseData.length);
		return 0;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	private static boolean valid(byte[] p) {
		return p.length >= 8 && p[0] == 0x02 && p[p.length - 2] == 0x03
				&& (((p[1] & 0xFF) << 8) | (p[2] & 0xFF)) == p.length - 5
				&& p[p.length - 1] == lrc(p, p.length - 1);
	}

	private static byte lrc(byte[] f, int end) {
		byte x = 0;
		for (int i = 1; i < end; i++) {
			x ^= f[i];
		}
		return x;
	}
}
