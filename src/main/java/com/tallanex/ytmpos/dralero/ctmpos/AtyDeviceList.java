/*
 * Lists the phone's paired Bluetooth devices, first asking the user to turn Bluetooth on when it
 * is off. The tapped device is connected through the shared reader driver in
 * PosPayActivity.stPosUtil. The driver's state callback is forwarded to a Handler created on the
 * UI thread, which closes the wait dialog and then either returns RESULT_OK and finishes, or shows
 * a toast and stays open.
 */
package com.tallanex.ytmpos.dralero.ctmpos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dralero.mpos.bluetooth.BluetoothController;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 思钛蓝牙刷卡器列表：列出已配对的设备，点击后由PosPayActivity的stPosUtil连接，连接成功返回RESULT_OK
 */
public class AtyDeviceList extends Activity {
	/**
	 * onActivityResult matches this code to recognise the reply from the enable-Bluetooth prompt.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> mDevicesArrayAdapter;
	/**
	 * Filled in the same order as the adapter rows, so a click position indexes the matching
	 * device directly.
	 */
	private List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private DialogMessage dialogMessage;

	// 连接结果：3 连接成功，4 连接失败
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The wait dialog is closed for both outcomes before the result is acted on.
			dialogMessage.dialogDismiss();
			if (msg.what == 3) {
				setResult(RESULT_OK);
				finish();
			} else {
				// The page stays open after a failure, so the user can tap the same or another
				// device again.
				Toast.makeText(AtyDeviceList.this, "蓝牙连接失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_device_list);
		dialogMessage = new DialogMessage(this);
		// A device without Bluetooth gets no adapter here, and the isEnabled check below needs
		// one.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView devicesList = (ListView) findViewById(R.id.list_view1);
		devicesList.setAdapter(mDevicesArrayAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				connectDevice(mDevices.get(position));
			}
		});
		// 蓝牙未打开时先请求打开
		if (!mBluetoothAdapter.isEnabled()) {
			// The list is filled only after the user agrees in onActivityResult; declining shows a
			// toast and finishes the page.
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			showBondedDevices();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				showBondedDevices();
			} else {
				Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	private void showBondedDevices() {
		// Rows are appended to mDevices and the adapter in step, so their positions line up.
		for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
			mDevices.add(device);
			mDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		// An empty list only shows a hint, and the page stays open.
		if (mDevices.size() == 0) {
			Toast.makeText(this, "没有已配对的刷卡器，请先在系统蓝牙设置中配对", Toast.LENGTH_LONG).show();
		}
	}

	private void connectDevice(BluetoothDevice device) {
		// CONNECT makes the dialog impossible to cancel and no listener is passed, so the user has
		// to wait for the state callback.
		dialogMessage.noticeDialog("正在连接" + device.getName(), DialogMessage.CONNECT, null);
		// 连接状态在蓝牙线程回调，转到handler处理
		PosPayActivity.stPosUtil.connectBluetooth(device.getAddress(),
				new BluetoothController.BluetoothStateListener() {
					@Override
					public void onStateChange(int state) {
						// Only these two states end the wait; any other state is ignored and the
						// dialog stays up.
						if (state == 3 || state == 4) {
							handler.sendEmptyMessage(state);
						}
					}
				});
	}
}
