/*
 * Wraps a reader reached over Bluetooth at one device address behind AbstractDevice.
 * initController must run first: it fetches the controller for the driver name, hands it
 * connection parameters built from the address, registers a connection-close listener and prints
 * the driver version. connectDevice then connects and sets connected. isControllerAlive needs both
 * a controller and a live connection.
 */
package com.example.resources;

import com.example.controller.DeviceController;
import com.example.impl.DeviceControllerImpl;
import com.example.mainapp.MainActivity;
import com.example.mainapp.R;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import android.os.Handler;

/**
 * The console's ME15, reached over Bluetooth.
 */
public class BluetoothImpl extends AbstractDevice {

	private static final String ME3X_DRIVER_NAME = "com.newland.me.ME3xDriver";

	private final MainActivity mainActivity;
	/**
	 * The hardware address picked in the paired-device dialog; it builds the connection parameters
	 * and is shown in the connecting message.
	 */
	private final String address;
	private DeviceController controller;
	/**
	 * Set by a successful connect and cleared by a connection-close event; isControllerAlive reads
	 * it.
	 */
	private boolean connected;

	public BluetoothImpl(MainActivity mainActivity, String address) {
		this.mainActivity = mainActivity;
		this.address = address;
	}

	@Override
	public void initController() {
		controller = DeviceControllerImpl.getInstance(ME3X_DRIVER_NAME);
		controller.init(mainActivity, ME3X_DRIVER_NAME, new BlueToothV100ConnParams(address),
				new DeviceEventListener<ConnectionCloseEvent>() {
					@Override
					public Handler getUIHandler() {
						return null;
					}

					@Override
					public void onEvent(ConnectionCloseEvent event, Handler handler) {
						// A close event whose isSuccess is true is shown as a user disconnect; any
						// other close event is shown as a connection fault.
						connected = false;
						mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(event.isSuccess()
								? R.string.device_disconnect_by_user : R.string.device_connect_abnormal));
					}
				});
		mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.ctrl_init)
				+ mainActivity.getString(R.string.driver_version) + controller.getCurrentDriverVersion());
	}

	@Override
	public void connectDevice() {
		mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.device_connecting) + address);
		try {
			controller.connect();
			connected = true;
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.device_connect_success));
		} catch (Exception e) {
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.bluetooth_connect_abnormal)
					+ e.getMessage());
		}
	}

	@Override
	public void disconnect() {
		if (controller != null) {
			controller.disConnect();
			// Dropping the controller makes repeat calls do nothing and makes isControllerAlive
			// false even if no close event arrives.
			controller = null;
		}
	}

	@Override
	public boolean isControllerAlive() {
		return controller != null && connected;
	}

	@Override
	public DeviceController getController() {
		return controller;
	}
}
