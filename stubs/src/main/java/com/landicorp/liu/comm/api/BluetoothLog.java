// Stand-in for Landi's Bluetooth link log switch (liu.comm.api.BluetoothLog); the simulated link keeps no log.
package com.landicorp.liu.comm.api;

public class BluetoothLog {
    public static void setBluetoothLog(boolean open) {
    }
}
