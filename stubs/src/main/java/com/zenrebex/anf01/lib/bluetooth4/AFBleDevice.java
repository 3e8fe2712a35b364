// Stand-in for the AnF01 vendor library's BLE device entry (name and address of a reader found by a scan).
package com.zenrebex.anf01.lib.bluetooth4;

public class AFBleDevice {
	private final String deviceName;
	private final String address;

	public AFBleDevice(String deviceName, String address) {
		this.deviceName = deviceName;
		this.address = address;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getAddress() {
		return address;
	}
}
