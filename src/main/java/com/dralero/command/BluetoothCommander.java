/*
 * Sends one framed command to the card reader over Bluetooth and blocks the caller until a reply
 * packet is dequeued, a timer fires, or the link leaves state 3. sendCommand advances the shared
 * sequence, builds the frame with FrameCodec, writes it, then waitResponse polls the static
 * receivedPackets queue every 50 ms. scheduleTimeout must run before that loop, because the
 * TimeoutTask or completePending ends the loop by setting responseReceived. Every field except
 * timeoutMillis is static, so ReportController shares the sequence, the queue and responseData.
 */
package com.dralero.command;

import com.dralero.mpos.bluetooth.BluetoothController;
import com.dralero.mpos.protocol.FrameCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙通讯命令发送类
 */
public class BluetoothCommander {
	/**
	 * Frame number kept in the range 1 to 0xFF: 0xFF increments to 256 and is reset to 1.
	 */
	public static int sequence = 0;
	public static boolean inProgress = false;
	public static byte[] responseData;
	public static FrameCodec frameCodec = new FrameCodec();
	public static int counter = 0;
	// 蓝牙接收数据的包队列
	public static List<byte[]> receivedPackets = new ArrayList<byte[]>();
	private static byte[] pendingCommand;

	public enum TimeoutLevel {
		ONE, SHORT, MIDDLE, LONG
	}

	private int timeoutMillis = 1000;
	private static Timer timeoutTimer;
	private static volatile boolean responseReceived = false;
	private static byte[] receivedResponse = null;

	public static boolean resetRequested;

	/**
	 * Returns 2 when no packet arrives, otherwise the code from parseResponse; ONE waits 1 s,
	 * SHORT 3 s, LONG 10 s, and anything else 5 s.
	 */
	public synchronized int sendCommand(byte[] cmd, byte[] params, int timeout,
			TimeoutLevel tl) {
		pendingCommand = cmd;
		int result = 2;
		sequence++;
		if (sequence > 0xFF) {
			sequence = 1;
		}
		responseData = null;
		byte[] source = frameCodec.buildFrame((byte) sequence, cmd, params);
		BluetoothController.getInstance().write(source);
		if (tl.equals(TimeoutLevel.SHORT)) {
			timeoutMillis = 3 * 1000;
		} else if (tl.equals(TimeoutLevel.ONE)) {
			timeoutMillis = 1 * 1000;
		} else if (tl.equals(TimeoutLevel.LONG)) {
			timeoutMillis = 10 * 1000;
		} else {
			timeoutMillis = 5 * 1000;
		}
		byte[] responsePacket = waitResponse(timeoutMillis);
		if (responsePacket != null) {
			result = frameCodec.parseResponse(responsePacket, cmd);
		}
		responseData = frameCodec.getResponseData();
		// A reply whose payload starts 00 00 E3 advances the sequence once more, so the next frame
		// skips a number.
		if (1 == result && responseData != null && responseData.length > 0
				&& responseData[0] == 0x00 && responseData[1] == 0x00) {
			switch (responseData[2]) {
			case (byte) 0xE3:
				++sequence;
				break;
			default:
				break;
			}
		}
		return result;
	}

	public static void completePending() {
		// Array equals compares references, so only the very objects held in CommandCodes match,
		// not copies with the same bytes.
		if (pendingCommand != null
				&& (pendingCommand.equals(CommandCodes.cmdGroup3Code1)
						|| pendingCommand.equals(CommandCodes.cmdGroup3Code4)
						|| pendingCommand.equals(CommandCodes.cmdGroup4Code1)
						|| pendingCommand.equals(CommandCodes.cmdGroup4Code4)
						|| pendingCommand.equals(CommandCodes.cmdGroup4Code6)
						|| pendingCommand.equals(CommandCodes.cmdGroup5Code3) || pendingCommand
							.equals(CommandCodes.cmdGroup5Code6))) {
			timeoutTimer.cancel();
			responseReceived = true;
			if (ReportController.reporting) {
				resetRequested = true;
			}
		}
	}

	public synchronized byte[] waitResponse(long timeoutMillis) {
		this.scheduleTimeout(timeoutMillis);
		responseReceived = false;
		receivedResponse = null;
		while (!responseReceived && BluetoothController.getInstance().getState() == 3) {
			if (receivedPackets.size() > 0) {
				receivedResponse = (receivedPackets.get(0));
				receivedPackets.remove(0);
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		// Cancelling stops the timer thread, so a late firing cannot end the next wait.
		timeoutTimer.cancel();
		return receivedResponse;
	}

	public static void scheduleTimeout(long millsPeriod) {
		timeoutTimer = new Timer();
		TimeoutTask timerTask = new TimeoutTask();
		timeoutTimer.schedule(timerTask, millsPeriod);
	}

	static class TimeoutTask extends TimerTask {

		public TimeoutTask() {
		}

		@Override
		public void run() {
			timeoutTimer.cancel();
			responseReceived = true;
		}
	}
}
