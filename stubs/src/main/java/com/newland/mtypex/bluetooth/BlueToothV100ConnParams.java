// Stand-in for the Newland mPOS SDK (com.newland.mtypex.bluetooth): a reader reached over Bluetooth SPP.
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

public class BlueToothV100ConnParams extends DeviceConnParams {
	private final String address;

	public BlueToothV100ConnParams(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}
}
