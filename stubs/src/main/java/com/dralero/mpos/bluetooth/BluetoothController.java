// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.bluetooth.BluetoothController: the link to the reader, with the reader answering each command from the simulated card (com.sim.SimCard).
package com.dralero.mpos.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dralero.command.BluetoothCommander;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.TlvUtil;
import com.sim.SimCard;
import com.sim.SimTerminal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * States: 0 none, 2 connecting, 3 connected, 4 connect failed. Frames are those of
 * com.dralero.mpos.protocol.FrameCodec; every reply and report lands in
 * BluetoothCommander.receivedPackets.
 */
public class BluetoothController {
	public static boolean isBlueLost = false;
	private static final BluetoothController instance = new BluetoothController();

	private volatile int state = 0;

	// The reader's memory: master keys by index, the clear work keys, the terminal data of the
	// transaction and the PIN block of the last entry.
	private final Map<Integer, byte[]> masterKeys = new HashMap<Integer, byte[]>();
	private byte[] pinKey;
	private Map<String, String> terminalTlv = new HashMap<String, String>();
	private boolean swiped;
	private byte[] pinBlock;

	public interface BluetoothSearchListener {
	}

	public interface BluetoothStateListener {
		void onStateChange(int state);
	}

	public static BluetoothController getInstance() {
		return instance;
	}

	public int getState() {
		return state;
	}

	public void discovery(Context context, int seconds, BluetoothSearchListener listener) {
		BluetoothAdapter.getDefaultAdapter().startDiscovery();
	}

	public void stopDiscovery() {
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	}

	/** Connects on a worker thread, reporting 2 and then 3, or 4 for an address that is not one. */
	public void connect(Context context, final String mac, final BluetoothStateListener listener) {
		new Thread(new Runnable() {
			public void run() {
				state = 2;
				listener.onStateChange(2);
				BluetoothCommander.receivedPackets.clear();
				isBlueLost = false;
				state = BluetoothAdapter.checkBluetoothAddress(mac) ? 3 : 4;
				listener.onStateChange(state);
			}
		}).start();
	}

	public void stop() {
		state = 0;
	}

	public void closeBluetooth() {
		state = 0;
	}

	/** The reader receives one command frame and queues its reply, then any report it starts. */
	public void write(byte[] frame) {
		if (state != 3) {
			return;
		}
		byte seq = frame[3];
		byte[] cmd = { frame[4], frame[5] };
		byte[] d = Arrays.copyOfRange(frame, 6, frame.length - 2);
		try {
			switch (((cmd[0] & 0xFF) << 8) | (cmd[1] & 0xFF)) {
			case 0x0101: // device information
				byte[] sn = SimCard.get("sn").getBytes("GBK");
				byte[] fw = SimCard.get("firmware").getBytes("GBK");
				byte[] v = new byte[2 + sn.length + fw.length];
				v[0] = (byte) sn.length;
				System.arraycopy(sn, 0, v, 1, sn.length);
				v[1 + sn.length] = (byte) fw.length;
				System.arraycopy(fw, 0, v, 2 + sn.length, fw.length);
				reply(seq, cmd, 0, v);
				break;
			case 0x0209: // master key: type, index, usage, length, key, 4-byte check value
				byte[] mk = ByteUtil.cut(d, 4, d[3]);
				byte[] mkCv = ByteUtil.cut(d, 4 + d[3], 4);
				if (!Arrays.equals(mkCv, new byte[4]) && !Arrays.equals(mkCv, checkValue(mk))) {
					reply(seq, cmd, 0x03, null);
					break;
				}
				masterKeys.put((int) d[1], mk);
				reply(seq, cmd, 0, null);
				break;
			case 0x020A: // work keys under master key d[0]: tdk, mak and pik, each length + key (+ 4-byte check)
				reply(seq, cmd, loadWorkKeys(d), null);
				break;
			case 0x0301: // transaction start: d[0] read mode (1 swipe, 2 chip), amount at 21
				terminalTlv = new HashMap<String, String>();
				terminalTlv.put("9F02", HexUtil.toString(ByteUtil.cut(d, 21, 6)));
				reply(seq, cmd, 0, null);
				swiped = SimCard.mode().equals("mag") && (d[0] & 0x01) != 0;
				boolean inserted = SimCard.mode().equals("ic") && (d[0] & 0x02) != 0;
				// 00 card swiped, 05 chip inserted, 03 no card it can read before the timeout
				report(seq, new byte[] { 0x03, 0x02 }, swiped ? 0x00 : inserted ? 0x05 : 0x03);
				break;
			case 0x0403: // track data of the swiped card
				if (!swiped) {
					reply(seq, cmd, 0x31, null);
					break;
				}
				reply(seq, cmd, 0, tracks());
				break;
			case 0x0406: // PIN entry: the formatted PAN is at 12
				if (pinKey == null) {
					reply(seq, cmd, 0x02, null);
					break;
				}
				pinBlock = pinBlock(ByteUtil.cut(d, 12, 8));
				reply(seq, cmd, 0, null);
				report(seq, new byte[] { 0x04, 0x02 }, 0x00);
				break;
			case 0x0303: // PIN result: length, then the block
				byte[] p = new byte[9];
				p[0] = (byte) SimCard.keyedPin().length();
				System.arraycopy(pinBlock, 0, p, 1, 8);
				reply(seq, cmd, 0, p);
				break;
			case 0x0503: // terminal TLV for the chip transaction
				terminalTlv.putAll(TlvUtil.tlvToMap(d));
				reply(seq, cmd, 0, null);
				report(seq, new byte[] { 0x05, 0x04 }, 0x00);
				break;
			case 0x0505: // chip result: 03 (go online), 8 bytes, then the card's TLV
				Map<String, String> tlv = new LinkedHashMap<String, String>();
				tlv.put("57", bcdTrack(SimCard.get("track2")));
				tlv.putAll(TlvUtil.tlvToMap(HexUtil.toBCD(SimCard.get("icdata"))));
				for (String tag : new String[] { "9F02", "9F03", "9C" }) {
					if (terminalTlv.get(tag) != null) {
						tlv.put(tag, terminalTlv.get(tag));
					}
				}
				byte[] t = TlvUtil.mapToTlv(tlv);
				byte[] r = new byte[9 + t.length];
				r[0] = 0x03;
				System.arraycopy(t, 0, r, 9, t.length);
				reply(seq, cmd, 0, r);
				break;
			default:
				reply(seq, cmd, 0x0A, null); // unknown command
				break;
			}
		} catch (Exception e) {
			reply(seq, cmd, 0x07, null); // execution failed
		}
	}

