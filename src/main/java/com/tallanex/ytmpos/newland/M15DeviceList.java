/*
 * Lets the user pick a nearby Bluetooth device and connect the card reader to it. onCreate asks
 * for Bluetooth to be switched on if needed, then starts discovery. ScanBluetoothReceiver fills
 * mFoundDevices and the list adapter in step, so a row position is also an index into
 * mFoundDevices. Tapping a row stops discovery and opens a confirm dialog. Confirming connects on
 * a worker thread through PosPayActivity.me15Until, and the handler turns result messages 1, 3 and
 * 4 into UI changes. On success it sets RESULT_OK and closes the activity.
 */
package com.tallanex.ytmpos.newland;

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

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.PosPayActivity;
import com.tallanex.ytmpos.dralero.ctmpos.DialogMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接界面
 */
public class M15DeviceList extends Activity implements View.OnClickListener{

	private static final String TAG = "M15DeviceList";
	private static final int REQUEST_ENABLE_BT = 1;

	
	private Button search;
	private ListView devicesList;
	private ArrayAdapter<String> mDevicesArrayAdapter;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * The receiver and the handler use this as the Context for toasts and for unregistering the
	 * receiver.
	 */
	private Context mActivity = this;

	private AnimationDrawable animationDrawable;
	private ImageView iv_anim;
	
	private AlertDialog alertDialog;
	private ProgressDialog progress;
	
	//显示提示消息的自定义dialog
	private DialogMessage dialogMessage;
	
	/**
	 * Kept index-aligned with mDevicesArrayAdapter, because addDevice appends to both. It is null
	 * until the first scanLeDevice(true) creates it.
	 */
	public List<BluetoothDevice> mFoundDevices;
	private BluetoothDevice device;
	//整个界面功能为扫描完成后只有点击某个item才会处理其它类宁，所以定义一个全局的变量来标记
	private int mPosition;
	
	/********************************************************************/
	private Dialog mypDialog;
	private Button left;
	private Button right;
	private TextView title_text;
	private TextView title_msg;
	String cur_name;
	/********************************************************************/
	
	//接收自定义广播的广播接收类
	private ScanBluetoothReceiver discoveryReciever = null;
	/**
	 * Built on the main thread, so handleMessage runs on the UI thread, and the connect worker
	 * thread reaches the views through it. Message codes: 1 means the scan is over (also sent when
	 * the user refuses to enable Bluetooth), 3 means connected, 4 means the connection failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Restores the search button and stops the animation. Clearing discoveryReciever lets
			// the next beginss register a fresh receiver.
			case 1:// 搜索完成
				mBluetoothAdapter.cancelDiscovery();
				search.setClickable(true);
				iv_anim.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				//反注册广播
				if (discoveryReciever != null) {
					mActivity.unregisterReceiver(discoveryReciever);
					discoveryReciever = null;
				}
				break;
			case 3:// 连接成功
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();
				// 连接成功后的动作
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();
				dialogMessage.dialogDismiss();
				// Tells the calling activity that a reader is now connected.
				setResult(RESULT_OK);
				finish();
				break;
			case 4:// 连接失败
				// Only the dialogs close, so the activity stays open and the user can tap another
				// device.
				dialogMessage.dialogDismiss();
				if (progress != null && progress.isShowing())
					progress.dismiss();
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetoothset);
		//Will contain the names of found devices
		mDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		dialogMessage = new DialogMessage(this);// 实例化dialog类
		initView();
		// The button stays hidden and unclickable while scanning, and handler message 1 brings it
		// back.
		search.setClickable(false);
		search.setVisibility(View.GONE);
		//打开搜索蓝牙适配器
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
		animationDrawable.start();
		iv_anim.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) { //如果点了确定进行搜索蓝牙
				scanLeDevice(true);
			} else {
				Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_LONG).show();
				// No discovery ran, but message 1 still stops the animation and shows the search
				// button so the user can try again. Because discoveryReciever is null here,
				// nothing gets unregistered.
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Adds the display string and the device at the same index, which is what lets RightListener
	 * map a row back to its device.
	 */
	private void addDevice(BluetoothDevice device, String string) {
		mDevicesArrayAdapter.add(string);
		mFoundDevices.add(device);
		mDevicesArrayAdapter.notifyDataSetChanged();
	}
	
	// 蓝牙搜索
	@SuppressLint("NewApi")
	private void scanLeDevice(boolean enable) {
		// Each scan starts from an empty device list. Passing false only cancels discovery and
		// leaves the receiver registered.
		if (enable) {
			if(mFoundDevices != null){
				mFoundDevices.clear();
			}else{
				mFoundDevices = new ArrayList<BluetoothDevice>();
			}
			beginss();
		} else {
			mBluetoothAdapter.cancelDiscovery();
		}
	}
	
	private void beginss() {
		// Registers only when no receiver is active, so starting a rescan before the finished
		// broadcast does not register a second one.
		if (discoveryReciever == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			// 开始设置配对接收广播监听-
			intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			discoveryReciever = new ScanBluetoothReceiver();
			registerReceiver(discoveryReciever, intentFilter);
		}
		mBluetoothAdapter.startDiscovery();
	}
	
