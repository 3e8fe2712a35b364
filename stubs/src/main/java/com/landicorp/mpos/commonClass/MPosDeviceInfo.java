// Stand-in for the Landi mPOS SDK's MPosDeviceInfo (device information read from the reader).
package com.landicorp.mpos.commonClass;

public class MPosDeviceInfo {
    public String clientSN;
    public String deviceSN;
    public String electPercent;
    public String bootSoftVer;
    public String ctrlSoftVer;
    public String userSoftVer;
    public String macAddress;
    public String productModel;
    public String terminalSn;
}
