/*
 * Callback contract through which reader events reach the app, covering device discovery and
 * connection, key updates, PIN encryption, KSN and card reads, cancel presses, amounts and
 * firmware checks and downloads. Structured results arrive as raw java.util.Dictionary objects,
 * and status results arrive as boolean or boxed Integer values.
 */
package com.landicorp.android.mpos.rongbang;

import java.util.Dictionary;

public abstract interface RBLandiReaderCallBack
{
    /**
     * This interface does not fix the keys or value types of the Dictionary, so an implementation
     * has to cast each entry it reads.
     */
    public abstract void onFindBlueDevice(Dictionary info);

    public abstract void onDidConnectBlueDevice(boolean state);

    public abstract void onDisconnect();

    public abstract void onDidUpdateKey(Integer state);

    public abstract void onEncryptPinBlock(String pin);

    public abstract void onDidGetDeviceKsn(Dictionary info);

    public abstract void onError(Integer error);

    public abstract void OnUpdateMasterKey(boolean state);

    public abstract void onDidReadCardInfo(Dictionary info);

    public abstract void onDidPressCancleKey();

    public abstract void onReceiveUpdateParam(boolean state);

    public abstract void OnDidGetDeviceTwentyOneInfo(Dictionary info);

    public abstract void onDidGetMoney(Double money);

    /**
     * 获取是否要更新固件
     *
     * @param info
     */
    public abstract void OnDidGetCheckIsUpdateFirmware(final Dictionary info);

    /**
     * 下载固件回调
     *
     * @param percent
     */
    public abstract void onDidDownloadProgress(final double percent);

    /**
     * 下载固件结束
     */
    public abstract void onDidDownloadComplete();
}
