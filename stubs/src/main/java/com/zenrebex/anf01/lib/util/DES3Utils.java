// Stand-in for the AnF01 vendor library's triple DES helper.
package com.zenrebex.anf01.lib.util;

import com.sim.SimTerminal;

import javax.crypto.Cipher;

public class DES3Utils {

	/** Hex data decrypted with the hex key (triple DES, ECB), as hex. */
	public static String decryptMode(String key, String data) {
		return SimTerminal.hex(SimTerminal.des3(SimTerminal.unhex(key), SimTerminal.unhex(data), Cipher.DECRYPT_MODE));
	}
}
