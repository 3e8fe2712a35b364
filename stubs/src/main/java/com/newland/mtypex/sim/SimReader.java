// Stand-in for the firmware of a Newland ME15 (Bluetooth) or ME11 (audio) reader behind the SDK: answers every
// command from the simulated cards (com.sim.SimCard) and keeps keys, parameters and records in memory; what its
// printer prints goes to the log (tag SimPrinter).
package com.newland.mtypex.sim;

import android.graphics.Bitmap;
import android.util.Log;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.rfcard.M1KeyType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.util.ISOUtils;
import com.sim.SimCard;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Simulates a whole reader in one object: getStandardModule hands back this instance for every
 * module, refusing the printer, contactless antenna and record store when me15 is false. Which
 * card is present comes from SimCard.mode() and its data from SimCard; keys, parameters, AIDs, M1
 * blocks and records live only here. openCardReader sets lastCard, read later by readPlainResult
 * and the EMV controller; the contactless powerOn sets rfPowered and m1InField, and an M1
 * authentication sets m1Sector, which each block read, write or value operation needs. With no
 * matching card, openCardReader and the contactless powerOn wait until cancelCurrentExecute
 * notifies or the time runs out.
 */
public class SimReader
		implements Device, PinInput, Swiper, CardReader, EmvModule, ICCardModule, RFCardModule, Storage, Printer {
	private static final byte[] ATR = ISOUtils.hex2byte("3B6800000073C84013009000");
	/** Dots across the paper of the printer. */
	private static final int PAPER_DOTS = 384;

	/** ME15 (true): every module. ME11 (false): no printer, no contactless antenna and no record store. */
	private final boolean me15;
	private final Map<Integer, byte[]> mainKeys = new HashMap<Integer, byte[]>();
	private final Map<Integer, byte[]> workingKeys = new HashMap<Integer, byte[]>();
	private final Map<Integer, byte[]> publicKeys = new HashMap<Integer, byte[]>();
	private final Map<String, byte[]> caPublicKeys = new HashMap<String, byte[]>();
	private final Set<String> aids = new HashSet<String>();
	private final Map<Integer, byte[]> params = new HashMap<Integer, byte[]>();
	private final Map<M1KeyType, byte[]> m1Keys = new EnumMap<M1KeyType, byte[]>(M1KeyType.class);
	private final Map<M1KeyType, byte[]> m1LoadedKeys = new EnumMap<M1KeyType, byte[]>(M1KeyType.class);
	/** The M1 card's blocks, as it was last written; whether it is the card powered on; its authenticated sector. */
	private byte[][] m1Blocks;
	private boolean m1InField;
	private int m1Sector = -1;
	private final Map<String, List<byte[]>> records = new HashMap<String, List<byte[]>>();
	private final Map<String, Integer> recordLens = new HashMap<String, Integer>();
	private byte[] terminalParams;
	private byte[] ksn;
	private OpenCardType lastCard;
	private boolean icPowered;
	private boolean rfPowered;
	private boolean cancelled;

	public SimReader(boolean me15) {
		this.me15 = me15;
		mainKeys.put(1, ISOUtils.hex2byte(SimCard.get("tmk")));
		byte[] aid = cardData().get(0x84);
		aids.add(ISOUtils.hexString(aid));
	}

	// ---- Device

	@Override
	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(SimCard.get("sn"), ksn == null ? null : ISOUtils.hexString(ksn), SimCard.get("firmware"));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getStandardModule(ModuleType type) {
		if (!me15 && (type == ModuleType.COMMON_PRINTER || type == ModuleType.COMMON_RFCARDREADER
				|| type == ModuleType.COMMON_STORAGE)) {
			throw new DeviceRTException("module not supported: " + type);
		}
		return (T) this;
	}

	@Override
	public synchronized void cancelCurrentExecute() {
		cancelled = true;
		notifyAll();
	}

	@Override
	public void setDeviceParams(int tag, byte[] value) {
		params.put(tag, value);
	}

	@Override
	public byte[] getDeviceParams(int tag) {
		if (!params.containsKey(tag)) {
			throw new DeviceRTException("no parameter " + Integer.toHexString(tag).toUpperCase());
		}
		return params.get(tag);
	}

	@Override
	public void updateFirmware(String path) {
		// Only checks that the path names a non-empty file; no firmware is loaded, and
		// getDeviceInfo keeps reporting the SimCard firmware value.
		File file = new File(path);
		if (!file.isFile() || file.length() == 0) {
			throw new DeviceRTException("firmware file invalid: " + path);
		}
	}

	// ---- PinInput

	@Override
	public void loadMainKey(int index, byte[] key, byte[] checkValue) {
		checkKey(key, checkValue);
		mainKeys.put(index, key);
	}

	@Override
	public void loadWorkingKey(WorkingKeyType type, int mainIndex, int index, byte[] data, byte[] checkValue) {
		byte[] mainKey = mainKeys.get(mainIndex);
		if (mainKey == null) {
			throw new DeviceRTException("main key " + mainIndex + " not loaded");
		}
		byte[] key = des(mainKey, checkLength(data), false, false);
		checkKey(key, checkValue);
		workingKeys.put(index, key);
	}

	@Override
	public byte[] encrypt(EncryptType type, WorkingKey wk, byte[] data) {
		return des(workingKey(wk), checkLength(data), true, type == EncryptType.CBC);
	}

	@Override
	public byte[] decrypt(EncryptType type, WorkingKey wk, byte[] data) {
		return des(workingKey(wk), checkLength(data), false, type == EncryptType.CBC);
	}

	/**
	 * X99: DES CBC-MAC with the key's first half. X919: the same, then the last block deciphered with the second
	 * half and enciphered with the first.
	 * CBC_9606: the blocks XORed, then enciphered once. ECB (UnionPay): the XOR as 16 hex characters, whose halves
	 * are enciphered in two rounds; the MAC is the first 8 hex characters of the result.
	 */
	@Override
	public byte[] calcMac(MacAlgorithm algorithm, WorkingKey wk, byte[] data) {
		byte[] key = workingKey(wk);
		byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		byte[] left = Arrays.copyOf(key, 8);
		byte[] xor = new byte[8];
		for (int i = 0; i < padded.length; i += 8) {
			for (int j = 0; j < 8; j++) {
				xor[j] ^= padded[i + j];
			}
		}
		switch (algorithm) {
		case X99:
			return lastBlock(des(left, padded, true, true));
		case X919:
			byte[] right = Arrays.copyOfRange(key, key.length - 8, key.length);
			byte[] mac = lastBlock(des(left, padded, true, true));
			return des(left, des(right, mac, false, false), true, false);
		case CBC_9606:
			return des(key, xor, true, false);
		default:
			byte[] hex = ISOUtils.hexString(xor).getBytes();
			byte[] round = des(key, Arrays.copyOf(hex, 8), true, false);
			for (int j = 0; j < 8; j++) {
				round[j] ^= hex[8 + j];
			}
			return ISOUtils.hexString(des(key, round, true, false)).substring(0, 8).getBytes();
		}
	}

	@Override
	public void loadKsn(byte[] ksn) {
		if (ksn.length != 10) {
			throw new DeviceRTException("a KSN has 10 bytes");
		}
		this.ksn = ksn;
	}

	@Override
	public void loadPublicKey(int index, byte[] modulus, byte[] exponent) {
		// Only the modulus is kept; the exponent argument is ignored.
		publicKeys.put(index, modulus);
	}

	// ---- CardReader and Swiper

	@Override
	public synchronized OpenCardType openCardReader(OpenCardType[] types, CardRule rule, long timeout, TimeUnit unit,
			String showMsg) {
		cancelled = false;
		OpenCardType presented = presentedCard();
		if (presented == null || !Arrays.asList(types).contains(presented)) {
			waitForCancel(unit.toMillis(timeout));
			return null;
		}
		String serviceCode = SimCard.get("service_code");
		if (presented == OpenCardType.SWIPER && rule != CardRule.ALLOW_LOWER
				&& (serviceCode.startsWith("2") || serviceCode.startsWith("6"))) {
			throw new DeviceRTException("chip card swiped: insert it");
		}
		lastCard = presented;
		return presented;
	}

	@Override
	public SwipResult readPlainResult() {
		if (lastCard == null) {
			throw new DeviceRTException("no card read");
		}
		byte[] track3 = lastCard == OpenCardType.SWIPER ? SimCard.get("track3").getBytes() : null;
		return new SwipResult(SimCard.get("track2").getBytes(), track3, SimCard.get("expiry"), SimCard.get("pan"));
	}

	// ---- EmvModule

	@Override
	public void addCAPublicKey(byte[] rid, int index, byte[] modulus, byte[] exponent) {
		// Only the modulus is kept, under the RID's hex followed by the index in decimal; the
		// exponent argument is ignored.
		caPublicKeys.put(ISOUtils.hexString(rid) + index, modulus);
	}

	@Override
	public void deleteCAPublicKey(byte[] rid, int index) {
		if (caPublicKeys.remove(ISOUtils.hexString(rid) + index) == null) {
			throw new DeviceRTException("no such CA public key");
		}
	}

	@Override
	public void addAID(byte[] aid) {
		aids.add(ISOUtils.hexString(aid));
	}

	@Override
	public void deleteAID(byte[] aid) {
		if (!aids.remove(ISOUtils.hexString(aid))) {
			throw new DeviceRTException("no such AID");
		}
	}

	@Override
	public void setTrmnlParams(byte[] tlv) {
		parseTlv(tlv);
		terminalParams = tlv;
	}

	/** The card asks to go online (its 9F27 is an ARQC); the kernel ends approved once the listener has answered. */
	@Override
	public EmvTransController getEmvTransController(final EmvControllerListener listener) {
		return new EmvTransController() {
			private boolean emvCancelled;

			@Override
			public void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline) {
				Map<Integer, byte[]> data = cardData();
				if (lastCard != OpenCardType.ICCARD && lastCard != OpenCardType.NCCARD) {
					listener.onError(this, new DeviceRTException("no chip card presented"));
					return;
				}
				if (!aids.contains(ISOUtils.hexString(data.get(0x84)))) {
					listener.onError(this, new DeviceRTException("no application of the card is supported"));
					return;
				}
				long fen = amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
				data.put(0x9F02, ISOUtils.hex2byte(String.format("%012d", fen)));
				String expiry = SimCard.get("expiry");
				YearMonth month = YearMonth.of(2000 + Integer.parseInt(expiry.substring(0, 2)),
						Integer.parseInt(expiry.substring(2, 4)));
				EmvTransInfo info = new EmvTransInfo(data, SimCard.get("pan"), SimCard.get("card_seq"),
						expiry + month.lengthOfMonth(), SimCard.get("track2").getBytes());
				try {
					listener.onRequestOnline(this, info);
					if (emvCancelled) {
						return;
					}
					info.setExecuteRslt(2);
					listener.onEmvFinished(true, info);
				} catch (Exception e) {
					listener.onError(this, e);
				}
			}

			@Override
			public void cancelEmv() {
				// Only sets a flag that startEmv reads after onRequestOnline returns, so a
				// transaction already asking to go online is not interrupted; the flag is never
				// reset, so every later startEmv on this controller also stops at that point.
				emvCancelled = true;
			}
		};
	}

	// ---- ICCardModule

	@Override
	public List<ICCardSlot> checkSlotsState() {
		return "ic".equals(SimCard.mode()) ? Collections.singletonList(ICCardSlot.IC1)
				: Collections.<ICCardSlot> emptyList();
	}

	@Override
	public byte[] powerOn(ICCardSlot slot, ICCardType type) {
		if (!checkSlotsState().contains(slot)) {
			throw new DeviceRTException("no card in slot " + slot);
		}
		icPowered = true;
		return ATR;
	}

	@Override
	public byte[] call(ICCardSlot slot, ICCardType type, byte[] apdu, long timeout, TimeUnit unit) {
		if (!icPowered || slot != ICCardSlot.IC1) {
			throw new DeviceRTException("card in slot " + slot + " not powered on");
		}
		return answer(apdu);
	}

	@Override
	public void powerOff(ICCardSlot slot, ICCardType type) {
		icPowered = false;
	}

	// ---- RFCardModule

	@Override
	public synchronized byte[] powerOn(long timeout, TimeUnit unit) {
		cancelled = false;
		m1InField = "m1".equals(SimCard.mode());
		if (!"nfc".equals(SimCard.mode()) && !m1InField) {
			waitForCancel(unit.toMillis(timeout));
			return null;
		}
		rfPowered = true;
		m1Sector = -1;
		if (m1InField) {
			return Arrays.copyOf(m1Card()[0], 4);
		}
		String pan = SimCard.get("pan");
		return ISOUtils.hex2byte(pan.substring(pan.length() - 8));
	}

	@Override
	public byte[] call(byte[] apdu, long timeout, TimeUnit unit) {
		if (!rfPowered) {
			throw new DeviceRTException("no card powered on in the field");
		}
		if (m1InField) {
			throw new DeviceRTException("the M1 card in the field takes no APDU");
		}
		return answer(apdu);
	}

	@Override
	public void powerOff() {
		rfPowered = false;
	}

	@Override
	public void storeKey(M1KeyType type, byte[] key) {
		if (key.length != 6) {
			throw new DeviceRTException("an M1 key has 6 bytes");
		}
		m1Keys.put(type, key);
	}

	@Override
	public void loadKey(M1KeyType type) {
		if (!m1Keys.containsKey(type)) {
			throw new DeviceRTException("no " + type + " stored");
		}
		m1LoadedKeys.put(type, m1Keys.get(type));
	}

	/** The key must be the key of that type in the trailer of the block's sector. */
	@Override
	public void authenticateByExtendKey(M1KeyType type, byte[] snr, int block, byte[] key) {
		byte[][] card = m1Card();
		m1Sector = -1;
		if (!Arrays.equals(snr, Arrays.copyOf(card[0], 4))) {
			throw new DeviceRTException("no card " + ISOUtils.hexString(snr) + " in the field");
		}
		if (block < 0 || block >= card.length) {
			throw new DeviceRTException("no block " + block + " on the card");
		}
		int at = type == M1KeyType.KEYTYPE_A ? 0 : 10;
		if (!Arrays.equals(key, Arrays.copyOfRange(card[block | 3], at, at + 6))) {
			throw new DeviceRTException("authentication of sector " + block / 4 + " with " + type + " failed");
		}
		m1Sector = block / 4;
	}

	@Override
	public void authenticateByLoadedKey(M1KeyType type, byte[] snr, int block) {
		byte[] key = m1LoadedKeys.get(type);
		if (key == null) {
			throw new DeviceRTException("no " + type + " loaded");
		}
		authenticateByExtendKey(type, snr, block, key);
	}

	/** A trailer reads back with key A as zeros. */
	@Override
	public byte[] readDataBlock(int block) {
		byte[] data = m1Block(block).clone();
		if (block % 4 == 3) {
			Arrays.fill(data, 0, 6, (byte) 0);
		}
		return data;
	}

	@Override
	public void writeDataBlock(int block, byte[] data) {
		m1Block(block);
		if (block == 0) {
			throw new DeviceRTException("block 0 is read-only");
		}
		if (data.length != 16) {
			throw new DeviceRTException("a block has 16 bytes");
		}
		m1Blocks[block] = data.clone();
	}

	@Override
	public void incrementOperation(int block, byte[] data) {
		addToValue(block, data, 1);
	}

	@Override
	public void decrementOperation(int block, byte[] data) {
		addToValue(block, data, -1);
	}

	// ---- Printer

	@Override
	public void print(String data, long timeout, TimeUnit unit) {
		// Nothing is printed on paper: each line goes to the log, empty ones included, and the
		// timeout is not used.
		for (String line : data.split("\n", -1)) {
			printed("text: " + line);
		}
	}

	@Override
	public void print(int offset, Bitmap bitmap, long timeout, TimeUnit unit) {
		if (offset < 0 || offset + bitmap.getWidth() > PAPER_DOTS) {
			throw new DeviceRTException("the image does not fit the paper's " + PAPER_DOTS + " dots");
		}
		// Only the image's size and offset are logged; its pixels are not read and the timeout is
		// not used.
		printed("image: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " dots at " + offset);
	}

	/** Lines "!name value" set the font; "*text l|c|r words" prints the words; other commands are refused. */
	@Override
	public void printScript(String script, long timeout, TimeUnit unit) {
		List<String> lines = new ArrayList<String>();
		for (String line : script.split("\n")) {
			String[] command = line.split(" ", 3);
			if (command[0].equals("*text") && command.length == 3 && command[1].matches("[lcr]")) {
				lines.add("text (" + command[1] + "): " + command[2]);
			} else if (!command[0].startsWith("!") && !line.isEmpty()) {
				throw new DeviceRTException("bad script line: " + line);
			}
		}
		for (String line : lines) {
			printed(line);
		}
	}

	// ---- Storage

	@Override
	public void initializeRecord(String name, int recordLen) {
		records.put(name, new ArrayList<byte[]>());
		recordLens.put(name, recordLen);
	}

	@Override
	public int fetchRecordCount(String name) {
		return recordFile(name).size();
	}

	@Override
	public int addRecord(String name, byte[] data) {
		List<byte[]> file = recordFile(name);
		file.add(record(name, data));
		return file.size() - 1;
	}

	@Override
	public void updateRecord(String name, int index, byte[] data) {
		fetchRecord(name, index);
		recordFile(name).set(index, record(name, data));
	}

	@Override
	public byte[] fetchRecord(String name, int index) {
		List<byte[]> file = recordFile(name);
		if (index < 0 || index >= file.size()) {
			throw new DeviceRTException("no record " + index + " in " + name);
		}
		return file.get(index);
	}

	// ---- the card and the crypto

	private OpenCardType presentedCard() {
		String mode = SimCard.mode();
		if ("mag".equals(mode)) {
			return OpenCardType.SWIPER;
		} else if ("ic".equals(mode)) {
			return OpenCardType.ICCARD;
		} else if ("nfc".equals(mode) && me15) {
			return OpenCardType.NCCARD;
		}
		return null;
	}

	/** Waits until the command is cancelled (returns) or the time is up (ProcessTimeoutException). */
	private void waitForCancel(long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (!cancelled && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (!cancelled) {
			throw new ProcessTimeoutException("no card presented in time");
		}
	}

	/** A SELECT of the card's application, or of PSE/PPSE, gets its FCI; other commands are not supported. */
	private byte[] answer(byte[] apdu) {
		String hex = ISOUtils.hexString(apdu);
		if (!hex.startsWith("00A404") || apdu.length < 5) {
			return ISOUtils.hex2byte("6D00");
		}
		String name = hex.substring(10, Math.min(hex.length(), 10 + 2 * (apdu[4] & 0xFF)));
		String aid = ISOUtils.hexString(cardData().get(0x84));
		if (!name.equals(aid) && !name.equals(ISOUtils.hexString("1PAY.SYS.DDF01".getBytes()))
				&& !name.equals(ISOUtils.hexString("2PAY.SYS.DDF01".getBytes()))) {
			return ISOUtils.hex2byte("6A82");
		}
		// The FCI holds only the DF name (tag 84), with no proprietary template (A5) as an EMV
		// card returns; for "1PAY.SYS.DDF01", 14 bytes, df is "840E" plus 28 hex digits, and the
		// answer is "6F10", df, "9000".
		String df = String.format("84%02X%s", name.length() / 2, name);
		return ISOUtils.hex2byte(String.format("6F%02X%s9000", df.length() / 2, df));
	}

	/** The blocks of the M1 card powered on in the field. */
	private byte[][] m1Card() {
		if (!rfPowered) {
			throw new DeviceRTException("no card powered on in the field");
		}
		if (!m1InField) {
			throw new DeviceRTException("the card in the field is not an M1 card");
		}
		if (m1Blocks == null) {
			m1Blocks = new byte[64][];
			for (int i = 0; i < m1Blocks.length; i++) {
				String hex = SimCard.get("m1.block." + i);
				m1Blocks[i] = hex != null ? ISOUtils.hex2byte(hex)
						: i % 4 == 3 ? ISOUtils.hex2byte(SimCard.get("m1.trailer")) : new byte[16];
			}
		}
		return m1Blocks;
	}

	private byte[] m1Block(int block) {
		byte[][] card = m1Card();
		if (block < 0 || block / 4 != m1Sector) {
			throw new DeviceRTException("block " + block + " not authenticated");
		}
		return card[block];
	}

	/**
	 * A value block holds a signed value (4 bytes, least significant first), its inverse, the value again, then its
	 * address byte, inverse, address, inverse. The operand is 4 bytes in the same order.
	 */
	private void addToValue(int block, byte[] operand, int sign) {
		ByteBuffer data = ByteBuffer.wrap(m1Block(block)).order(ByteOrder.LITTLE_ENDIAN);
		int value = data.getInt(0);
		if (data.getInt(4) != ~value || data.getInt(8) != value || data.get(12) != data.get(14)
				|| data.get(13) != data.get(15) || data.get(12) != (byte) ~data.get(13)) {
			throw new DeviceRTException("block " + block + " is not a value block");
		}
		if (operand.length != 4) {
			throw new DeviceRTException("an operand has 4 bytes");
		}
		int result = value + sign * ByteBuffer.wrap(operand).order(ByteOrder.LITTLE_ENDIAN).getInt();
		data.putInt(0, result).putInt(4, ~result).putInt(8, result);
	}

	private static void printed(String line) {
		Log.i("SimPrinter", line);
	}

	private List<byte[]> recordFile(String name) {
		List<byte[]> file = records.get(name);
		if (file == null) {
			throw new DeviceRTException("no record file " + name);
		}
		return file;
	}

	private byte[] record(String name, byte[] data) {
		int len = recordLens.get(name);
		if (data.length > len) {
			throw new DeviceRTException("a record of " + name + " has at most " + len + " bytes");
		}
		return Arrays.copyOf(data, len);
	}

	private byte[] workingKey(WorkingKey wk) {
		byte[] key = workingKeys.get(wk.getIndex());
		if (key == null) {
			throw new DeviceRTException("working key " + wk.getIndex() + " not loaded");
		}
		return key;
	}

	private static byte[] checkLength(byte[] data) {
		if (data.length == 0 || data.length % 8 != 0) {
			throw new DeviceRTException("data length must be a multiple of 8 bytes");
		}
		return data;
	}

	/** A non-null check value must begin the encryption of eight zero bytes under the key. */
	private static void checkKey(byte[] key, byte[] checkValue) {
		if (key.length != 8 && key.length != 16 && key.length != 24) {
			throw new DeviceRTException("a key has 8, 16 or 24 bytes");
		}
		if (checkValue != null) {
			byte[] kcv = des(key, new byte[8], true, false);
			if (!Arrays.equals(Arrays.copyOf(kcv, checkValue.length), checkValue)) {
				throw new DeviceRTException("key check value mismatch");
			}
		}
	}

	/** Single, double or triple length DES (ECB, or CBC from a zero vector). */
	private static byte[] des(byte[] key, byte[] data, boolean encrypt, boolean cbc) {
		byte[] k = new byte[24];
		for (int i = 0; i < 24; i++) {
			k[i] = key.length == 24 ? key[i] : key[(i < 16 ? i : i - 16) % key.length];
		}
		try {
			Cipher cipher = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
			SecretKeySpec spec = new SecretKeySpec(k, "DESede");
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (cbc) {
				cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
			} else {
				cipher.init(mode, spec);
			}
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new DeviceRTException(e.toString());
		}
	}

	private static byte[] lastBlock(byte[] data) {
		return Arrays.copyOfRange(data, data.length - 8, data.length);
	}

	/** The card's EMV data (sim icdata), tag to value, in order. */
	private static Map<Integer, byte[]> cardData() {
		return parseTlv(ISOUtils.hex2byte(SimCard.get("icdata")));
	}

	private static Map<Integer, byte[]> parseTlv(byte[] b) {
		Map<Integer, byte[]> map = new LinkedHashMap<Integer, byte[]>();
		int i = 0;
		try {
			while (i < b.length) {
				int tag = b[i++] & 0xFF;
				if ((tag & 0x1F) == 0x1F) {
					tag = (tag << 8) | (b[i++] & 0xFF);
				}
				int len = b[i++] & 0xFF;
				if (len == 0x81) {
					len = b[i++] & 0xFF;
				}
				map.put(tag, Arrays.copyOfRange(b, i, i + len));
				i += len;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new DeviceRTException("bad TLV data");
		}
		if (i != b.length) {
			throw new DeviceRTException("bad TLV data");
		}
		return map;
	}
}
