// Stand-in for the Dynamic P27 vendor library's BLE device entry (name and address of a reader found by a scan).
package com.zaldalia.p27.lib.bluetooth4;

public class DcBleDevice {
    private final String deviceName;
    private final String address;

    public DcBleDevice(String deviceName, String address) {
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
