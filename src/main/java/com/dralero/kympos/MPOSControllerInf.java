/*
 * Declares the control surface of an MPOS reader reached over Bluetooth. Discovery and connection
 * report through BluetoothController listener types, and the device commands take an
 * MPOSControllerCallback instead. Every method that takes that callback returns void, so its
 * outcome can only come back through the callback's methods. getState, getCMPOSState, stop,
 * stopDiscovery and closeBluetooth take no callback and answer, or act, directly.
 */
package com.dralero.kympos;

import com.dralero.mpos.bluetooth.BluetoothController;

import java.io.InputStream;

/**
 * MPOS控制接口
 */
public interface MPOSControllerInf {

	enum CMPOSControllerState {
	}

	CMPOSControllerState getCMPOSState();

	void getMPOSVerion(MPOSControllerCallback callback);

	void disperseTMK(int index, byte[] masterKey, MPOSControllerCallback callback);

	void startSwipe(int cardReadMode, int requestCard, int timeoutSecond, int promptMode,
			String transactionType, String amount, MPOSControllerCallback callback);

	void startSwipe(int cardReadMode, int requestCard, int timeoutSecond, int promptMode,
			String transactionType, String amount, int keyIndex, int encMode, MPOSControllerCallback callback);

	void startInputPIN(int io_type, int bypass_flag, int tmk_index, int timeoutSecond, String eMSEPAN,
			String transType, String amount, String cardNo, MPOSControllerCallback callback);

	void startInputPINByUP(int io_type, int bypass_flag, int tmk_index, int timeoutSecond, String cardPan,
			String transType, String amount, String cardNo, MPOSControllerCallback callback);

	void getTime(MPOSControllerCallback callback);

	void setTime(byte[] time, MPOSControllerCallback callback);

	void reset(MPOSControllerCallback callback);

	void updateCA(int operationType, byte[] capkData, MPOSControllerCallback callback);

	void updateAID(int operationType, byte[] aidData, MPOSControllerCallback callback);

	void startPBOC(byte[] blueSenseTlvData, MPOSControllerCallback callback);

	void secondPBOC(byte[] emvOnlineResult, byte[] blueSenseTlvData, MPOSControllerCallback callback);

	void endPBOC(int distributionMode, MPOSControllerCallback callback);

	void setUserDefinedDataOne(String userData, MPOSControllerCallback callback);

	void getUserDefinedDataOne(MPOSControllerCallback callback);

	void setUserDefinedDataTwo(String userData, MPOSControllerCallback callback);

	void getUserDefinedDataTwo(MPOSControllerCallback callback);

	void disperseWKey(int keyIndex, byte[] authenticationCode, byte[] MACKey, byte[] PINKey,
			MPOSControllerCallback callback);

	void calMac(int keyIndex, byte[] data, MPOSControllerCallback callback);

	void terminalShow(int firstLineStyle, String firstLineData, int secondLineStyle, String secondLineData,
			int thirdLineStyle, String thirdLineData, int timeoutSecond, MPOSControllerCallback callback);

	void updateApp(InputStream inStream, MPOSControllerCallback callback);

	void checkKey(int keyIndex, MPOSControllerCallback callback);

	/**
	 * Discovery and connect report through BluetoothController listeners, not through
	 * MPOSControllerCallback.
	 */
	void discovery(int secondSec, BluetoothController.BluetoothSearchListener listener);

	void connect(String mac, BluetoothController.BluetoothStateListener callback);

	void stop();

	int getState();

	void stopDiscovery();

	void closeBluetooth();
}
