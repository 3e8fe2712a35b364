/*
 * Builds the argument object for a PIN-entry command in one call by copying each parameter into a
 * new MPosInputPinDataIn through its setters.
 */
package com.landicorp.android.mpos.newReader;

import com.landicorp.mpos.commonClass.MPosInputPinDataIn;

/**
 * 构造读卡器命令参数的工具
 */
public class MposLibUtils {

    /**
     * 输入PIN参数：厂商代码、PIN密钥索引、超时（秒）、BCD金额和卡号
     */
    public static MPosInputPinDataIn createMPosInputPinDataIn(byte manufacturerCode, byte keyIndex, byte timeout,
                                                              byte[] amount, String pan) {
        // Each call creates a new object, so no two callers share one.
        MPosInputPinDataIn dataIn = new MPosInputPinDataIn();
        dataIn.setManufacturerCode(manufacturerCode);
        dataIn.setKeyIndex(keyIndex);
        dataIn.setTimeout(timeout);
        dataIn.setAmount(amount);
        dataIn.setPan(pan);
        return dataIn;
    }
}
