/*
 * Opens an RFCOMM socket to a chosen Bluetooth device on a background thread and reports the
 * outcome on the UI thread. doInBackground connects or returns null. onPostExecute then shows a
 * toast, stores a successful socket in the shared static Tools.socket and calls the listener.
 * createBond is a separate helper that starts pairing through reflection.
 */
package com.tallanex.ytmpos.yinglianpos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tallanex.ytmpos.utils.AppLog;

import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnectionBluetoothTask extends AsyncTask< BluetoothDevice, Void, BluetoothSocket > {


	private BluetoothDevice device = null;
	private static int port = 0;
	private Activity activity = null;
	private YingLianDeviceConnectdStateListener listener = null;

	public BluetoothConnectionBluetoothTask(BluetoothDevice device, Activity activity,
	                                        YingLianDeviceConnectdStateListener la) {

		// The device is fetched again from the default adapter by its address, so the task works
		// on the adapter's own device object.
		this.device =
				      BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
		this.activity = activity;
		listener = la;
	}

	@Override protected BluetoothSocket doInBackground(BluetoothDevice... params) {
		BluetoothSocket btSocket = null;
		String uuid = "00001101-0000-1000-8000-00805F9B34FB";
		UUID uuid2 = UUID.fromString(uuid);
		try {
			BluetoothSocket temp =
					device.createInsecureRfcommSocketToServiceRecord(uuid2);
			btSocket = temp;
	
			btSocket.connect();
		} catch (Exception e) {
			if (btSocket != null) {
				try {
					btSocket.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
			}
			btSocket = null;
			e.printStackTrace();
		}
		return btSocket;
	}

	/**
	 * Calls BluetoothDevice's createBond by reflection, and only when the device is BOND_NONE. Any
	 * error becomes a generic Exception for the caller.
	 */
	public void createBond(BluetoothDevice mBluetoothDevice) throws Exception {

		try {
			AppLog.i("BluetoothManager", "开始配对11");

			if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
				Method creMethod =
						BluetoothDevice.class.getMethod("createBond");
				creMethod.invoke(mBluetoothDevice);
				AppLog.i("BluetoothManager", "开始配对");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Can't createBond with this device," +
					                    "please try again");
		}

	}

	/**
	 * A non-null socket is published through Tools.socket before deviceConnected runs, so the
	 * listener can rely on it being set.
	 */
	@Override protected void onPostExecute(BluetoothSocket result) {
		if (result == null) {
			Toast.makeText(activity, "连接设备失败,请重试", Toast.LENGTH_SHORT).show();

			listener.disConnected();
		} else {
			Tools.socket = result;
			Toast.makeText(activity, "设备连接成功", Toast.LENGTH_SHORT).show();

			listener.deviceConnected();
		}
	}


}
