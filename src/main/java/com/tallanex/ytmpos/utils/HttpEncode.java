/*
 * Encrypts text with AES under a fixed built-in key and returns single-line Base64, and reverses
 * those steps to decode. Each call builds a new Cipher, so an instance keeps no state between
 * calls.
 */
package com.tallanex.ytmpos.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire encoding of requests and replies: AES over the UTF-8 text, in Base64. The stored login
 * password uses it too.
 */
public class HttpEncode {

	/**
	 * 16 bytes, which selects AES-128; both directions share this key, so changing it stops
	 * anything already encoded from decoding.
	 */
	private static final byte[] KEY = { 0x2F, 0x7B, 0x5a, 0x7D, 0x59, 0x7D, 0x60, 0x00, 0x71, 0x61, 0x07, 0x5f, 0x23, 0x2E, 0x32, 0x40 };

	public String createEncode(String plain) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
		// NO_WRAP keeps the result on one line with no line breaks.
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String parseDecode(String encode) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		// The input must decode to whole 16-byte blocks, otherwise doFinal throws
		// IllegalBlockSizeException; a wrong key usually ends in BadPaddingException.
		byte[] in = Base64.decode(encode, Base64.NO_WRAP);
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		// ECB with PKCS5 padding needs no IV, so the same plain text always encodes to the same
		// string.
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY, "AES"));
		return c;
	}
}
