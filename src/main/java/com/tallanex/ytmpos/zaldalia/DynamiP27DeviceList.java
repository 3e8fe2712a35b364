/*
 * Activity that lists reader devices found by the DynamiP27Main instance shared through
 * PosPayActivity and connects the one the user picks. It registers itself as that instance's
 * listener, asks for Bluetooth to be turned on if needed, and then starts a scan. refreshDevices
 * adds each new address as a row, and DeviceState forwards state codes to the handler, which stops
 * the spinner when the scan ends or finishes the activity with RESULT_OK on connection. Tapping a
 * row opens a confirm dialog whose right button shows a progress notice and calls connectDevices
 * with that row's address. onDestroy removes the listener and any pending messages.
 */
package com.tallanex.ytmpos.zaldalia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.dralero.ctmpos.DialogMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic P27蓝牙pos设备列表：扫描，选择并连接设备，连接成功后返回RESULT_OK
 */
public class DynamiP27DeviceList extends Activity implements View.OnClickListener, DynamiP27Main.DynamiDeviceListener {

	private static final String TAG = "DynamiP27DeviceList";
	private static final int REQUEST_ENABLE_BT = 1;

	private Button search;
	private ListView devicesList;
	private ArrayAdapter<String> mDevicesArrayAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Used as the Toast context inside the handler, where this refers to the Handler.
	 */
	private Context mActivity = this;
	private AnimationDrawable animationDrawable;
	private ImageView iv_anim;
	private DialogMessage dialogMessage;

	private Dialog mypDialog;
	private Button left;
	private Button right;
	private TextView title_text;
	private TextView title_msg;
	/**
	 * Text of the last tapped row, device name and address joined by a newline, shown in the
	 * confirm dialog.
	 */
	String cur_name;
	/**
	 * MAC address of the last tapped row, taken from list at the same position; this is what
	 * connectDevices receives.
	 */
	private String m_devive;
	/**
	 * One MAC address per adapter row, in the same order.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Not created here: onCreate takes the static instance from PosPayActivity, so that instance
	 * must exist before this activity starts.
	 */
	private DynamiP27Main dynamiP27Util;

	/**
	 * Device states from DynamiP27Main: 0x01 connect failed, 0x3E9 connected, 0x428 scan finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// DeviceState posts the raw state code as msg.what, so every UI change for a device
			// state runs here on the thread that created the handler.
			switch (msg.what) {
			case 0x01:
				dialogMessage.dialogDismiss();
				break;
			case 0x3E9:
				dialogMessage.dialogDismiss();
				setResult(RESULT_OK);
				finish();
				break;
			case 0x428:
				search.setClickable(true);
				iv_anim.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				// An empty address list when the scan ends means no device was reported, so the
				// user is asked to retry.
				if (list.size() == 0) {
					Toast.makeText(mActivity, "没有搜索到相关设备，请重试", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetoothset);
		mDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		dialogMessage = new DialogMessage(this);
		initView();
		// The search button stays hidden and unclickable until the scan ends or Bluetooth is
		// refused, so a second scan cannot be started while one runs.
		search.setClickable(false);
		search.setVisibility(View.GONE);
		dynamiP27Util = PosPayActivity.dynamiP27Util;
		dynamiP27Util.setListener(this);
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
		// The spinner starts in both branches, including while the enable-Bluetooth request is
		// pending; onActivityResult stops it if the user declines.
		animationDrawable.start();
		iv_anim.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				scanLeDevice(true);
			} else {
				Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_LONG).show();
				animationDrawable.stop();
				iv_anim.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				search.setClickable(true);
			}
		}
	}

	/**
	 * The scan stops by itself after its timeout, or when a device connects.
	 */
	private void scanLeDevice(boolean enable) {
		// Only enable=true does anything. The address list is emptied first so that the duplicate
		// check in refreshDevices covers this scan only; the adapter rows are cleared separately
		// by the search button.
		if (enable) {
			list.clear();
			dynamiP27Util.startScan();
		}
	}

	private void initView() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		iv_anim = (ImageView) findViewById(R.id.iv_anim);
		iv_anim.setBackgroundResource(R.drawable.network_anim);
		iv_anim.setVisibility(View.GONE);
		animationDrawable = (AnimationDrawable) iv_anim.getBackground();
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(this);
		devicesList = (ListView) findViewById(R.id.list_view1);
		devicesList.setAdapter(mDevicesArrayAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cur_name = ((TextView) view).getText().toString();
				m_devive = list.get(position);
				showChooseDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The button rescans only when its label is 重新搜索; with any other label a click does
			// nothing.
			if (search.getText().toString().equals("重新搜索")) {
				search.setClickable(false);
				search.setVisibility(View.GONE);
				// Adapter rows are cleared here and addresses in scanLeDevice, which keeps row i
				// matched to list entry i for onItemClick.
				mDevicesArrayAdapter.clear();
				scanLeDevice(true);
				animationDrawable.start();
				iv_anim.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	public void showChooseDialog() {
		View customFrame = LayoutInflater.from(this).inflate(R.layout.device_conform_layout, null);
		title_text = (TextView) customFrame.findViewById(R.id.title_text);
		title_msg = (TextView) customFrame.findViewById(R.id.title_msg);
		title_text.setText("您选择连接的设备");
		title_msg.setText(cur_name);
		left = (Button) customFrame.findViewById(R.id.device_left_btn);
		right = (Button) customFrame.findViewById(R.id.device_rigth_btn);
		left.setOnClickListener(new LeftListener());
		right.setOnClickListener(new RightListener());
		ViewGroup.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mypDialog = new Dialog(this, R.style.My_Theme_Dialog_Alert2);
		mypDialog.addContentView(customFrame, layoutParams);
		// Neither Back nor an outside touch cancels the dialog, so it closes only through its two
		// buttons.
		mypDialog.setCancelable(false);
		mypDialog.setCanceledOnTouchOutside(false);
		// If showing the dialog fails, the error is only logged and the user sees no dialog.
		try {
			mypDialog.show();
		} catch (Exception e) {
			Log.e("dialog_show", "" + e);
		}
	}

	class LeftListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mypDialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	class RightListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The notice stays up until state 0x3E9 or 0x01 closes it.
			dialogMessage.noticeDialog("正在连接" + cur_name, 0x3E9, null);
			mypDialog.dismiss();
			// The dialog is dismissed before connecting; the outcome comes back later through
			// DeviceState.
			dynamiP27Util.connectDevices(m_devive);
		}
	}

	@Override
	public void refreshDevices(String deviceName, String address) {
		// Linear search of the known addresses: a device the scan reports again is ignored, so
		// each address gets one row even if its name differs.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(address)) {
				return;
			}
		}
		// Row text is the name, a newline and the address, and cur_name later takes this whole
		// text.
		mDevicesArrayAdapter.add(deviceName + "\n" + address);
		list.add(address);
		mDevicesArrayAdapter.notifyDataSetChanged();
	}

	@Override
	public void DeviceState(int state) {
		// Passes the state straight through as msg.what; codes other than the three the handler
		// knows fall to its default branch and are ignored.
		handler.sendEmptyMessage(state);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the listener and the queued messages keeps late scan or connect callbacks from
		// touching this finished activity's views.
		dynamiP27Util.setListener(null);
		handler.removeCallbacksAndMessages(null);
	}
}
