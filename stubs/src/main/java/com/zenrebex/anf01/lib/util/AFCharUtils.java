// Stand-in for the AnF01 vendor library's byte, hex and log helpers.
package com.zenrebex.anf01.lib.util;

import android.util.Log;

import com.sim.SimTerminal;

public class AFCharUtils {

	public static void showLogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showLogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static byte[] hexString2ByteArray(String hex) {
		return SimTerminal.unhex(hex);
	}

	/** Each byte as the char of its unsigned value. */
	public static char[] ByteToCharArray(byte[] b) {
		char[] c = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			c[i] = (char) (b[i] & 0xFF);
		}
		return c;
	}

	/** Each char as one byte (its low eight bits). */
	public static byte[] StringToByteArray(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	public static String showResult16Str(byte[] b) {
		return SimTerminal.hex(b);
	}
}
