/*
 * Reads device information with FF00 P1 0x01 and copies the reply's text tags into a new
 * MPosDeviceInfo. Every tag is optional: a missing one leaves its field null, and the battery
 * level is set only when its tag holds exactly one byte. The object is handed to
 * onGetDeviceInfoListener, if set, and no parse error is ever reported.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosDeviceInfo;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;

import java.util.Hashtable;

public class GetDeviceInfo extends BaseCommandCell {

    public BasicReaderListeners.GetDeviceInfoListener onGetDeviceInfoListener = null;

    /**
     * FF00 groups the device management commands; P1 0x01 reads the device information.
     */
    public GetDeviceInfo() {
        super("FF00");
        ucP1 = 0x01;
        ucP2 = 0x00;
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> T = parseRespDataToMap();
        MPosDeviceInfo info = new MPosDeviceInfo();
        info.clientSN = text(T, MPosTag.TAG_CLIENT_SN);
        info.deviceSN = text(T, MPosTag.TAG_PRODUCT_SN);
        info.terminalSn = text(T, MPosTag.TAG_TUSN);
        info.productModel = text(T, MPosTag.TAG_HARDWARE_PRODUCT_TYPE);
        info.bootSoftVer = text(T, MPosTag.TAG_SOFTWARE_VER_BOOT);
        info.ctrlSoftVer = text(T, MPosTag.TAG_SOFTWARE_VER_CTRL);
        info.userSoftVer = text(T, MPosTag.TAG_SOFTWARE_VER_USER);
        // The battery level is one binary byte, passed on as a decimal string, e.g. 0x50 gives "80".
        BERTLV electricity = T.get(MPosTag.TAG_DEVICE_ELECTRICITY_PERCENT);
        if (electricity != null && electricity.getLength() == 1) {
            // Masking with 0xff reads the byte as unsigned, so 0xC8 gives "200" rather than "-56".
            info.electPercent = String.valueOf(electricity.getValueBytes()[0] & 0xff);
        }
        if (onGetDeviceInfoListener != null)
            onGetDeviceInfoListener.onGetDeviceInfoSucc(info);
    }

    /**
     * Decodes with the platform default charset, whereas GetTerminalParam decodes with
     * mCharsetName.
     */
    private String text(Hashtable<String, BERTLV> T, String tag) {
        BERTLV tlv = T.get(tag);
        return tlv == null ? null : new String(tlv.getValueBytes());
    }
}
