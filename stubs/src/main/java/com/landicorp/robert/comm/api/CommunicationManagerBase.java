// Stand-in for Landi's communication manager (robert.comm.api): the Bluetooth link to an M35 reader, here answered by the simulated reader SimM35Reader.
package com.landicorp.robert.comm.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.landicorp.liu.comm.api.DownloadCallback;

import java.io.File;
import java.util.List;

public class CommunicationManagerBase {

    public enum DeviceCommunicationChannel {
        AUDIOJACK, BLUETOOTH
    }

    public enum CommunicationMode {
        MODE_DUPLEX
    }

    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo deviceInfo);

        void discoverComplete();
    }

    public static class LogCtrl {
        public void setDebugLevel(int level) {
        }
    }

    private static final LogCtrl LOG_CTRL = new LogCtrl();
    private static CommunicationManagerBase instance;

    private String openedDevice;

    public static LogCtrl getLogCtrl() {
        return LOG_CTRL;
    }

    public static synchronized CommunicationManagerBase getInstance(DeviceCommunicationChannel channel, Context context) {
        if (instance == null) {
            instance = new CommunicationManagerBase();
        }
        return instance;
    }

    /**
     * Reports the paired Bluetooth devices as Android lists them, then the end of the search.
     */
    public static void searchDevices(DeviceSearchListener listener, boolean audioDevice, boolean blueDevice,
                                     long timeout, Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (blueDevice && adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                DeviceInfo info = new DeviceInfo();
                info.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
                info.setIdentifier(device.getAddress());
                info.setName(device.getName());
                listener.discoverOneDevice(info);
            }
        }
        listener.discoverComplete();
    }

    public static void stopSearchDevices() {
    }

    /**
     * Opens the link to a paired device; 0 on success, -1 when the address is not paired.
     */
    public synchronized int openDevice(String identifier, CommunicationCallBack callBack, CommunicationMode mode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return -1;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(identifier)) {
                openedDevice = identifier;
                return 0;
            }
        }
        return -1;
    }

    public synchronized boolean isConnected() {
        return openedDevice != null;
    }

    /**
     * Sends one command frame and delivers the reader's progress messages and answer through the
     * callback before returning 0; -1 when no device is open.
     */
    public int exchangeData(List<Byte> data, int timeout, CommunicationCallBack callBack) {
        if (!isConnected()) {
            return -1;
        }
        byte[] frame = new byte[data.size()];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = data.get(i);
        }
        callBack.onSendOK();
        SimM35Reader.exchange(frame, callBack);
        return 0;
    }

    public void cancelExchange() {
    }

    public void breakOpenProcess() {
    }

    public synchronized void closeDevice() {
        openedDevice = null;
    }

    public void closeResource() {
    }

    /**
     * Sends a firmware file to a reader in update mode.
     */
    public void downLoad(String fileName, DownloadCallback callback) {
        File file = new File(fileName);
        if (!isConnected() || !SimM35Reader.inUpdateMode() || !file.isFile()) {
            callback.onDownloadError(-1);
            return;
        }
        callback.onDownloadProgress((int) file.length(), (int) file.length());
        callback.onDownloadComplete();
    }
}
