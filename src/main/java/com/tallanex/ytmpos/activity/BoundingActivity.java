/*
 * Lists nearby Bluetooth devices found by an Ans01Main scanner, lets the user pick one, and sends
 * the picked device's SN to the server to bind it. onCreate creates the scanner, and onResume
 * starts a scan once Bluetooth is on. Found devices arrive through refreshDevices, and state codes
 * arrive through DeviceState, which passes them to the handler. A row click opens a confirm
 * dialog, and its right button sends the request through NetContent. Its result shows a success
 * dialog or a toast, then finishes the activity after two seconds.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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
import com.tallanex.ytmpos.anfpos.Ans01Main;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.dralero.ctmpos.DialogMessage;
import com.tallanex.ytmpos.jsondto.BoundingSNNumberDTO;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SNReturnCodeDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BoundingActivity extends BaseActivity implements PosMainInterface, View.OnClickListener, Ans01Main.AnfDeviceListener{
	//上下文
	private Context mActivity;
	//对话框左侧按钮
	private Button left;
	// 请求启动蓝牙的常量
	private static final int REQUEST_ENABLE_BT = 1;
	// 动画
	private AnimationDrawable animationDrawable;
	// 数组，封装信息
	private ArrayAdapter<String> mDevicesArrayAdapter;
	// 设备列表
	private ListView devicesList;
	// 搜索设备，关闭，返回
	private Button  right ,search;
	// 蓝牙设备的的适配器
	private BluetoothAdapter mBluetoothAdapter;
	// progress dialog
	private ProgressDialog progress;
	// scan device
	private ImageView iv_anim;
	//dialog提示框
	private AlertDialog alertDialog;
	/**
	 * builder holds the bind-success dialog and dialog holds the waiting dialog shown while the
	 * bind request runs.
	 */
	private Dialog builder,dialog;
	//绑定SN号请求参数
	private BoundingSNNumberDTO snNumber;
	//搜索设备SN号
	private String SNNumber;
	// 打开了dialog显示设备SN号和确认绑定提示
	private Dialog mypDialog;
	private TextView title_text, title_msg;
	// 动画
	private AnimationDrawable waitingAnimation;
	// 正在绑定 动画显示
	private ImageView bounding_waiting;
	//扫描到的设备
	String cur_name;
	/**
	 * MAC address of the picked row, read from list at the clicked position.
	 */
	private String m_devive;
	private static final String TAG = "Anf01posDeviceList";
	// Returns the request code
	public static final int REQUEST_DEVICEANF = 1008;
	/**
	 * Handed to the Ans01Main created in onCreate.
	 */
	private BrushCalorieOfConsumptionRequestDTO brushCalorie = new BrushCalorieOfConsumptionRequestDTO();
	/**
	 * Static, and replaced on every onCreate, so it refers to the instance created by the latest
	 * BoundingActivity, and is cleared when that activity is destroyed.
	 */
	public static Ans01Main ans01Util;
	// The instance this activity created, so onDestroy only clears its own.
	private Ans01Main ownAns01;
	//topBar
	private TopBarView topbar;

	/**
	 * MAC addresses in the order refreshDevices added them, kept in step with the adapter rows so
	 * a row position is also an index here.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Closed by handler cases 1, 1001 and 1004.
	 */
	private DialogMessage dialogMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bounding);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(BoundingActivity.this);
		mActivity = this;
		//选定的设备信息初始化
		mDevicesArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.device_name);
		dialogMessage = new DialogMessage(this);
		initView();
		// The search button stays hidden and the animation runs while the first scan is in
		// progress; handler case 1064 reverses this.
		search.setClickable(false);
		search.setVisibility(View.GONE);
		animationDrawable.start();
		iv_anim.setVisibility(View.VISIBLE);
		// Created here, before onResume, so the scanLeDevice call in onResume finds a non-null
		// ans01Util.
		ans01Util = new Ans01Main(this, this, brushCalorie);
		ownAns01 = ans01Util;
		ans01Util.init();
		ans01Util.setListener(this);
	}


	private void initView() {
		topbar = (TopBarView) this.findViewById(R.id.topbar);
		topbar.setActivity(this);
		topbar.setTitle("MPOS绑定");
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {

					// 取消搜索
					scanLeDevice(false);
					// 获取文本信息
					String info = ((TextView) view).getText().toString();
					cur_name = info;
					// The SN is the first 14 characters of the row text, which starts with the
					// device name. For example, "ABCDEFGHIJKLMN01\nMAC" gives "ABCDEFGHIJKLMN".
					// Shorter text makes substring throw, and the catch drops the click with no
					// dialog.
					SNNumber = cur_name.substring(0, 14);
					snNumber = new BoundingSNNumberDTO();
					//上送参数
					snNumber.setSn(SNNumber);

					// Valid because refreshDevices appends to list and to the adapter together, so
					// position 2 in the view is list.get(2).
					m_devive = list.get(position);
					showChooseDialog();
				} catch (Exception e) {
				}
			}

		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// getDefaultAdapter returns null when the device has no Bluetooth, so no scan is started.
		if (mBluetoothAdapter == null) {
			AppToast.showLongText(mActivity, "检查系统有没有禁掉蓝牙权限");
			return;
		}
		// 判断蓝牙是否开启，关闭情况下则弹出对话框开启蓝牙
		if (!mBluetoothAdapter.isEnabled()) {
			// The user's answer comes back to onActivityResult under REQUEST_ENABLE_BT, and
			// onResume runs again when the prompt closes.
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求启动蓝牙
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				scanLeDevice(true);
			} else {
				Toast.makeText(this, "蓝牙未打开", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scanLeDevice(false);
		if (ownAns01 != null) {
			// Stops the scan first: a scan left running reports its end to the listener.
			if (ownAns01.getController() != null) {
				ownAns01.stopScan();
			}
			ownAns01.setListener(null);
			if (ans01Util == ownAns01) {
				ans01Util = null;
			}
			ownAns01 = null;
		}
	}

	@SuppressLint("NewApi")
	private void scanLeDevice(boolean enable) {
		if (enable) {
			// Clears the MAC list and the visible rows together so duplicate checks start fresh
			// and row positions keep matching MAC indexes.
			list.clear();
			mDevicesArrayAdapter.clear();
			if (ans01Util != null) {
				ans01Util.startScan();
			} else {
				AppToast.showShortText(mActivity,"开启蓝牙扫描失败，请重试");
				finish();
			}
		}
	}

	@Override
	public void requestPosBind(int type, String sn) {

	}

	@Override
	public void showPinView(boolean isShow) {

	}

	@Override
	public void toSignActivity(BrushCalorieOfConsumptionRequestDTO brushCalorie) {

	}

	@Override
	public void workKeySuccess(int type, String status) {

	}

	@Override
	public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO brushCalorie) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// A rescan is started only when the button shows the rescan label.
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
	 * Builds a non-cancelable confirm dialog showing the full row text; the left button only
	 * closes it, and the right button starts the bind request.
	 */
	public void showChooseDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.device_conform_layout, null);
		title_text = (TextView) textEntryView.findViewById(R.id.title_text);
		title_msg = (TextView) textEntryView.findViewById(R.id.title_msg);
		title_text.setText("您选择连接的设备");
		title_msg.setText(cur_name);
		left = (Button) textEntryView.findViewById(R.id.device_left_btn);
		right = (Button) textEntryView.findViewById(R.id.device_rigth_btn);
		left.setOnClickListener(new LeftListener());
		right.setOnClickListener(new RightListener());

		ViewGroup.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mypDialog = new Dialog(this, R.style.My_Theme_Dialog_Alert2);
		mypDialog.addContentView(textEntryView, layoutParams);
		mypDialog.setCancelable(false);
		mypDialog.setCanceledOnTouchOutside(false);
		// A failure to show the dialog is only logged.
		try {
			mypDialog.show();
		} catch (Exception e) {
			Log.e("dialog_show", e + "");
		}
	}

	@Override
	public void refreshDevices(String devices, String macAddr) {
		// A linear search by MAC, so a device reported again is ignored; with list ["A","B"], a
		// report for "B" returns here without adding a row.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(macAddr)) {
				return;
			}
		}
		AppLog.i(TAG, "2016123" + devices + "==" + macAddr);
		// Row text is the name, a newline, then the MAC; onItemClick reads the SN from the start
		// of it.
		mDevicesArrayAdapter.add(devices+"\n"+macAddr);
		list.add(macAddr);
		mDevicesArrayAdapter.notifyDataSetChanged();
	}

	@Override
	public void DeviceState(int msg) {
		// Scanner events are passed as message codes so the UI changes run in handleMessage on the
		// thread that created the activity.
		if(handler!=null){
			handler.sendEmptyMessage(msg);
		}


	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only closes the DialogMessage.
			case 1:
				dialogMessage.dialogDismiss();
				break;
			// Closes the open dialogs, returns RESULT_OK to the caller and closes this screen.
			case 1001:
				if(alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				if(alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				dialogMessage.dialogDismiss();
				setResult(RESULT_OK);
				finish();
				break;
			// Closes the open dialogs but keeps this screen open.
			case 1004:
				dialogMessage.dialogDismiss();
				if(progress != null && progress.isShowing()){
					progress.dismiss();
				}
				if(alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				break;

			// Shows the search button again and stops the scan animation so the user can rescan.
			case 1064:
				search.setClickable(true);
				iv_anim.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				break;
			}
		}

	};

	//set listener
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
			String url = "PmsPosInfoAction/mercModel.action";
			Map<String, String> params = new HashMap<String, String>();
			// The whole SN DTO goes as JSON in a single "requestData" form field.
			params.put("requestData", MyGson.toJson(snNumber));
			mypDialog.dismiss();
			// This waiting dialog is closed in handleResult, or in onPostExecute when no response came.
			dialog = new Dialog(mActivity, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View view = inflater.inflate(R.layout.layout_bounding_waiting, null);
			bounding_waiting = (ImageView) view.findViewById(R.id.bounding_anim);
			bounding_waiting.setBackgroundResource(R.drawable.network_anim);
			waitingAnimation = (AnimationDrawable) bounding_waiting.getBackground();
			waitingAnimation.start();
			dialog.setContentView(view);
			dialog.show();
			// The relative action path becomes params[0] in handleNetworkProcess.
			new NetContent(params).execute(url);
		}

	}
	public class NetContent extends NetAsyncTask {
		// post请求参数
		private Map<String, String> mParams;
		public NetContent(Map<String, String> params) {
			mParams = params;
			setDialogId(1);
		}

		// 返回的数据
		private String result;

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			// Any non-null response maps to "0", and no response maps to "1"; onPostExecute checks
			// this code.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {
			dialog.dismiss();
			if (result != null) {
				SNReturnCodeDTO bounding = (SNReturnCodeDTO) MyGson.fromJson(mActivity, result,
						SNReturnCodeDTO.class);
				// A response that cannot be parsed shows a failure toast and leaves the screen
				// open.
				if (bounding == null) {
					AppToast.showShortText(mActivity, "绑定失败");
				}
				if (bounding != null) {
					final Timer t = new Timer();
					dialog.dismiss();// 取消正在显示的对话框
					// A retCode of 0 means success: the merchant model and two images go into
					// InitApplication statics for other screens.
					if(bounding.getRetCode()==0){
						InitApplication.mercModel = bounding.getMercModel();
						InitApplication.image1 = bounding.getImg1();
						InitApplication.image = bounding.getNewVipRedImage();
						builder = new Dialog(mActivity,R.style.dialog);
						LayoutInflater inflater=LayoutInflater.from(mActivity);
						View view = inflater.inflate(R.layout.layout_bound_success, null);
						builder.setContentView(view);
						builder.show();
						//控制对话框显示位置
						Window window=builder.getWindow();
						WindowManager.LayoutParams wl = window.getAttributes();
						// Window values are in pixels: the dialog is 900 by 900, placed 300 below
						// the top and centred horizontally.
						wl.y = 300;
						wl.width = 900;
						wl.height = 900;
						window.setAttributes(wl);
						window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						// After 2000 ms the timer thread closes the activity and the dialog, then
						// cancels its own Timer.
						t.schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
								builder.dismiss();
								t.cancel();
							}
						}, 2000);// 2秒后再执行该方法
					}else{
						// Falls back to a generic failure text when the server sends no message.
						String retMsg = "绑定失败";
						if (bounding.getRetMessage() != null) {
							retMsg = bounding.getRetMessage();
						}
						Toast toast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.setText(retMsg);
						toast.show();
						t.schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
								t.cancel();
							}
						}, 2000);// 2秒后再执行该方法
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Without a response handleResult is not called, so the waiting dialog is closed here.
			if (!"0".equals(result)) {
				dialog.dismiss();
				AppToast.showShortText(mActivity, "绑定失败");
			}
		}

	}
}
