/*
 * Activity that discovers classic Bluetooth devices, lists them and connects to the one the user
 * confirms. onCreate enables Bluetooth if needed and starts discovery. ScanBluetoothReceiver fills
 * mDevicesArrayAdapter and mFoundDevices in step, so a list position indexes the matching device.
 * Tapping a row stops the scan and opens a confirm dialog whose right button runs
 * BluetoothConnectionBluetoothTask. The task reports back through deviceConnected or disConnected,
 * which post CONNECT or FAILE to handler; CONNECT returns the chosen row text as the "TYPE" result
 * and finishes.
 */
package com.tallanex.ytmpos.yinglianpos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.dralero.mpos.bluetooth.BluetoothController;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.dralero.ctmpos.DialogMessage;

import java.util.ArrayList;
import java.util.List;

public class YingLianDevce extends Activity implements View.OnClickListener,
                                                               YingLianDeviceConnectdStateListener {

	private AlertDialog alertDialog;
	private Context mActivity = YingLianDevce.this;
	private static final int REQUEST_ENABLE_BT = 1;
	private BluetoothAdapter mBluetoothAdapter;

	private BluetoothDevice device;
	private ProgressDialog progress;
	/**
	 * FAILE and CONNECT are message codes for handler; they also equal the states 4 and 3 that
	 * MyBluetoothListener forwards unchanged.
	 */
	private static final int FAILE = 4;
	private static final int CONNECT = 3;

	private DialogMessage dialogMessage;

	private Button search;
	private ListView devicesList;
	private ArrayAdapter<String> mDevicesArrayAdapter;

	/**
	 * Parallel to mDevicesArrayAdapter: both are appended together in addDevice, so index i in one
	 * matches row i in the other.
	 */
	public  List<BluetoothDevice> mFoundDevices;
	private static final long SCAN_PERIOD = 10000;
	private int mPosition;
	private AnimationDrawable animationDrawable;
	private ImageView iv_anim;
	private ScanBluetoothReceiver mScanBluetoothReceiver = null;

	/**
	 * Runs all UI changes for scan end, connect success and connect failure on the main thread.
	 * Message 1 ends scanning: it stops discovery, shows the search button again, stops the
	 * animation and unregisters the receiver. The null check and the reset to null keep a later
	 * onDestroy from unregistering it a second time.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mBluetoothAdapter.cancelDiscovery();
				search.setClickable(true);
				iv_anim.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				if (null != mScanBluetoothReceiver) {
					mActivity.unregisterReceiver(mScanBluetoothReceiver);
					mScanBluetoothReceiver = null;
				}

				break;
			case 2:

				break;
			// On success the chosen row text (name or label plus address) is handed back to the
			// caller as the "TYPE" extra, and the activity closes.
			case CONNECT:

				if (null != alertDialog && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				if (null != alertDialog && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				  dialogMessage.dialogDismiss();
				Intent i = new Intent();
				i.putExtra("TYPE", cur_name);
				setResult(Activity.RESULT_OK, i);

				finish();
				break;
			// On failure the dialogs are dismissed and the activity stays open so the user can
			// pick again.
			case FAILE:
				dialogMessage.dialogDismiss();
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				break;
			}
		}
	};

	@SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetoothset);
		mDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		dialogMessage = new DialogMessage(this);
		// initView must run first because it assigns mBluetoothAdapter, which is used on the next
		// lines.
		initView();
		search.setClickable(false);
		search.setVisibility(View.GONE);
		// If Bluetooth is off, scanning waits for the enable request; onActivityResult starts it
		// only when the user accepts.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
		animationDrawable.start();
		iv_anim.setVisibility(View.VISIBLE);
	}

	/**
	 * enable=true starts a new device list and begins discovery; false only cancels discovery and
	 * leaves the list and the receiver as they are.
	 */
	@SuppressLint("NewApi") private void scanLeDevice(final boolean enable) {
		if (enable) {
			mFoundDevices = new ArrayList<BluetoothDevice>();
			this.beginss();
		} else {
			mBluetoothAdapter.cancelDiscovery();
		}
		invalidateOptionsMenu();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				scanLeDevice(true);
			} else {
				Toast.makeText(this, "", 1).show();
			}
		}
	}

	/**
	 * The receiver is created only if absent. Message 1 and onDestroy null it after unregistering,
	 * so each scan registers a fresh one.
	 */
	private void beginss() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		if (null == mScanBluetoothReceiver) {
			mScanBluetoothReceiver = new ScanBluetoothReceiver(this);
		}
		mActivity.registerReceiver(mScanBluetoothReceiver, intentFilter);

		mBluetoothAdapter.startDiscovery();
	}

	private void initView() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		iv_anim = (ImageView) findViewById(R.id.iv_anim);
		iv_anim.setBackgroundResource(R.drawable.network_anim);
		iv_anim.setVisibility(View.GONE);
		animationDrawable = (AnimationDrawable) iv_anim.getBackground();
		search = (Button) this.findViewById(R.id.search);
		search.setOnClickListener(this);
		devicesList = (ListView) this.findViewById(R.id.list_view1);
		devicesList.setAdapter(mDevicesArrayAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				mPosition = position;
				try {
					// Stopping discovery and posting message 1 resets the scan UI before the
					// confirm dialog appears. Any exception here is swallowed, so no dialog is
					// shown.
					scanLeDevice(false);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					String info = ((TextView) view).getText().toString();
					cur_name = info;
					showChooseDialog();
				} catch (Exception e) {

				}
			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// The button acts only when its label equals the literal "重新搜索". The adapter is
			// cleared here, and scanLeDevice(true) replaces mFoundDevices, so the two stay
			// aligned.
			if (search.getText().toString().equals("重新搜索")) {
				search.setClickable(false);
				search.setVisibility(View.GONE);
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

	private Dialog mypDialog;
	private TextView title_text;
	private TextView title_msg;
	private String cur_name;
	private Button left;
	private Button right;

	/**
	 * Builds a non-cancellable confirm dialog showing cur_name. The left button only dismisses it;
	 * the right button starts the connection. A failure in show() is logged, not thrown.
	 */
	public void showChooseDialog() {
		View customFrame = LayoutInflater.from(this).inflate(
				R.layout.device_conform_layout, null);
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
		mypDialog.setCancelable(false);
		mypDialog.setCanceledOnTouchOutside(false);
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

			// Relies on mFoundDevices and the adapter still being aligned. A rescan between tap
			// and confirm would change what mPosition points to.
			device = mFoundDevices.get(mPosition);
			mBluetoothAdapter.cancelDiscovery();
			if (device != null) {
				dialogMessage.noticeDialog("正在连接" + cur_name,
						CONNECT, null);

				connectDevice(device);
				mypDialog.dismiss();
			}
		}
	}

	/**
	 * This activity is passed both as the Activity for toasts and as the state listener that
	 * receives the result.
	 */
	public void connectDevice(BluetoothDevice mDeviceStatic) {

		BluetoothConnectionBluetoothTask task =
				new BluetoothConnectionBluetoothTask(mDeviceStatic, this, this);
		task.execute();
	}

	/**
	 * Cancels discovery, empties the device list and unregisters the receiver if a scan is still
	 * registered.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		scanLeDevice(false);
		if (mFoundDevices != null) {
			mFoundDevices.clear();
		}
		if (null != mScanBluetoothReceiver) {
			mActivity.unregisterReceiver(mScanBluetoothReceiver);
			mScanBluetoothReceiver = null;
		}
	}

	public class ScanBluetoothReceiver extends BroadcastReceiver {
		private YingLianDevce mActivity = null;

		/**
		 * This field shadows the outer mActivity; it is used only for the toast in onReceive.
		 */
		public ScanBluetoothReceiver(Activity activity) {
			this.mActivity = (YingLianDevce) activity;
		}

		private void addDevice(BluetoothDevice bluetoothDevice, String showDevice) {
			mDevicesArrayAdapter.add(showDevice);
			mFoundDevices.add(bluetoothDevice);
			mDevicesArrayAdapter.notifyDataSetChanged();
		}

		@Override public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			BluetoothDevice bluetoothDevice =
					intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				String showDevice;
				if (bluetoothDevice == null) {
					return;
				}

				// Duplicates are dropped by address, because discovery can report the same device
				// more than once.
				for (int i = 0; i < mFoundDevices.size(); i++) {
					if (mFoundDevices.get(i).getAddress()
					                 .equals(bluetoothDevice.getAddress())) {
						return;
					}
				}
				try {
					// The label is the device name unless the name is null, empty or "None".
					// Otherwise the first two address octets are joined, e.g. "AB:AB:01:02:03:04"
					// becomes "ABAB", which gives the "C70" label; any other prefix gives the
					// unknown-device label.
					if (bluetoothDevice.getName() != null && !bluetoothDevice.getName()
					                                                         .equals("")
							    && !bluetoothDevice.getName()
					                                   .equals("None")) {
						showDevice = bluetoothDevice.getName() + "\n"
								             + bluetoothDevice.getAddress();
						addDevice(bluetoothDevice, showDevice);

					} else {
						String[] mac = bluetoothDevice.getAddress()
						                              .split(":");
						String macFan = mac[0] + mac[1];

						if (macFan.equals("ABAB")) {
							showDevice = "设备名称: C70" + "\n" + bluetoothDevice.getAddress();

							addDevice(bluetoothDevice, showDevice);
						} else {
							showDevice = "设备名称:未知设备" + "\n"
									             + bluetoothDevice.getAddress();
							addDevice(bluetoothDevice, showDevice);
						}
					}
				} catch (Exception e) {
					return;
				}

			} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
				// When discovery ends, the same message 1 as a row tap restores the UI, and a
				// toast appears if nothing was found.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				if (mFoundDevices.size() == 0) {
					Toast.makeText(mActivity, "没有搜索到相关设备，请重试", 1)
					     .show();
				}

			} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			}
		}
	}

	public class MyBluetoothListener
			implements BluetoothController.BluetoothStateListener {

		/**
		 * Forwards states 2, 3 and 4 as the same message codes. Any other state sends what=0,
		 * which no handler case matches.
		 */
		@Override public void onStateChange(int state) {

			Message msg = new Message();
			switch (state) {
			case 2:
				msg.what = 2;
				break;
			case 3:
				msg.what = 3;
				break;
			case 4:
				msg.what = 4;
				break;
			default:
				break;
			}
			handler.sendMessage(msg);
		}
	}
	/**
	 * Called from the task's onPostExecute on the UI thread; posting CONNECT routes the result
	 * through the same handler cleanup.
	 */
	@Override public void deviceConnected() {
		 Message msg = new Message();
				msg.what = CONNECT;
				handler.sendMessage(msg);
	}

	@Override public void disConnected() {
		Message msg = new Message();
		msg.what = FAILE;
		handler.sendMessage(msg);
	}
}
