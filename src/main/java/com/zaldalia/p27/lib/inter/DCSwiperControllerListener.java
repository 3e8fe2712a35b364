/*
 * Callback interface through which a card swiper controller reports scanning and connection of
 * Bluetooth devices, the steps of reading a card, card data and the PIN block as strings, and
 * cancel, timeout and error events.
 */
package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

import java.util.List;
import java.util.Map;

/**
 * 刷卡器事件回调接口
 */
public interface DCSwiperControllerListener {

    void onDeviceListRefresh(List<DcBleDevice> devices);

    void onDeviceScanning();

    void onDeviceScanStopped();

    void onDeviceConnected();

    void onDeviceConnectedFailed();

    void onDeviceDisconnected();

    void onWaitingForDevice();

    void onReturnDeviceInfo(Map<String, String> deviceInfos);

    void onWaitingForCardSwipe();

    void onDetectedCard();

    void onNeedInsertICCard();

    void onReturnCardInfo(Map<String, String> cardInfos);

    void onReturnPinBlock(String pinblock);

    void onPressCancleKey();

    void onTimeout();

    void onError(int errorCode);
}
