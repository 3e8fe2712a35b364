/*
 * Wraps a reader on the audio port behind AbstractDevice. initController must run first: it
 * fetches the controller for the driver name, registers a connection-close listener and prints the
 * driver version. connectDevice then connects and sets connected. The listener and disconnect both
 * make isControllerAlive false, the first by clearing connected and the second by dropping the
 * controller.
 */
package com.example.resources;

import com.example.controller.DeviceController;
import com.example.impl.DeviceControllerImpl;
import com.example.mainapp.MainActivity;
import com.example.mainapp.R;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;

import android.os.Handler;

/**
 * The console's ME11, on the headset jack.
 */
public class AudioImpl extends AbstractDevice {

	private static final String ME11_DRIVER_NAME = "com.newland.me.ME11Driver";

	private final MainActivity mainActivity;
	private DeviceController controller;
	/**
	 * Set by a successful connect and cleared by a connection-close event; isControllerAlive reads
	 * it.
	 */
	private boolean connected;

	public AudioImpl(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void initController() {
		controller = DeviceControllerImpl.getInstance(ME11_DRIVER_NAME);
		controller.init(mainActivity, ME11_DRIVER_NAME, new AudioPortV100ConnParams(),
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
		mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.device_connecting));
		try {
			controller.connect();
			connected = true;
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.device_connect_success));
		} catch (Exception e) {
			mainActivity.appendInteractiveInfoAndShow(mainActivity.getString(R.string.audio_connect_abnormal)
					+ e.getMessage());
		}
	}

	@Override
	public void disconnect() {
		if (controller != null) {
			controller.disConnect();
			// Nulled so that repeat calls do nothing and isControllerAlive turns false even if no
			// close event arrives.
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
