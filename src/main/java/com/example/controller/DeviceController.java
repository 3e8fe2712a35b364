package com.example.controller;

import android.content.Context;

import com.example.listener.TransferListener;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * One reader behind its driver: link, keys, card reading and PIN encryption.
 */
public interface DeviceController {
	/** The main key slot the working keys are sent under. */
	int MAIN_KEY_INDEX = 1;
	/** Working key slots, by use. */
	int PIN_WK_INDEX = 2;
	int MAC_WK_INDEX = 3;
	int TRACK_WK_INDEX = 4;

	void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener);

	String getCurrentDriverVersion();

	void connect();

	void disConnect();

	/** The parameters given to init, null before. */
	DeviceConnParams getDeviceConnParams();

	/** The connected reader, for the commands this interface does not wrap. */
	Device getDevice();

	DeviceInfo getDeviceInfo();

	/** Loads a working key sent encrypted under the main key into the slot of its type. */
	void updateWorkingKey(WorkingKeyType type, byte[] data, byte[] checkValue);

	/**
	 * Waits for a card presented one of the given ways and hands it to the listener before returning: a swiped card
	 * through onSwipMagneticCard, a chip card through the EMV callbacks.
	 */
	void startTransfer(Context context, OpenCardType[] types, String showMsg, BigDecimal amount, long timeout,
			TimeUnit unit, CardRule rule, TransferListener listener);

	/** The ANSI X9.8 PIN block of pin and acctNo, encrypted under the working key wk. */
	byte[] encrypt(WorkingKey wk, String pin, String acctNo);

	/** The tracks of the card last read, in clear. */
	SwipResult getTrackText(int trackMode);
}
