package com.zaldalia.p27.lib.inter;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;

/**
 * 蓝牙扫描与连接状态回调
 */
public interface BlueStateListener {

    /** state: 1 设备列表有变化, 0 扫描结束 */
    void scanDeviceState(int state, DcBleDevice devices);

    /** state: 0 连接失败, 1 连接成功, 其他 连接断开 */
    void conDeviceState(int state, DcBleDevice devices);

    void deviceNoConnect();
}
