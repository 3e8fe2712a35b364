package com.zenrebex.anf01.lib.inter;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;

/**
 * 蓝牙扫描与连接状态回调
 */
public interface BlueStateListener {

	/** state: 1 扫描到了设备, 0 扫描结束 */
	void scanDeviceState(int state, AFBleDevice devices);

	/** state: 0 连接失败, 1 连接成功, 其他 与设备断开 */
	void conDeviceState(int state, AFBleDevice device);

	void deviceNoConnect();
}