	private int loadWorkKeys(byte[] d) throws Exception {
		byte[] mk = masterKeys.get((int) d[0]);
		if (mk == null) {
			return 0x01;
		}
		int i = 2;
		byte[][] keys = new byte[3][];
		for (int k = 0; k < 3; k++) {
			int len = d[i] & 0xFF;
			byte[] enc = ByteUtil.cut(d, i + 1, len);
			i += 1 + len + 1; // length, key, then the index byte that follows tdk and mak
			if (len == 0) {
				continue;
			}
			int keyLen = len == 12 || len == 20 ? len - 4 : len;
			keys[k] = des(Cipher.DECRYPT_MODE, mk, ByteUtil.cut(enc, 0, keyLen));
			if (keyLen != len && !Arrays.equals(ByteUtil.cut(enc, keyLen, 4), checkValue(keys[k]))) {
				return 0x03;
			}
		}
		if (keys[2] != null) {
			pinKey = keys[2];
		}
		return 0;
	}

	private byte[] tracks() throws Exception {
		String pan = SimCard.get("pan");
		byte[] t1 = SimCard.get("track1").getBytes("GBK");
		byte[] t2 = HexUtil.toBCD(bcdTrack(SimCard.get("track2")));
		byte[] t3 = HexUtil.toBCD(bcdTrack(SimCard.get("track3")));
		byte[] out = new byte[15 + t1.length + t2.length + t3.length];
		System.arraycopy(HexUtil.toBCD((pan + "FFFFFFFFFFFFFFFFFFFF").substring(0, 20)), 0, out, 0, 10);
		System.arraycopy(HexUtil.toBCD(SimCard.get("expiry")), 0, out, 10, 2);
		int i = 12;
		for (byte[] t : new byte[][] { t1, t2, t3 }) {
			out[i] = (byte) t.length;
			System.arraycopy(t, 0, out, i + 1, t.length);
			i += 1 + t.length;
		}
		return out;
	}

	// ISO 9564 format 0 block of the PIN the card holder keyed, under the PIN key.
	private byte[] pinBlock(byte[] panField) throws Exception {
		String pin = SimCard.keyedPin();
		byte[] b = HexUtil.toBCD(("0" + pin.length() + pin + "FFFFFFFFFFFFFF").substring(0, 16));
		for (int i = 0; i < 8; i++) {
			b[i] ^= panField[i];
		}
		return des(Cipher.ENCRYPT_MODE, pinKey, b);
	}

	// A track as BCD digits: the separator becomes D and an odd length is padded with F.
	private static String bcdTrack(String track) {
		String s = track.replace('=', 'D');
		return s.length() % 2 == 0 ? s : s + "F";
	}

	private static byte[] checkValue(byte[] key) throws Exception {
		return ByteUtil.cut(des(Cipher.ENCRYPT_MODE, key, new byte[8]), 0, 4);
	}

	private static byte[] des(int mode, byte[] key, byte[] data) {
		return SimTerminal.des3(key, data, mode);
	}

	private void reply(byte seq, byte[] cmd, int status, byte[] data) {
		byte[] d = new byte[1 + (data == null ? 0 : data.length)];
		d[0] = (byte) status;
		if (data != null) {
			System.arraycopy(data, 0, d, 1, data.length);
		}
		send(seq, cmd, d);
	}

	// A report carries the sequence after that of the command which started it.
	private void report(byte seq, byte[] cmd, int event) {
		int next = (seq & 0xFF) + 1;
		send((byte) (next > 0xFF ? 1 : next), cmd, new byte[] { (byte) event });
	}

	private void send(byte seq, byte[] cmd, byte[] data) {
		byte[] f = new byte[data.length + 8];
		f[0] = 0x02;
		f[1] = (byte) ((data.length + 3) >> 8);
		f[2] = (byte) (data.length + 3);
		f[3] = seq;
		f[4] = cmd[0];
		f[5] = cmd[1];
		System.arraycopy(data, 0, f, 6, data.length);
		f[f.length - 2] = 0x03;
		for (int i = 1; i < f.length - 1; i++) {
			f[f.length - 1] ^= f[i];
		}
		BluetoothCommander.receivedPackets.add(f);
	}
}
