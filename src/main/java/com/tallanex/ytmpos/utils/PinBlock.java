package com.tallanex.ytmpos.utils;

/**
 * ANSI X9.8 (ISO 9564 格式0) 的 PIN block
 */
public class PinBlock {

	/**
	 * @param pin    明文密码（4到12位数字）
	 * @param cardNo 卡号
	 * @return 8字节 PIN block
	 */
	public static byte[] X98GetPinBlock(String pin, String cardNo) {
		// PIN 域：0 + 长度 + 密码，右补F到16位
		StringBuilder pinField = new StringBuilder();
		pinField.append('0').append(Integer.toHexString(pin.length()).toUpperCase()).append(pin);
		while (pinField.length() < 16) {
			pinField.append('F');
		}
		// 卡号域：0000 + 去掉校验位后的最右12位
		String pan = cardNo.substring(0, cardNo.length() - 1);
		while (pan.length() < 12) {
			pan = "0" + pan;
		}
		String panField = "0000" + pan.substring(pan.length() - 12);

		byte[] pinBytes = StringTools.hexStringToBytes(pinField.toString());
		byte[] panBytes = StringTools.hexStringToBytes(panField);
		byte[] block = new byte[8];
		for (int i = 0; i < 8; i++) {
			block[i] = (byte) (pinBytes[i] ^ panBytes[i]);
		}
		return block;
	}
}
