/*
 * Holds details read from a reader: CSN, a serial number, battery level, bootVer, ctrlVer,
 * userVer, the Bluetooth MAC and devTyoe, each set through its own setter. Only CSN and userVer
 * have getters, so the other fields can be written but not read back through this class.
 */
package com.landicorp.android.mpos.newReader;

/**
 * 设备信息：连接时读到的读卡器信息
 */
public class MposDeviceInfo {

    private String CSN;
    private String landiSn;
    /**
     * Stored as given, with no range check on the percentage.
     */
    private int batteryPercent;
    private String bootVer;
    private String ctrlVer;
    private String userVer;
    private String btMac;
    private String devTyoe;

    public String getCSN() {
        return CSN;
    }

    public void setCSN(String CSN) {
        this.CSN = CSN;
    }

    public void setLandiSn(String landiSn) {
        this.landiSn = landiSn;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBootVer(String bootVer) {
        this.bootVer = bootVer;
    }

    public void setCtrlVer(String ctrlVer) {
        this.ctrlVer = ctrlVer;
    }

    public String getUserVer() {
        return userVer;
    }

    public void setUserVer(String userVer) {
        this.userVer = userVer;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public void setDevTyoe(String devTyoe) {
        this.devTyoe = devTyoe;
    }
}
