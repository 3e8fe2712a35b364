// Stand-in for the Newland mPOS SDK (com.newland.mtype): loads a reader driver and holds its link.
package com.newland.mtype;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.newland.mtypex.sim.SimReader;

public class DeviceManager {
	private static final String ME3X_DRIVER = "com.newland.me.ME3xDriver";
	private static final String ME11_DRIVER = "com.newland.me.ME11Driver";

	private Context context;
	private String driverName;
	private DeviceConnParams params;
	private DeviceEventListener<ConnectionCloseEvent> listener;
	private Device device;

	/** Loads the driver of that name for a reader reached through params. */
	public void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		boolean bluetooth = ME3X_DRIVER.equals(driverName) && params instanceof BlueToothV100ConnParams;
		boolean audio = ME11_DRIVER.equals(driverName) && params instanceof AudioPortV100ConnParams;
		if (!bluetooth && !audio) {
			throw new DeviceRTException("no driver " + driverName + " for this connection");
		}
		this.context = context;
		this.driverName = driverName;
		this.params = params;
		this.listener = listener;
	}

	public String getDriverVersion() {
		return driverName + " 1.0.0";
	}

	public void connect() {
		if (params instanceof BlueToothV100ConnParams) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			String address = ((BlueToothV100ConnParams) params).getAddress();
			if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
				throw new DeviceRTException("bluetooth link to " + address + " failed");
			}
			device = new SimReader(true);
		} else {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isWiredHeadsetOn()) {
				throw new DeviceRTException("no reader on the headset jack");
			}
			device = new SimReader(false);
		}
	}

	/** Closes the link on request of the app; the listener hears it. */
	public void disconnect() {
		if (device != null) {
			device = null;
			listener.onEvent(new ConnectionCloseEvent(true), listener.getUIHandler());
		}
	}

	public Device getDevice() {
		if (device == null) {
			throw new DeviceRTException("device not connected");
		}
		return device;
	}
}
