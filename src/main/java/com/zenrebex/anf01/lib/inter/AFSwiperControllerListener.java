/*
 * Callback interface for a card reader controller. It covers device list and connection events and
 * the waiting and detection steps of a read, with the detected card kind. It delivers card data
 * and PIN results as string maps, the amount as a string and a PBOC result code, along with
 * cancel, timeout and error events.
 */
package com.zenrebex.anf01.lib.inter;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;

import java.util.List;
import java.util.Map;

/**
 * 刷卡设备事件回调接口
 */
public interface AFSwiperControllerListener {

	void onDeviceListRefresh(List<AFBleDevice> devices);

	void onDeviceScanning();

	void onDeviceScanStopped();

	void onDeviceConnected();

	void onDeviceConnectedFailed();

	void onDeviceDisconnected();

	void onWaitingForDevice();

	void onReturnDeviceInfo(Map<String, String> deviceInfos);

	void onWaitingForCardSwipe();

	void onDetectedCard(AFCardType cardType);

	void onNeedInsertICCard();

	void onReturnCardInfo(Map<String, String> cardInfos);

	void onReturnPinBlock(Map<String, String> map);

	void onReturnMoney(String money);

	void onPBOCTwo(int result);

	void onCancleSwiper();

	void onPressCancleKey();

	void onTimeout();

	void onError(int errorCode);
}
