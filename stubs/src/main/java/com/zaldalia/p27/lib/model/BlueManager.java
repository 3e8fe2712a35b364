// Stand-in for the Dynamic P27 vendor library's BLE manager: one simulated reader that answers from sim/card.properties.
package com.zaldalia.p27.lib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sim.SimCard;
import com.sim.SimTerminal;
import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.BlueStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader advertises itself shortly after a scan starts; the scan ends after its timeout.
 * Commands answer at once with the maps the controller reads ("0000" status, "0000" = ok).
 */
public class BlueManager {
    private static final String ADDRESS = "00:0B:27:00:00:01";
    private static final long ADVERTISE_DELAY = 300;

    private final BlueStateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DcBleDevice reader = new DcBleDevice(SimCard.get("sn"), ADDRESS);
    private final List<DcBleDevice> found = new ArrayList<DcBleDevice>();
    private List<String> nameFilter;
    private boolean connected;
    private byte[] pinKey;
    private byte[] macKey;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (nameFilter == null || nameFilter.contains(reader.getDeviceName())) {
                found.add(reader);
                listener.scanDeviceState(1, reader);
            }
        }
    };

    private final Runnable scanEnd = new Runnable() {
        @Override
        public void run() {
            listener.scanDeviceState(0, null);
        }
    };

    private BlueManager(BlueStateListener listener) {
        this.listener = listener;
    }

    public static BlueManager creatBlueManager(Context ctx, BlueStateListener listener) {
        return new BlueManager(listener);
    }

    public void onDestroy() {
        stopDiscovery();
        connected = false;
    }

    public void setNameFilter(List<String> filter) {
        nameFilter = filter;
    }

    public void startDiscovery(long timeout) {
        stopDiscovery();
        found.clear();
        handler.postDelayed(advertise, ADVERTISE_DELAY);
        handler.postDelayed(scanEnd, timeout);
    }

    public void stopDiscovery() {
        handler.removeCallbacks(advertise);
        handler.removeCallbacks(scanEnd);
    }

    public List<DcBleDevice> getDeviceList() {
        return found;
    }

    public void startConnect(String address, long timeout) {
        connected = ADDRESS.equalsIgnoreCase(address);
        listener.conDeviceState(connected ? 1 : 0, connected ? reader : null);
    }

    public void disconnectDevice() {
        if (connected) {
            connected = false;
            listener.conDeviceState(2, reader);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** "01" terminal SN, "06" KSN, "08" model (0x84 0x00: PIN typed on the phone), "0C" firmware. */
    public Map<String, String> getDeviceInfo() {
        Map<String, String> m = status("0000");
        m.put("01", SimCard.get("tusn"));
        m.put("06", SimCard.get("sn"));
        m.put("08", "\u0084\u0000");
        m.put("0C", SimCard.get("firmware"));
        return m;
    }

    /** Work keys: PIN key 16 bytes + check 4, MAC key 8 bytes + check 4, each under the master key. */
    public boolean loadWorkKey(int index, byte[] data, byte[] unused) {
        if (data.length < 32) {
            return false;
        }
        byte[] tmk = SimTerminal.unhex(SimCard.get("tmk"));
        byte[] pin = SimTerminal.unwrapWorkKey(tmk, slice(data, 0, 16), slice(data, 16, 20));
        byte[] mac = SimTerminal.unwrapWorkKey(tmk, slice(data, 20, 28), slice(data, 28, 32));
        if (pin == null || mac == null) {
            return false;
        }
        pinKey = pin;
        macKey = mac;
        return true;
    }

    /** The card is presented at once: "01" is 0x01 swiped, 0x02 chip, 0x03 contactless (sim.card.mode). */
    public Map<String, String> startCSwiper(int transType, String amount, char cardType, int timeout) {
        Map<String, String> m = status("0000");
        String mode = SimCard.mode();
        m.put("01", "ic".equals(mode) ? "\u0002" : "nfc".equals(mode) ? "\u0003" : "\u0001");
        return m;
    }

    public Map<String, String> getCardNumber() {
        return SimTerminal.magTags();
    }

    public Map<String, String> dealPBOCStandTrans(int transType, String amount) {
        return SimTerminal.chipTags();
    }

    public Map<String, String> dealEMVStandTrans(int transType, String amount) {
        return SimTerminal.chipTags();
    }

    /** "01" terminal SN, "02" random, "03" its MAC under the MAC key. */
    public Map<String, String> get59() {
        if (macKey == null) {
            return status("0001");
        }
        Map<String, String> m = status("0000");
        String random = "000001";
        m.put("01", SimCard.get("tusn"));
        m.put("02", random);
        m.put("03", SimTerminal.mac(macKey, (SimCard.get("tusn") + random).getBytes()).substring(0, 8));
        return m;
    }

    public Map<String, String> calcMac(int type, byte[] data, boolean check) {
        if (macKey == null) {
            return status("0001");
        }
        Map<String, String> m = status("0000");
        m.put("01", SimTerminal.mac(macKey, data).substring(0, 8));
        return m;
    }

    /** PIN field typed on the phone, completed with the PAN of the card read and encrypted. */
    public Map<String, String> getPinBlock(byte[] pinField, int type) {
        if (pinKey == null) {
            return status("0001");
        }
        Map<String, String> m = status("0000");
        m.put("01", SimTerminal.pinBlock(pinKey, pinField, SimCard.get("pan")));
        return m;
    }

    /** PIN typed on the reader's keypad by the card holder (SimCard.keyedPin). */
    public Map<String, String> getPinBlock(int timeout, char cardType, int transType, String amount) {
        if (pinKey == null) {
            return status("0001");
        }
        Map<String, String> m = status("0000");
        m.put("01", "01");
        m.put("02", SimTerminal.pinBlock(pinKey, SimTerminal.pinField(SimCard.keyedPin()), SimCard.get("pan")));
        return m;
    }

    private static Map<String, String> status(String state) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("0000", state);
        return m;
    }

    private static byte[] slice(byte[] b, int from, int to) {
        byte[] r = new byte[to - from];
        System.arraycopy(b, from, r, 0, r.length);
        return r;
    }
}
