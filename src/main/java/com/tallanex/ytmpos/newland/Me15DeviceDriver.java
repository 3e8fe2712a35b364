/*
 * Creates and initialises the Newland card reader controller for the given Android context, and
 * registers a listener that only logs when the device connection closes. Callers get the ready
 * controller from initMe3xDeviceController and use it from there.
 */
package com.tallanex.ytmpos.newland;

import android.content.Context;
import android.os.Handler;

import com.example.controller.DeviceController;
import com.example.impl.DeviceControllerImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.tallanex.ytmpos.utils.AppLog;

/**
 * 说明：新大陆设备驱动
 *
 */
public class Me15DeviceDriver {

	private static final String TAG = "Me15DeviceDriver";

	private DeviceController controller;
	private Context mainActivity;
	public Me15DeviceDriver(Context mainActivity) { // 构造函数
		this.mainActivity = mainActivity;

	}

	/**
	 * Gets the controller for driverFilePath, then initialises it with the stored context and the
	 * connection parameters. It logs the controller's driver version and returns it, and it also
	 * keeps the same instance in the controller field.
	 */
	public DeviceController initMe3xDeviceController(String driverFilePath,DeviceConnParams connParams) {
		controller = DeviceControllerImpl.getInstance(driverFilePath);
		controller.init((Context)mainActivity, driverFilePath, connParams,
				new DeviceEventListener<ConnectionCloseEvent>() { // init方法中，需要添加一个对设备连接中断的事件监听

					@Override
					public Handler getUIHandler() {
						return null;
					}

					@Override
					public void onEvent(ConnectionCloseEvent arg0, Handler arg1) {
						if (arg0.isSuccess()) {
							AppLog.i(TAG,"2016 new land 设备被客户主动断开！");
						}
						if (arg0.isFailed()) {
							AppLog.i(TAG,"2016 new land 设备异常断开！");
						}
					}

				});

		AppLog.i(TAG,"2016 new land 驱动版本！"+controller.getCurrentDriverVersion());
		return controller;
	}

}
