/*
 * Converts between byte arrays and hex strings; the command classes use byte2hex to pass binary
 * reply fields to listeners.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 字节与十六进制串转换
 */
public class ByteUtils {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * 字节数组转大写十六进制串，如 {0x0A, 0x1B} 得到 "0A1B"
     */
    public static String byte2hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The right shift keeps the sign, so the mask is needed. For 0xAB the byte is -85,
            // -85>>4 is -6, and -6&0x0F is 10, giving 'A'.
            sb.append(HEX.charAt((b >> 4) & 0x0F)).append(HEX.charAt(b & 0x0F));
        }
        return sb.toString();
    }

    public static String byteArray2HexString(byte[] data) {
        return byte2hex(data);
    }

    /**
     * 十六进制串（大小写均可）转字节数组
     */
    public static byte[] hexString2ByteArray(String hex) {
        // An odd-length string drops its last digit, so "ABC" yields the single byte 0xAB. A pair
        // that is not hex throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
