package com.tallanex.ytmpos.yinglianpos;

import android.bluetooth.BluetoothSocket;

/**
 * Holds the RFCOMM socket of the connected YingLian reader for the SDK drivers.
 */
public class Tools {

	public static BluetoothSocket socket;
}
