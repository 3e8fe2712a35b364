/*
 * Implements DeviceController on a Newland DeviceManager and keeps one controller per driver name
 * in a static map. init must run first: it builds the DeviceManager that every other method
 * delegates to, and it records the connection parameters. Key loading, card reading and PIN
 * encryption each fetch the standard module they need from the connected Device on every call,
 * with no caching.
 */
package com.example.impl;

import android.content.Context;

import com.example.controller.DeviceController;
import com.example.listener.TransferListener;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceManager;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The controller of one driver, over the Newland device manager.
 */
public class DeviceControllerImpl implements DeviceController {

	/**
	 * Keyed by driver name. getInstance is its only reader and writer and holds the class lock
	 * while it does so.
	 */
	private static final Map<String, DeviceControllerImpl> INSTANCES = new HashMap<String, DeviceControllerImpl>();

	/**
	 * Null until init, and each init replaces it with a fresh manager, so any delegating call made
	 * before init throws NullPointerException.
	 */
	private DeviceManager deviceManager;
	private DeviceConnParams connParams;

	/** One controller per driver. */
	public static synchronized DeviceController getInstance(String driverName) {
		// Repeated calls with the same name return the same object, so an init done through one
		// reference is seen through all of them.
		DeviceControllerImpl controller = INSTANCES.get(driverName);
		if (controller == null) {
			controller = new DeviceControllerImpl();
			INSTANCES.put(driverName, controller);
		}
		return controller;
	}

	/**
	 * connParams is set only after the manager's init returns, so if that init throws,
	 * getDeviceConnParams still gives the earlier value or null.
	 */
	@Override
	public void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		deviceManager = new DeviceManager();
		deviceManager.init(context, driverName, params, listener);
		connParams = params;
	}

	@Override
	public String getCurrentDriverVersion() {
		return deviceManager.getDriverVersion();
	}

	@Override
	public void connect() {
		deviceManager.connect();
	}

	@Override
	public void disConnect() {
		deviceManager.disconnect();
	}

	@Override
	public DeviceConnParams getDeviceConnParams() {
		return connParams;
	}

	@Override
	public Device getDevice() {
		return deviceManager.getDevice();
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return getDevice().getDeviceInfo();
	}

	@Override
	public void updateWorkingKey(WorkingKeyType type, byte[] data, byte[] checkValue) {
		// PININPUT goes to slot 2 and MAC to slot 3. Every other type, DATAENCRYPT among them,
		// falls through to slot 4, the slot the console's crypt uses as its track key.
		int index = type == WorkingKeyType.PININPUT ? PIN_WK_INDEX : type == WorkingKeyType.MAC ? MAC_WK_INDEX
				: TRACK_WK_INDEX;
		PinInput pinInput = getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		// The data is sent under the key in MAIN_KEY_INDEX, so the main key has to be loaded
		// before this call.
		pinInput.loadWorkingKey(type, MAIN_KEY_INDEX, index, data, checkValue);
	}

	@Override
	public void startTransfer(Context context, OpenCardType[] types, String showMsg, BigDecimal amount, long timeout,
			TimeUnit unit, CardRule rule, TransferListener listener) {
		CardReader cardReader = getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
		// Blocks the calling thread for up to timeout in unit; the returned type picks one of the
		// three branches below.
		OpenCardType type = cardReader.openCardReader(types, rule, timeout, unit, showMsg);
		// A null type is reported as a cancel, and no card is read.
		if (type == null) {
			listener.onOpenCardreaderCanceled();
		} else if (type == OpenCardType.SWIPER) {
			Swiper swiper = getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
			// The swiped tracks go to the listener in clear, with the amount and channel 0, on
			// this thread and before startTransfer returns.
			listener.onSwipMagneticCard(swiper.readPlainResult(), amount, 0);
		} else {
			EmvModule emvModule = getDevice().getStandardModule(ModuleType.COMMON_EMV);
			// Chip and contactless cards both go to EMV: the listener becomes the EMV callback,
			// and BigDecimal.ZERO is passed as the second amount.
			emvModule.getEmvTransController(listener).startEmv(amount, BigDecimal.ZERO, true);
		}
	}

	@Override
	public byte[] encrypt(WorkingKey wk, String pin, String acctNo) {
		// Builds the PIN length as two decimal digits, then the PIN, then F padding, cut to 16 hex
		// digits. For PIN 1234 that is "04" + "1234" + fourteen F, cut to "041234FFFFFFFFFF".
		String pinField = (String.format("%02d", pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
		// Four zeros plus the 12 digits before the last one. For acctNo 6222021234567890123 (19
		// digits), substring(6, 18) gives "123456789012", so panField is "0000123456789012". An
		// acctNo shorter than 13 characters makes substring throw.
		String panField = "0000" + acctNo.substring(acctNo.length() - 13, acctNo.length() - 1);
		// Both fields are 16 hex digits, so each decodes to 8 bytes and the loop XORs them byte
		// for byte.
		byte[] block = ISOUtils.hex2byte(pinField);
		byte[] pan = ISOUtils.hex2byte(panField);
		for (int i = 0; i < block.length; i++) {
			block[i] ^= pan[i];
		}
		PinInput pinInput = getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
		// The reader encrypts the 8-byte XORed block under slot wk in ECB mode, and that
		// ciphertext is the return value.
		return pinInput.encrypt(EncryptType.ECB, wk, block);
	}

	@Override
	public SwipResult getTrackText(int trackMode) {
		Swiper swiper = getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
		return swiper.readPlainResult();
	}
}
