/*
 * Waits for a report the reader sends on its own, reusing BluetoothCommander.waitResponse and the
 * shared sequence, and turns a timeout or a reset into a three-byte responseData. The static
 * reporting flag is true only while that wait is under way, which lets completePending turn an
 * early finish into a reset.
 */
package com.dralero.command;

import com.dralero.mpos.bluetooth.BluetoothController;
import com.dralero.mpos.protocol.FrameCodec;
import com.dralero.mpos.util.Log;

public class ReportController {
	public static boolean reporting = false;
	private String tag = "ReportController";
	private BluetoothCommander cmder;

	public ReportController(BluetoothCommander cmder) {
		this.cmder = cmder;
	}

	/**
	 * 查询上报结果：the device reports the outcome of the command it is running (card, PIN, chip)
	 * by itself, so this waits for that report as report() does.
	 */
	public boolean query(byte[] cmd, int timeout) {
		return report(cmd, timeout);
	}

	public boolean report(byte[] cmd, int timeout) {
		boolean established = false;
		FrameCodec r = new FrameCodec();
		// Incremented before the link check, so it advances even when nothing is awaited.
		BluetoothCommander.sequence++;
		if (BluetoothCommander.sequence > 0xFF) {
			BluetoothCommander.sequence = 1;
		}
		if (BluetoothController.getInstance().getState() == 3) {
			BluetoothCommander.responseData = null;
			reporting = true;
			// The timeout is in seconds with 3 added: 30 waits 33000 ms.
			byte[] reponse = cmder.waitResponse((timeout + 3) * 1000);
			int result = (reponse != null) ? r.parseReport(reponse, cmd,
					(byte) BluetoothCommander.sequence) : 2;
			BluetoothCommander.responseData = r.getResponseData();
			if (BluetoothCommander.responseData == null) {
				Log.i(tag, "上报超时");
				BluetoothCommander.responseData = new byte[3];
				BluetoothCommander.responseData[0] = cmd[0];
				BluetoothCommander.responseData[1] = cmd[1];
				BluetoothCommander.responseData[2] = 0x03; // 上报超时
				result = 0;
			}
			if (BluetoothCommander.resetRequested
					|| BluetoothController.isBlueLost == true) {
				Log.i(tag, "复位");
				BluetoothCommander.responseData = new byte[3];
				BluetoothCommander.responseData[0] = cmd[0];
				BluetoothCommander.responseData[1] = cmd[1];
				BluetoothCommander.responseData[2] = 0x33; // 复位
				BluetoothCommander.resetRequested = false;
				BluetoothController.isBlueLost = false;
				result = 0;
			}
			reporting = false;
			// A filled-in result also counts: a report for {0x03, 0x05} that times out yields
			// true, while any code whose second byte is 0x00 yields false.
			if (result == 0 && BluetoothCommander.responseData[1] != 0x00) {
				established = true;
			}
		}

		return established;
	}
}
