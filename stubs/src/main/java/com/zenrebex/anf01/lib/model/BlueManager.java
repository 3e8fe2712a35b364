// Stand-in for the AnF01 vendor library's BLE manager: one simulated reader that answers from sim/card.properties.
package com.zenrebex.anf01.lib.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sim.SimCard;
import com.sim.SimTerminal;
import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.inter.BlueStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader advertises itself shortly after a scan starts; the scan ends after ten seconds.
 * Commands answer at once with the maps the controller reads ("0000" status, "0000" = ok).
 */
public class BlueManager {
	private static final String ADDRESS = "00:0C:F0:00:00:01";
	private static final long ADVERTISE_DELAY = 300;
	private static final long SCAN_TIME = 10000;

	private final BlueStateListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AFBleDevice reader = new AFBleDevice(SimCard.get("sn"), ADDRESS);
	private final List<AFBleDevice> found = new ArrayList<AFBleDevice>();
	private List<String> nameFilter;
	private boolean connected;
	private byte[] tmk = SimTerminal.unhex(SimCard.get("tmk"));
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

	public void startDiscovery() {
		stopDiscovery();
		found.clear();
		handler.postDelayed(advertise, ADVERTISE_DELAY);
		handler.postDelayed(scanEnd, SCAN_TIME);
	}

	public void stopDiscovery() {
		handler.removeCallbacks(advertise);
		handler.removeCallbacks(scanEnd);
	}

	public List<AFBleDevice> getDeviceList() {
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

	/** Nothing waits on the reader between commands, so there is nothing to cancel. */
	public boolean cancleTrans() {
		return true;
	}

	public boolean cancleTrans_onlySend() {
		return true;
	}

	/** "01" terminal SN, "02" init state, "06" KSN, "08" MPOS 0001 (PIN on the keypad), "0C" firmware ("AF" new model). */
	public Map<String, String> getDeviceInfo() {
		Map<String, String> m = status("0000");
		m.put("01", SimCard.get("tusn"));
		m.put("02", "01");
		m.put("06", SimCard.get("sn"));
		m.put("08", "0001");
		m.put("0C", SimTerminal.hex(("AF" + SimCard.get("firmware")).getBytes()));
		return m;
	}

	public boolean loadMainKey(int index, byte[] data, byte[] unused) {
		if (data.length != 16) {
			return false;
		}
		tmk = data;
		return true;
	}

	/** Work keys: PIN key 16 bytes + check 4, MAC key 8 bytes + check 4, each under the master key. */
	public boolean loadWorkKey(int index, byte[] data, byte[] unused) {
		if (data.length < 32) {
			return false;
		}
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
	public Map<String, String> startCSwiper(int type, String amount, int timeout, int transType) {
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

	public Map<String, String> dealPBOCStandTrans_RFCard(int transType, String amount) {
		return SimTerminal.chipTags();
	}

	/** Second stage of a chip trade: the card accepts the issuer's answer ("DF75" 0x01). */
	public Map<String, String> dealPBOCStandTrans_Two(String unused, String tlv) {
		Map<String, String> m = status("0000");
		m.put("DF75", "\u0001");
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
	public Map<String, String> getPinBlock(byte[] pinField, int cardType) {
		if (pinKey == null) {
			return status("0001");
		}
		Map<String, String> m = status("0000");
		m.put("01", SimTerminal.pinBlock(pinKey, pinField, SimCard.get("pan")));
		return m;
	}

	/** PIN typed on the reader's keypad by the card holder (SimCard.keyedPin). */
	public Map<String, String> getPinBlock(int timeout, int cardType, int transType, String amount) {
		if (pinKey == null) {
			return status("0001");
		}
		Map<String, String> m = status("0000");
		m.put("01", SimTerminal.pinBlock(pinKey, SimTerminal.pinField(SimCard.keyedPin()), SimCard.get("pan")));
		return m;
	}

	/** Amount typed on the keypad: the simulated card holder cancels ("0006"). */
	public Map<String, String> getMoney(int timeout) {
		return status("0006");
	}

	/** "59" settlement field: terminal SN as a TLV, hex. */
	public Map<String, String> getField59(String ksn) {
		Map<String, String> m = status("0000");
		String tusn = SimCard.get("tusn");
		m.put("59", SimTerminal.hex(("02" + String.format("%03d", tusn.length()) + tusn).getBytes()));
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
