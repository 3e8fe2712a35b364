/*
 * Callback for the result of a Bluetooth connection attempt: success or failure.
 */
package com.tallanex.ytmpos.yinglianpos;

public interface YingLianDeviceConnectdStateListener {

	void deviceConnected();
	void disConnected();
}
