package com.tallanex.ytmpos.bbpos;

/**
 * 一个TLV数据元的十六进制串：标签、一字节长度、值
 */
public class TLV {

	private String tag;
	private String length;
	private String value;

	/**
	 * @param tag    标签的十六进制串，如 "04"
	 * @param length 值的字节数（十进制），如 "2"
	 * @param value  值的十六进制串，如 "3033"
	 */
	public TLV(String tag, String length, String value) {
		this.tag = tag;
		this.length = length;
		this.value = value;
	}

	/**
	 * 如 ("04", "2", "3033") 得到 "04023033"
	 */
	@Override
	public String toString() {
		return tag + String.format("%02X", Integer.parseInt(length)) + value;
	}
}
