/*
 * Hex-string wrappers around Triple DES in ECB mode with no padding: getPlainStr and getEncodeStr
 * turn hex text into bytes through StringTools, run DesDecode or DesEncode, and turn the output
 * back into hex. getCheckCode encrypts a fixed block of zero bytes under the given key. Each
 * instance method registers the BouncyCastle provider first, and any parse or crypto exception is
 * caught and its stack trace printed.
 */
package com.tallanex.ytmpos.newland.utils;

import com.tallanex.ytmpos.utils.StringTools;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Pos3des {

	/**
	 * ECB with NoPadding means the input must be a whole number of 8-byte blocks, or doFinal
	 * throws IllegalBlockSizeException; equal input blocks give equal output blocks.
	 */
	static String modeDes = "DESede/ECB/NoPadding";
	static String modeDesKey = "DESede";

	public static byte[] DesEncode(byte[] ss, byte[] deskey)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher c = Cipher.getInstance(modeDes);
		byte[] enc;
		SecretKeySpec k = new SecretKeySpec(deskey, modeDesKey);

		c.init(Cipher.ENCRYPT_MODE, k);
		enc = c.doFinal(ss);
		return enc;
	}

	/**
	 * Builds its own Cipher on each call, as DesEncode does, so the two share no cipher state.
	 */
	public static byte[] DesDecode(byte[] ss, byte[] deskey)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher c = Cipher.getInstance(modeDes);
		byte[] dec;
		SecretKeySpec k = new SecretKeySpec(deskey, modeDesKey);

		c.init(Cipher.DECRYPT_MODE, k);
		dec = c.doFinal(ss);
		return dec;
	}

	/**
	 * 解密
	 * 
	 * @param source
	 *            密文
	 * @param key
	 *            密钥
	 * @return 明文
	 */
	public String getPlainStr(String source, String key) {
		// Security.addProvider adds nothing when the provider is already installed, so calling it
		// on every request does not stack up copies.
		Security.addProvider(new BouncyCastleProvider());
		byte[] byteDec = null;
		try {
			byte[] byteKey = StringTools.hexStringToBytes(key);
			byteDec = DesDecode(StringTools.hexStringToBytes(source), byteKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringTools.byteToHexString(byteDec);
	}

	/**
	 * 加密
	 * 
	 * @param source
	 *            明文
	 * @param key
	 * @return 密文
	 */
	public String getEncodeStr(String source, String key) {
		Security.addProvider(new BouncyCastleProvider());
		byte[] byteEnc = null;
		try {
			byte[] byteKey = StringTools.hexStringToBytes(key);
			byteEnc = DesEncode(StringTools.hexStringToBytes(source), byteKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringTools.byteToHexString(byteEnc);
	}

	/**
	 * 获取校验码
	 * @param key
	 * @return
	 */
	public String getCheckCode(String key) {
		// Sixteen hex zeros make eight zero bytes, exactly one DESede block, so the result is that
		// one block encrypted under the key, in hex.
		String source = "0000000000000000";
		Security.addProvider(new BouncyCastleProvider());
		byte[] byteEnc = null;
		try {
			byte[] byteKey = StringTools.hexStringToBytes(key);
			byteEnc = DesEncode(StringTools.hexStringToBytes(source), byteKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return StringTools.byteToHexString(byteEnc);
	}

}