	//搜索设备广播
	public class ScanBluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Drops repeat reports by MAC address: when a device is seen twice, the second
				// broadcast returns here and adds no second row.
				for(int i = 0; i<mFoundDevices.size(); i++){
					if(mFoundDevices.get(i).getAddress().equals(device.getAddress())){
						return;
					}
				}
				String showDevice = "";
				// A device with no name or an empty name still gets a row, shown as "未知设备"
				// followed by its address.
				if (device != null && device.getName() != null && !"".equals(device.getName())){
					showDevice = device.getName() + "\n" + device.getAddress();
					addDevice(device, showDevice);
				}else{
					showDevice = "未知设备" + "\n" + device.getAddress();
					addDevice(device, showDevice);
				}
			}
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				
				// Runs after message 1 is posted, so the "no devices found" toast appears as the
				// search button returns.
				if (mFoundDevices.size() == 0) {
					Toast.makeText(mActivity, "没有搜索到相关设备，请重试", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	private void initView() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
		iv_anim = (ImageView) findViewById(R.id.iv_anim);
		iv_anim.setBackgroundResource(R.drawable.network_anim);
		iv_anim.setVisibility(View.GONE);

		// 获得启动动画对象
		animationDrawable = (AnimationDrawable) iv_anim.getBackground();
		
		//重新搜索按钮
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(this);
		
		
		//蓝牙搜索列表 devicesList
		devicesList = (ListView) findViewById(R.id.list_view1);
		devicesList.setAdapter(mDevicesArrayAdapter);
		devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// RightListener later reads mFoundDevices at this index. That is valid only
				// because rows and devices are appended together.
				mPosition = position;
				try {
					// 点击后第一步停止搜索第二步找到设备
					scanLeDevice(false);
					// Rows come from the device_name layout, which is used as a TextView. cur_name
					// becomes "name\naddress" and is shown in the dialog and in the connecting
					// notice. Any exception here is swallowed.
					TextView textView = (TextView) view;
					String info = textView.getText().toString();
					cur_name = info;
					showChooseDialog();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search:
				// A rescan runs only when the button label is "重新搜索". The visible rows are cleared
				// here, and mFoundDevices is cleared inside scanLeDevice.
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
	
	/**
	 * 确定是否配对
	 */
	public void showChooseDialog() {
		LayoutInflater inflater = LayoutInflater.from(M15DeviceList.this);
		View customFrame = inflater.inflate(
				R.layout.device_conform_layout, null);
		title_text = (TextView) customFrame.findViewById(R.id.title_text);
		title_msg = (TextView) customFrame.findViewById(R.id.title_msg);
		title_text.setText("您选择连接的设备");
		title_msg.setText(cur_name);
		left = (Button) customFrame.findViewById(R.id.device_left_btn);
		right = (Button) customFrame.findViewById(R.id.device_rigth_btn);
		left.setOnClickListener(new LeftListener());// 绑定监听器
		right.setOnClickListener(new RightListener());// 绑定监听器
		ViewGroup.LayoutParams layoutParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mypDialog = new Dialog(M15DeviceList.this,
				R.style.My_Theme_Dialog_Alert2);
		mypDialog.addContentView(customFrame, layoutParams);
		// Back press and outside touches are disabled, so the dialog closes only through the left
		// or right button.
		mypDialog.setCancelable(false);
		mypDialog.setCanceledOnTouchOutside(false);
		try {
			mypDialog.show();
		} catch (Exception e) {
			Log.e("dialog_show", "" + e);
		}
	}

	class LeftListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			mypDialog.dismiss();// 取消弹出框
		}
	}
	
	@SuppressLint("NewApi")
	class RightListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Uses the row tapped last. Discovery is cancelled again before connecting.
			device = mFoundDevices.get(mPosition);
			mBluetoothAdapter.cancelDiscovery();
			if (device != null) {
				// This notice stays up until handler message 3 or 4 dismisses it.
				dialogMessage.noticeDialog("正在连接" + cur_name, 3, null);
				mypDialog.dismiss();// 取消弹出框
				connectDevice(device);
			}
		}
	}
	
	/**
	 * 连接设备
	 * @param device
	 */
	public void connectDevice(final BluetoothDevice device) {
		// Connecting runs off the UI thread. The outcome reaches the handler as message 3 or 4,
		// and exceptions are reported as message 4.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// initController builds a controller for this address. isConnectDevice then
					// tries to connect and returns false instead of throwing, which leads to
					// message 4.
					PosPayActivity.me15Until.initController(device.getAddress());
					Message msg = new Message();
					if(PosPayActivity.me15Until.isConnectDevice()){//连接设备
						msg.what = 3;
					}else{
						// The worker thread cannot show a toast directly, so it posts the toast to
						// the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mActivity, "蓝牙链接异常", 0).show();
							}
						});
						msg.what = 4;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "蓝牙链接异常", Toast.LENGTH_SHORT).show();
						}
					});
					handler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any running discovery and unregisters a receiver that is still active, so
		// broadcasts stop reaching the destroyed activity.
		scanLeDevice(false);
		if(mFoundDevices != null){
			mFoundDevices.clear();
		}
		//反注册广播
		if (discoveryReciever != null) {
			unregisterReceiver(discoveryReciever);
			discoveryReciever = null;
		}
	}
	
}
