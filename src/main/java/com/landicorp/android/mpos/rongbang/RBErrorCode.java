/*
 * Integer error codes for the reader SDK, kept as public constants, whose values are not
 * contiguous (1 to 4, 8, 9, 16, 170, 171).
 */
package com.landicorp.android.mpos.rongbang;

public class RBErrorCode
{
    /**
     * 连接失败
     */
    public final static int SDK_ERROR_FAILED_CONNECT_DEVICE = 1;

    /**
     * 获取KSN失败
     */
    public final static int SDK_ERROR_FAILED_GET_KSN = 2;

    /**
     * 读卡失败
     */
    public final static int SDK_ERROR_FAILED_READ_CARD = 3;

    /**
     * 加密密码失败
     */
    public final static int SDK_ERROR_FAILED_ENCRYPT_PIN = 4;

    /**
     * 未检测到刷卡器
     */
    public final static int SDK_ERROR_FAILED_NOT_SWIPER = 0x10;

    /**
     * 读取二磁道失败
     */
    public final static int SDK_ERROR_FAILED_READ_TRACK2 = 8;

    /**
     * 超时
     */
    public final static int SDK_ERROR_FAILED_TIMEOUT = 9;

    /**
     * 170 and 171 sit well above the small codes, so a range check such as error <= 16 would not
     * catch them.
     */
    public final static int SDK_ERROR_FAILED_GET_TUSN = 170;
    public final static int SDK_ERROR_FAILED_UPDATE_FIRMWARE = 171;
}
