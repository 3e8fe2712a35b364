/*
 * Bluetooth must be on before scanning. onCreate scans at once when it is, and otherwise asks the
 * system to enable it and starts the scan from onActivityResult. Each reported device adds one
 * entry to mMacs and one row to the adapter, so a tap maps straight to a MAC. A tap stops the scan
 * and connects, and the connect callback then either finishes the activity or leaves the list up
 * for another attempt.
 */
package com.tallanex.ytmpos.liandipos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 联迪蓝牙设备列表：通过 PosPayActivity.ldPosUtil 搜索读卡器，点击后连接，连接成功返回 RESULT_OK
 */
public class LDDeviceList extends Activity {

	/**
	 * Request code that onActivityResult matches to pick out the enable-Bluetooth reply.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	private ArrayAdapter<String> mDevicesArrayAdapter;
	/**
	 * Kept in step with mDevicesArrayAdapter: both grow only together in onFindBlueDevice, so
	 * index i here is the MAC of row i in the list.
	 */
	private List<String> mMacs = new ArrayList<String>();

	/**
	 * 读卡器搜索和连接的回调，都在主线程
	 */
	public interface LDBluetoothListener {
		public void onFindBlueDevice(String name, String mac);

		public void onDidConnectBlueDevice(boolean connected);
	}

	private LDBluetoothListener bluetoothListener = new LDBluetoothListener() {
		@Override
		public void onFindBlueDevice(String name, String mac) {
			// One row per device: name and address, as the other device lists show them.
			if (!mMacs.contains(mac)) {
				// The contains check drops repeat reports of the same MAC, which keeps mMacs and
				// the adapter rows aligned.
				mMacs.add(mac);
				mDevicesArrayAdapter.add(name + "\n" + mac);
			}
		}

		@Override
		public void onDidConnectBlueDevice(boolean connected) {
			// The connecting prompt shown on tap is closed on both outcomes.
			HProgress.dismiss();
			if (connected) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The list stays open after a failure, but the scan stopped on tap is not
				// restarted here, so only rows already listed can be tried again.
				AppToast.showShortText(LDDeviceList.this, "蓝牙链接异常");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ld_device_list);
		mDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView devicesList = (ListView) findViewById(R.id.list_view1);
		devicesList.setAdapter(mDevicesArrayAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PosPayActivity.ldPosUtil.stopScanBlueDevice();
				HProgress.prompt(LDDeviceList.this, "正在连接" + mDevicesArrayAdapter.getItem(position));
				// position indexes mMacs directly, which relies on the alignment kept in
				// onFindBlueDevice.
				PosPayActivity.ldPosUtil.connectBlueDevice(mMacs.get(position));
			}
		});
		// PosPayActivity.ldPosUtil is dereferenced here and in the handlers without a null check,
		// so it must be set before this activity starts.
		if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			PosPayActivity.ldPosUtil.scanBlueDevice(bluetoothListener);
		} else {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// Scanning starts only if the user agreed to enable Bluetooth. A refusal finishes
			// without calling setResult, so the caller receives RESULT_CANCELED.
			if (resultCode == RESULT_OK) {
				PosPayActivity.ldPosUtil.scanBlueDevice(bluetoothListener);
			} else {
				AppToast.showLongText(this, "蓝牙未打开");
				finish();
			}
		}
	}
}
