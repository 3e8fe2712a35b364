/*
 * Runs a card payment through a Bluetooth card reader. It picks a reader driver from the pos_type
 * extra and opens a device-list screen for result. It then checks the reader's SN with the server,
 * signs in to get working keys, and has the driver load them and read the card. The card data is
 * then handed to SignActivity, used for a balance query, or submitted as a payment. Drivers call
 * back through the PosMainInterface methods, while server replies arrive in the inner NetContent
 * and NetContent2 tasks, whose integer type selects how each reply is parsed. Driver instances sit
 * in static fields shared across instances and are released through closeBluetooth or onDestroy.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bangcle.safekeyboard.PasswordEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.anfpos.Anf01posDeviceList;
import com.tallanex.ytmpos.anfpos.Ans01Main;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.bbpos.BBPOSDeviceList;
import com.tallanex.ytmpos.bbpos.BBPosMainUtil;
import com.tallanex.ytmpos.dralero.ctmpos.AtyDeviceList;
import com.tallanex.ytmpos.dralero.ctmpos.STPosUtils;
import com.tallanex.ytmpos.zaldalia.DynamiP27DeviceList;
import com.tallanex.ytmpos.zaldalia.DynamiP27Main;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.CreditPaymentSignRequestDTO;
import com.tallanex.ytmpos.jsondto.CreditPaymentSignResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PayCreditCardAccountResponseDTO;
import com.tallanex.ytmpos.jsondto.PayCreditCardSlotCardRequestDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.PaymentSignResponseRequestDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymentConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymentConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.SnPmsPosInfoRequestDTO;
import com.tallanex.ytmpos.jsondto.SnPmsPosInfoResponseDTO;
import com.tallanex.ytmpos.liandipos.LDDeviceList;
import com.tallanex.ytmpos.liandipos.LDPosMain;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.newland.M15DeviceList;
import com.tallanex.ytmpos.newland.ME15PosMain;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.PinBlock;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.widget.TopBarView;
import com.tallanex.ytmpos.yinglianpos.YingLianDevce;
import com.tallanex.ytmpos.yinglianpos.YingLianUtil;
import com.tallanex.ytmpos.yinglianpos.YingLianV50SeUtil;
import com.tallanex.ytmpos.yinglianpos.YingLianV50Util;

import java.util.HashMap;
import java.util.Map;

public class PosPayActivity extends BaseActivity implements PosMainInterface {
	private static final String TAG = "PosPayActivity";
	
	@InjectView(R.id.topbar)
    TopBarView mTopBar;
	@InjectView(R.id.linear1)
	LinearLayout mLinearMoney;
	@InjectView(R.id.tv_money)
	TextView mtv_money;
	@InjectView(R.id.pinEdit)
	PasswordEditText pinEdit;
	@InjectView(R.id.pinRadio)
	RadioButton pinRadio;
	@InjectView(R.id.pinRadioText)
	TextView pinRadioText;
	@InjectView(R.id.noPinRadio)
	RadioButton noPinRadio;
	@InjectView(R.id.noPinRadioText)
	TextView noPinRadioText;
	@InjectView(R.id.pinInputLinear)
	LinearLayout mPinInputLinear;
	@InjectView(R.id.pinGroup)
	RadioGroup pinGroup;

	/**
	 * The activity itself, used as the Context for toasts and progress prompts and as the Activity
	 * each driver is built with.
	 */
	private Activity mContext = this;      //上下文
	/**
	 * SN reported by the driver through requestPosBind; it is sent in the binding check and
	 * sign-in and saved to InitApplication before SignActivity opens.
	 */
	private String sn = "";                   //SN号
	private Bundle mBundle;                //数据接收bundle
	private String posName;      //POS机具
	/**
	 * One card-data object per activity, handed to whichever driver is built so the driver fills
	 * it in; toSignActivity later validates this same instance.
	 */
	private BrushCalorieOfConsumptionRequestDTO brushCalorie // 刷卡后的卡信息
			= new BrushCalorieOfConsumptionRequestDTO();

	/**
	 * These static fields outlive the activity instance. closeBluetooth and onDestroy null them,
	 * and the type 3 driver is only built when its field is null, so an instance left from an
	 * earlier screen is reused.
	 */
	public static STPosUtils stPosUtil;// 思钛蓝牙pos操作类
	public static BBPosMainUtil bbPosUtils; // BBPOS蓝牙pos操作类
	public static YingLianUtil yingLianV50Util;
	public static DynamiP27Main dynamiP27Util;
	public static  Ans01Main ans01Util;
	public static LDPosMain ldPosUtil;
	public static ME15PosMain me15Until ;
	/**
	 * Last reply type passed to requestPosBind or requestSignIn.
	 */
	private int netCode = 0;                 //请求网络标志
	/**
	 * Stays 0 when there are no extras, and Bundle.getInt also yields 0 for a missing key; it
	 * picks the driver in onCreate and the branch in most switches below.
	 */
	private int mPosType = 0;                //pos标志:0：思钛，1:Dynamic，2:联迪 3：银联  4.安方卡 5:newland
	/**
	 * Kept only when the activity has no extras; onCreate otherwise replaces it with the converted
	 * amount, which goes to the type 0 driver.
	 */
	private String amt="000000000001";
	/**
	 * Raw real_pay string: shown on screen, converted into amt, and passed unchanged to the
	 * drivers of types 1 to 5 when keys are loaded.
	 */
	private String mMoney = "";    //交易金额
	private BluetoothAdapter bluetoothAdapter;

    /**
     * These codes double as NetContent reply types, so the switch in NetContent.handleResult
     * matches the same values toPay picked.
     */
    private final static int PAY_OK_CODE=0x02;// 刷卡支付
    public static final int REQUEST_ENABLE_BT = 0x3;
	private final static int CHARGE_PHONE_CODE=0x03;// 充值话费
	private final static int GAS_CODE=0x05;// 充值加油卡
	private final static int PERSON_CODE=0x06;// 个人付款
	
	/**
	 * Request codes for the device-list screens started from onCreate; onActivityResult routes on
	 * them.
	 */
	public static final int REQUEST_DEVICE_NEWLAND = 1001;
	public static final int REQUEST_DEVICE_LIST = 1002; // 请求思钛蓝牙设备列表RequestCode
	public static final int REQUEST_DEVICE_BBPOS = 1003; // 请求BBPos 蓝牙设备列表RequestCode
	public static final int REQUEST_DEVICE_OUDA = 1004;
	public static final int REQUEST_DEVICE_YINGLIAN = 1005;
	public static final int REQUEST_DEVICE_DYNAMI = 1007;
	public static final int REQUEST_DEVICEANF= 1008;
	public static final int REQUEST_DEVICE_LD = 1009;          // 请求联迪设备列表RequestCode
	
	/**
	 * Supplies the city code and coordinates attached to payment and balance requests.
	 */
	InitApplication initApp;
    
	/**
	 * ButterKnife.inject must follow setContentView so the views exist, and the radio listener and
	 * driver start must follow inject so the fields are set. With no extras, mPosType stays 0 and
	 * amt keeps its initial value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pos_pay);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.pos_pay_title));
		initApp=InitApplication.getInstance();
		// 初始化数据
		mBundle = getIntent().getExtras();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBundle != null) {
			mBundle.getInt("deal_grade");
			posName = mBundle.getString("posName");
			mMoney = mBundle.getString("real_pay");
			// A018 takes the balance path: the amount row is hidden, the title changes, and
			// toSignActivity later sends a balance query instead of opening SignActivity.
			if("A018".equals(mBundle.getString("business_code"))){
				mLinearMoney.setVisibility(View.GONE);
				mTopBar.setTitle(getResources().getString(R.string.pos_balance_title));
			}
			else if (!"".equals(mMoney) && mMoney != null) {

				mtv_money.setText(mMoney + "元");
				// Only the formatted text from FormatTools.getFormatAmt remains on screen.
				mtv_money.setText( FormatTools.getFormatAmt(mMoney)+ "元");
			}
			mPosType = mBundle.getInt("pos_type");
			// An empty or missing real_pay is converted from "0.00" instead, so once extras exist
			// amt never keeps its initial value.
			if (!"".equals(mMoney) && mMoney != null) {
				amt = FormatTools.changeY2F(mMoney, true);
			} else {
				amt = FormatTools.changeY2F("0.00", true);
			}
		}
		// Choosing no PIN clears the field before hiding it, so switching back shows an empty
		// field rather than an earlier PIN.
		pinGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.pinRadio:
						pinEdit.setVisibility(View.VISIBLE);
						break;
					case R.id.noPinRadio:
						pinEdit.setText("");
						pinEdit.setVisibility(View.GONE);
						break;
				}
			}
		});
		// 获取Log
		AppLog.getLog();
		// 加载驱动...
		switch (mPosType) {
			// Each type builds its driver with this activity as callback and the shared
			// brushCalorie, then opens a device list whose result arrives in onActivityResult.
			// Type 3 builds nothing here because the concrete class depends on the device the user
			// picks.
			case 0://思钛
				stPosUtil = new STPosUtils(mContext, this,brushCalorie);
				gotoDeviceList();
				break;
			case 1://Dynamic
				dynamiP27Util = new DynamiP27Main(mContext, this,brushCalorie);
				dynamiP27Util.init();
				// When isNoBound is set, device selection is skipped and the binding check starts
				// at once, using the SN and type stored in InitApplication.
				if(InitApplication.isNoBound){
					BoundingSuccess(InitApplication.PosType);
				}
				else{
					DynamiDeviceList();
				}
				break;

		case 2://联迪
			ldPosUtil= new LDPosMain(mContext, this, brushCalorie);
			ldPosDeviceList();
			break;
			case 3://银联
				yingLianDeviceList();
				break;
			case 4://安方卡
				ans01Util =new Ans01Main(mContext, this, brushCalorie);
				ans01Util.init();
				// Type 4 skips device selection only when isNoBound is set and Bluetooth is
				// already on; otherwise the device list opens.
				if(InitApplication.isNoBound&&bluetoothAdapter.isEnabled()){
					ans01Util.getSn();
				}
				else{
					gotoANFDeviceList();
				}
				break;
			case 5://newland
				me15Until = new ME15PosMain(mContext, this, brushCalorie);
				me15DeviceList();
				break;
			default:
				AppToast.showShortText(mContext, "没获得pos型号");
				break;
		}
	}

	/**
	 * 加载newland设备设备
	 */
	private void me15DeviceList() {
		Intent serverIntent = new Intent(this, M15DeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_NEWLAND);
	}

	//DynamiP27设备
	private void DynamiDeviceList() {
		Intent serverIntent = new Intent(this, DynamiP27DeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_DYNAMI);
	}

	/**
	 * 加载银联设备
	 */
	private void yingLianDeviceList() {
		Intent serverIntent = new Intent(this, YingLianDevce.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_YINGLIAN);
	}
	
	/**
	 * 加载BBPOS设备
	 */
	private void bbPosDeviceList() {
		Intent serverIntent = new Intent(this, BBPOSDeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_BBPOS);
	}
	
	/**
	 * 加载联迪POS设备
	 */
	private void ldPosDeviceList() {
		Intent serverIntent = new Intent(this, LDDeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_LD);
	}
	
	/**
	 * 加载思钛POS设备
	 */
	private void gotoDeviceList() {
		Intent serverIntent = new Intent(this, AtyDeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICE_LIST);
	}

	/**
	 * 加载ANF设备
	 */
	private void gotoANFDeviceList() {
		Intent serverIntent = new Intent(this, Anf01posDeviceList.class);
		startActivityForResult(serverIntent, REQUEST_DEVICEANF);
	}

	/**
	 * Every branch finishes the activity when the device screen returns anything but RESULT_OK, so
	 * cancelling device selection ends the payment. On success the driver is told to start talking
	 * to the reader, and the following steps come through its callbacks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_ENABLE_BT: {// 蓝牙开启
				if (resultCode == Activity.RESULT_OK) {
					gotoDeviceList();
				} else {
					finish();
				}
				break;
			}

			case REQUEST_DEVICE_NEWLAND: // 操作设备新大陆
				if (resultCode == Activity.RESULT_OK) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							HProgress.prompt(mContext, "请在POS上继续操作");
						}
					});
					me15Until.getSn();
				} else {
					finish();
				}
				break;
			case REQUEST_DEVICE_LIST: // 思钛设备
				if (resultCode == Activity.RESULT_OK) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							HProgress.prompt(mContext, "请在POS上继续操作");
						}
					});
					stPosUtil.getVersion();
				} else {
					finish();
				}
				break;
			case REQUEST_DEVICE_BBPOS: // BbPos 设备
				if (resultCode == Activity.RESULT_OK) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							HProgress.prompt(mContext, "请在POS上继续操作");
						}
					});
					bbPosUtils.getDeviceInfo();
				} else {
					finish();
				}
				break;
			case REQUEST_DEVICE_YINGLIAN: // 银联pos设备
				if (resultCode == Activity.RESULT_OK) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							HProgress.prompt(mContext, "请在POS上继续操作");
						}
					});
					// The TYPE extra picks the concrete driver: a name starting with C70 or c70
					// gets YingLianV50SeUtil, and any other name gets YingLianV50Util.
					String type = data.getStringExtra("TYPE");
					if (type.startsWith("C70") || type.startsWith("c70")) {
						// Because creation sits behind a null check, an instance already in the
						// static field is kept, whichever variant it is.
						if (yingLianV50Util == null) {
							yingLianV50Util = new YingLianV50SeUtil(mContext, this,brushCalorie);
						}
					} else {
						if (yingLianV50Util == null) {
							yingLianV50Util= new YingLianV50Util(mContext, this,brushCalorie);
						}
					}
					yingLianV50Util.init();
				}else{
					finish();
				}
				break;

			case REQUEST_DEVICE_DYNAMI: // DynamicP27设备
				if (resultCode == Activity.RESULT_OK) {
					dynamiP27Util.getSn();
				} else {
					finish();
				}
				break;
			case REQUEST_DEVICEANF: //ANF设备
				if (resultCode == Activity.RESULT_OK) {
					ans01Util.getSn();
				} else {
					finish();
				}
				break;
		}
	}
	
	/**
	 * Tapping the label checks the radio button; setChecked also fires the group listener from
	 * onCreate, which makes the same visibility change.
	 */
	@OnClick(R.id.pinRadioText)
	public void pinClick() {
		if (!pinRadio.isChecked()) {
			pinRadio.setChecked(true);
			pinEdit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * As with pinClick, setChecked also triggers the group listener, so the field is cleared and
	 * hidden by both paths.
	 */
	@OnClick(R.id.noPinRadioText)
	public void noPinClick() {
		if (!noPinRadio.isChecked()) {
			noPinRadio.setChecked(true);
			pinEdit.setText("");
			pinEdit.setVisibility(View.GONE);
		}
	}
	/**
	 * Validates the typed PIN and hands it to the driver for the current type; with the no-PIN
	 * option it goes straight to the card check. An empty PIN, or one shorter than 6 characters,
	 * is rejected with a toast and nothing is sent.
	 */
	@OnClick(R.id.nextBtn)
	public void next(){
		if (pinRadio.isChecked()) {
			String pin = "";
			try {
				// If reading the field throws, pin stays "" and the empty-PIN branch below shows
				// its message.
				pin = pinEdit.getString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("".equals(pin)) {
				pinEdit.setText("");
				AppToast.showLongText(mContext, "请输入密码");
			}
			else if(pin.length()<6){
				AppToast.showLongText(mContext, "密码格式错误");
			}
			else {
				// This progress dialog is dismissed by toSignActivity, or right below for a PIN
				// that fails isValidInt on types 1 and 4.
				HProgress.show(mContext, null);
				// Types 1 and 4 also require FormatTools.isValidInt on the PIN; if the driver call
				// throws, the activity finishes.
				if(mPosType==1){
					try{
						if(FormatTools.isValidInt(pin)){
							dynamiP27Util.setPin(pin);
						}
						else{
							AppToast.showLongText(mContext,"密码格式错误，请输入正确的银行卡密码");
							HProgress.dismiss();
						}
					}
					catch(Exception e){
						finish();
					}
				}
				else if(mPosType==4){
					try{
						if(FormatTools.isValidInt(pin)){
							ans01Util.setPin(pin);
						}
						else{
							AppToast.showLongText(mContext,"密码格式错误，请输入正确的银行卡密码");
							HProgress.dismiss();
						}
					}
					catch(Exception e){
						finish();
					}
				}
				else if(mPosType==5){
					// Type 5 hands the PIN to its driver without the isValidInt check.
					me15Until.me15doPinInput(pin);
				}
				else{
					// Other types build a block with PinBlock.X98GetPinBlock from the PIN and card
					// number; when the driver has not filled in a card number the block stays
					// null.
					byte[] pinBlock = null;
					if (brushCalorie.getCardNo() != null) {
						pinBlock = PinBlock.X98GetPinBlock(pin, brushCalorie.getCardNo());
					}
					encryptPinBlock(pinBlock);
				}
			}
		} else {
			// With no PIN, the card data goes straight to the checks in toSignActivity.
			encryptPinBlock(null);
		}
	}

	/**
	 * A null block, from the no-PIN path or a missing card number, leads to toSignActivity.
	 */
	private void encryptPinBlock(byte[] pinBlock) {
		if (pinBlock == null) {
			toSignActivity(brushCalorie);
		} else {
			switch (mPosType) {
				case 0://思钛
					break;
				case 1://Dynamic
					break;
				case 2://联迪
					break;
				case 3://银联
					break;
			}
		}
	}

	/**
	 * 记录POS返回的SN，并去服务器校验
	 */
	@Override
	public void requestPosBind(int netcode, String sn) {
		// The driver's netcode becomes the NetContent2 reply type of the binding check, so a value
		// of 1 routes the reply to the bound-and-usable check.
		this.netCode = netcode;
		this.sn = sn;
		BoundingSuccess(this.netCode);
	}

	/**
	 * 去服务器验证SN号是否已绑定，是否可用
	 */
	public void BoundingSuccess(int code) {
		// Sends the SN check through NetContent2 with code as the reply type. The SN comes from
		// InitApplication when isNoBound is set, otherwise from the driver's report. A model name
		// containing AF60 is cut down to exactly AF60, so "XAF60Y" is sent as "AF60".
		String url = "PmsPosInfoAction/querySnTBusinessPos.action";
		SnPmsPosInfoRequestDTO posInfoDto = new SnPmsPosInfoRequestDTO();
		if(InitApplication.isNoBound){
			posInfoDto.setSn(InitApplication.PosSn);
		}
		else{
			posInfoDto.setSn(sn);
		}
		if(posName!=null&&!"".equals(posName)&&posName.contains("AF60")){
			posName="AF60";
		}
		posInfoDto.setPosModel(posName); 
		String jsonData = MyGson.toJson(posInfoDto);
		AppLog.i("检测POS请求：", jsonData);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent2(mHandler, code, params).execute(url);
	}

	/**
	 * 签到操作
	 * （1）签到操作依赖SN号，此处已经获取
	 * （2）POS设备进行签到操作，从中获取硬件信息和所需的参数
	 */
	private void requestSignIn(int signCode) {
		// Sends sign-in with reply type signCode, which is 2 from every caller here, so
		// NetContent2 answers by loading working keys. The isNoBound flag and the stored type and
		// SN are then cleared, so the shortcut that skips device selection applies to one pass
		// only.
		String url = "commonAction/signInAction.action";
		CreditPaymentSignRequestDTO signInDto = new CreditPaymentSignRequestDTO();
		if(InitApplication.isNoBound){
			netCode = InitApplication.PosType;
			signInDto.setSn(InitApplication.PosSn);
		}
		else{
			netCode = signCode;
			signInDto.setSn(sn);
		}
		InitApplication.isNoBound=false;
		InitApplication.PosType=0;
		InitApplication.PosSn=null;
		String jsonData = MyGson.toJson(signInDto);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent2(mHandler, signCode, params).execute(url);
	}

	// 主密钥装载
	private void getTMK(String theSecretKey, String workKeyHex) {
		// Splits the working-key string into pink, its check value, mack and its check value, then
		// hands them to the driver for mPosType. An 80-character string splits 32/16/16/16 (0-32,
		// 32-48, 48-64, 64-80). Any other length is read as 16/8/16/8 from the first 48
		// characters, so it must be at least 48 long. A null key or string shows the sign-in
		// failure toast; an empty string does nothing.
		if (null != theSecretKey && null != workKeyHex) {
			if (!"".equals(workKeyHex)) {
				String pink=null;
				String pinkChk=null;
				String mack=null;
				String mackChk=null;
				if(workKeyHex.length()==80){
					pink = workKeyHex.substring(0,32);         //pink
					pinkChk = workKeyHex.substring(32, 48);
					mack = workKeyHex.substring(48,64);       //mack
					mackChk = workKeyHex.substring(64, 80);
				}
				else{
					pink = workKeyHex.substring(0, 16);
					pinkChk = workKeyHex.substring(16, 24);
					mack = workKeyHex.substring(24, 40);
					mackChk = workKeyHex.substring(40, 48);
				}
				String pinkChkStr = pinkChk.substring(0, 8);
				String mackChkStr = mackChk.substring(0, 8);
				// Drivers take different forms. Type 0 gets mack and pink, each followed by the
				// first 8 check characters, plus amt. Types 1 and 4 get raw slices 0-40 and 48-72
				// of the whole string, which needs 72 characters. Type 3 gets the full check
				// values, and types 2 and 5 get the four parts separately.
				switch (mPosType) {
					case 0://思钛
						HProgress.prompt(mContext, "请在POS上继续操作");
						stPosUtil.disperseTMK(theSecretKey, mack + mackChkStr,pink+pinkChkStr,amt);
						break;
					case 1://Dynamic
						dynamiP27Util.importWorkingKey(workKeyHex.substring(0,40),workKeyHex.substring(48,72),mMoney);
						break;
					case 2://联迪
						HProgress.prompt(mContext, "正在装载密钥。。。");
						ldPosUtil.updateKey(pink,mack,pinkChkStr,mackChkStr,mMoney);
						break;
					case 3://银联
						yingLianV50Util.swipOrInsertCard(mMoney,pink+pinkChk,mack+mackChk);
						break;
					case 4://anf

						ans01Util.importWorkingKey(workKeyHex.substring(0,40),workKeyHex.substring(48,72),mMoney);
						break;
					case 5:
						HProgress.prompt(mContext, "正在装载密钥。。。");
						me15Until.setMainKey(pink,mack,pinkChkStr,mackChkStr,mMoney);
						break;
					default:
						break;
				}
			}
		} else {
			AppToast.showLongText(mContext, "签到失败");
		}
	}

	// 校验卡信息后跳转到签名页面
	@Override
	public void toSignActivity(BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		
		// Called by the driver after a card read and by encryptPinBlock. The card data needs a
		// non-empty SN, a card number passing FormatTools.checkBankCard, a validity value and
		// second-track data. Any failure shows the same retry message and finishes the activity.
		HProgress.dismiss();
		String msg = "卡信息读取失败，请重新刷卡";
		if (!"".equals(brushCalorie.getSn()) && null != brushCalorie.getSn()) {
			if (!"".equals(brushCalorie.getCardNo()) && null != brushCalorie.getCardNo()) {
				if(!FormatTools.checkBankCard(brushCalorie.getCardNo())){
					AppToast.showLongText(mContext, msg);
					finish();
				}
				else if (!"".equals(brushCalorie.getCardValid()) && null != brushCalorie.getCardValid()) {
					if (!"".equals(brushCalorie.getTwoTrack()) && null != brushCalorie.getTwoTrack()) {
						// On the A018 path the balance query is sent and the reader released, but
						// the activity stays open; it finishes only if the balance reply reports
						// failure.
						if(mBundle.getString("business_code")!= null&&"A018".equals(mBundle.getString("business_code"))){

							toCheckBalance(brushCalorie);
							closeBluetooth();

						}
						else{
							// payAmount comes from the money extra, not real_pay. The pos type and
							// SN saved to InitApplication are what onCreate, BoundingSuccess and
							// requestSignIn read when isNoBound is set. The card data travels in
							// the Bundle as pos_data.
							brushCalorie.setPayAmount(mBundle.getString("money"));
							Intent toIntent = new Intent(mContext, SignActivity.class);
							InitApplication.PosType=mPosType;
							InitApplication.PosSn=sn;
							mBundle.putSerializable("pos_data",brushCalorie);
							toIntent.putExtras(mBundle);
							startActivity(toIntent);
							// onDestroy calls closeBluetooth again after finish; the null checks
							// there make the second call do nothing for types 1, 2, 4 and 5.
							closeBluetooth();
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							finish();
						}
					} else {
						AppToast.showLongText(mContext, msg);
						finish();
					}
				} else {
					AppToast.showLongText(mContext, msg);
					finish();
				}
			} else {
				AppToast.showLongText(mContext, msg);
				finish();
			}
		} else {
			AppToast.showLongText(mContext, msg);
			finish();
		}
	}

	/**
	 * Without a latitude no request is sent and only a toast appears, so the activity stays on
	 * screen. Otherwise the query reuses the personal-payment request with empty amount, order and
	 * payee fields, and its reply is handled as NetContent2 type 4.
	 */
	private void toCheckBalance(BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		String url = "balanceInquiryAction/searchBalance.action";
		PersonalPaymentConsumptionRequestDTO requestDTO = new PersonalPaymentConsumptionRequestDTO();
		if(initApp.getLatitude()==null){
			AppToast.showLongText(mContext,"获取位置失败，获取位置权限被禁止，请在手机设置或应用授权管理中打开");
		}
		else{
			requestDTO.setBdCityCode(initApp.getCityCode());
							requestDTO.setBdLat(initApp.getLatitude());
							requestDTO.setBdLng(initApp.getLongitude());
			requestDTO.setAmount("");
			requestDTO.setMobilePhone(mBundle.getString("phoneNum"));
			requestDTO.setReason("");
			requestDTO.setPayee("");
			requestDTO.setOrderId("");
			requestDTO.setDealGrade("");
			requestDTO.setDto(brushCalorie);
			requestDTO.setTimeStamp(SystemUtil.getTimeStamp());
			String jsonData = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsonData);
			new NetContent2(mHandler, 4, params).execute(url);
		}
	}

	/**
	 * The null checks keep a driver callback that arrives after ButterKnife.reset from touching
	 * the cleared field.
	 */
	@Override
	public void showPinView(boolean show) {
		if (mPinInputLinear != null && show) {
			mPinInputLinear.setVisibility(View.VISIBLE);
		} else if (mPinInputLinear != null) {
			mPinInputLinear.setVisibility(View.GONE);
		}
	}

	// 密钥装载修改密钥状态
	@Override
	public void workKeySuccess(int netCode, String status) {
		// Reports the key-loading status to the server with the driver-chosen reply type;
		// NetContent2 type 3 only logs the reply.
		String url = "commonAction/conditionAction.action";
		PaymentSignResponseRequestDTO posInfoDto = new PaymentSignResponseRequestDTO();
		posInfoDto.setStatus(status);
		String jsonData = MyGson.toJson(posInfoDto);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent2(mHandler, netCode, params).execute(url);
	}

	/**
	 * Type 3 shuts its driver with exitV50 and clears the static field here instead of going
	 * through closeBluetooth.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
		Log.e("hhy","destroy");
		switch (mPosType) {
			case 0://思钛
				closeBluetooth();
				break;
			case 1://Dynamic
				closeBluetooth();
				break;
			case 2://联迪
				closeBluetooth();
				break;
			case 3://银联
				if (yingLianV50Util != null) {
					yingLianV50Util.exitV50();
				}
				yingLianV50Util = null;
				break;
			case 4://anf
				closeBluetooth();
				break;
			case 5://newland
				closeBluetooth();
				break;
		}
		// HProgress.dismiss runs last for every type, including one outside 0 to 5.
		HProgress.dismiss();
	}
	@Override
	protected void onStop() {
		super.onStop();
		switch (mPosType) {
			case 0://思钛
				break;
			case 1://Dynamic
				break;
			case 2://联迪
				break;
			case 3://银联
				break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		switch (mPosType) {
			case 0://思钛
				break;
			case 1://Dynamic
				break;
			case 2://联迪
				break;
			case 3://银联
				break;
		}
	}
	/**
	 * Disconnects the current driver and nulls its static field so the next screen builds a fresh
	 * one. Type 0 stops its connection but keeps the instance, and type 3 does nothing here
	 * because onDestroy handles it.
	 */
	public void closeBluetooth() {
		AppLog.getLog();
		switch (mPosType) {
			case 0://思钛
				stPosUtil.stopConnection();
				break;
			case 1://Dynamic
				if (dynamiP27Util != null) {
					dynamiP27Util.disconnectDevice();
					dynamiP27Util = null;
				}
				break;
			case 2://联迪
				if (ldPosUtil != null) {
					ldPosUtil.disConnect();
					ldPosUtil = null;
				}
				break;
			case 3://银联
				break;
			case 4://anf
				if (ans01Util != null) {
					ans01Util.disconnectDevice();
					ans01Util = null;
				}
				break;
			case 5://newland
				if (me15Until != null) {
					me15Until.disconnect();
					me15Until = null;
				}
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Driver callback that starts the payment request; toPay picks the request from business_code.
	 */
	@Override
	public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		toPay(brushCalorie);
	}

	/**
	 * Builds one of four payment requests and sends it through NetContent with netCode as the
	 * reply type. The PAY_OK_CODE and PERSON_CODE branches attach the card data passed in, while
	 * the CHARGE_PHONE_CODE and GAS_CODE branches read pos_data from the Bundle.
	 */
	private void requestPay(int netCode,BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		String url = "";
		String jsonData = "";
		
		if(netCode == PAY_OK_CODE){
			url = "creditCardPaymentsAction/payCreditCardSlotCard.action";
			PayCreditCardSlotCardRequestDTO posInfoDto = new PayCreditCardSlotCardRequestDTO();
			posInfoDto.setBdCityCode(initApp.getCityCode());
			posInfoDto.setBdLat(initApp.getLatitude());
			posInfoDto.setBdLng(initApp.getLongitude());
			posInfoDto.setCreditCardNumber(mBundle.getString("card_num"));
			posInfoDto.setDealType(mBundle.getString("deal_type"));
			String deal_grade=mBundle.getString("deal_grade");
			posInfoDto.setDealGrade(deal_grade);
			posInfoDto.setPayAmount(mBundle.getString("money"));
			if (mBundle != null && brushCalorie != null) {
				posInfoDto.setDto(brushCalorie);
			}
			jsonData = MyGson.toJson(posInfoDto);
		}else if(netCode == CHARGE_PHONE_CODE){
			url="prepaidphoneAction/payPhoneConsumption.action";
			PayPhoneConsumptionRequestDTO requestDTO=new PayPhoneConsumptionRequestDTO();
			requestDTO.setBdCityCode(initApp.getCityCode());
							requestDTO.setBdLat(initApp.getLatitude());
							requestDTO.setBdLng(initApp.getLongitude());
			requestDTO.setAmount(mBundle.getString("denomina"));
			requestDTO.setPayamount(mBundle.getString("money"));
			requestDTO.setMinutes(mBundle.getString("time"));
			requestDTO.setProdId(mBundle.getString("pro"));
			requestDTO.setPhoneNumberType(mBundle.getString("phone_type"));
			requestDTO.setMobilePhone(mBundle.getString("phoneNum"));
			String deal_grade=mBundle.getString("deal_grade");
			requestDTO.setDealGrade(deal_grade);
			if (mBundle != null) {
				BrushCalorieOfConsumptionRequestDTO brushCalorie1 = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
				if (null != brushCalorie1) {
					requestDTO.setDto(brushCalorie1);
				}
			}
			jsonData = MyGson.toJson(requestDTO);
			
		}else if(netCode == GAS_CODE){
			
			url="refuelingCardPrepaidPhoneAction/comeOnPaymetCardConsumption.action";
			ComeOnPaymentCardConsumptionRequestDTO requestDTO=new ComeOnPaymentCardConsumptionRequestDTO();
			requestDTO.setBdCityCode(initApp.getCityCode());
							requestDTO.setBdLat(initApp.getLatitude());
							requestDTO.setBdLng(initApp.getLongitude());
			requestDTO.setPayAmount(mBundle.getString("money"));
			requestDTO.setComeOnKaka(mBundle.getString("card_num"));
			requestDTO.setPhoneNumber(mBundle.getString("phoneNum"));
			String deal_grade=mBundle.getString("deal_grade");
			requestDTO.setDealGrade(deal_grade);
			if (mBundle != null) {
				BrushCalorieOfConsumptionRequestDTO brushCalorie1 = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
				if (null != brushCalorie1) {
					requestDTO.setDto(brushCalorie1);
				}
			}
			jsonData = MyGson.toJson(requestDTO);
			
		}else if(netCode == PERSON_CODE){      // 个人付款
			url="personalPaymentAction/searchCardTopayUpdatemation.action" ;

				PersonalPaymentConsumptionRequestDTO requestDTO=new PersonalPaymentConsumptionRequestDTO();
				requestDTO.setBdCityCode(initApp.getCityCode());
				requestDTO.setBdLat(initApp.getLatitude());
				requestDTO.setBdLng(initApp.getLongitude());
				requestDTO.setAmount(mBundle.getString("money"));
				requestDTO.setMobilePhone(mBundle.getString("phoneNum"));
				requestDTO.setReason(mBundle.getString("shopName"));
				requestDTO.setPayee("");
				requestDTO.setOrderId(mBundle.getString("orderNum"));
				// deal_grade is read as an int here and sent as its decimal text, so 3 is sent as
				// "3".
				int deal_grade=mBundle.getInt("deal_grade");
				requestDTO.setDealGrade(deal_grade + "");
				requestDTO.setGroupNumber(mBundle.getString("rate"));
				requestDTO.setGroupNumber(mBundle.getString("hyval"));
				if (null != brushCalorie) {
					brushCalorie.setPayAmount(mBundle.getString("money"));
					requestDTO.setDto(brushCalorie);
				}
				requestDTO.setTimeStamp(SystemUtil.getTimeStamp());
				jsonData = MyGson.toJson(requestDTO);
				
			}
		AppLog.i("刷卡支付请求：", url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		// Payments go through NetContent, whose handleResult finishes this activity after every
		// reply.
		new NetContent(mHandler, netCode, params).execute(url);
	}
	
	/**
	 * A016 maps to PAY_OK_CODE, A006 to CHARGE_PHONE_CODE, A010 to GAS_CODE and A013 to
	 * PERSON_CODE; any other code sends nothing.
	 */
	private void toPay(BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		String businessCode = mBundle.getString("business_code");
		if (businessCode.equals("A016")) { //刷卡支付
			requestPay(PAY_OK_CODE, brushCalorie);
		} else if(businessCode.equals("A006")){  // 充值话费
			
			requestPay(CHARGE_PHONE_CODE, brushCalorie);

		}else if(businessCode.equals("A010")){
			
			requestPay(GAS_CODE, brushCalorie);
			
		}else if(businessCode.equals("A013")){  // 个人付款
			requestPay(PERSON_CODE, brushCalorie);
		}
	}
	
	/**
	 * Handed to each network task as its UI handler: ui_show_dialog shows the progress dialog, and
	 * ui_show_text toasts arg1 and dismisses it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.ui_show_dialog:
					if (mContext != null) {
						HProgress.show(mContext, null);
					}
					break;
				case R.id.ui_show_text:
					if (mContext != null) {
		                AppToast.showLongText(mContext, msg.arg1);
					}
					HProgress.dismiss();
					break;
				case R.id.ui_dismiss_dialog:
					switch (netCode) {
						case 2:// 获取密钥
							break;
						default:
							break;
					}
					break;
			}
		}
	};
	
	/**
	 * Sends one payment request and, on retCode 0, opens PaySuccessActivity with the reply fields
	 * plus the whole Bundle.
	 */
	public class NetContent extends NetAsyncTask {
		
		private int mType = 1;
		private Map<String, String> mParams;
		private String result;
		
		public NetContent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			this.mParams = params;
			this.mType = type;
			setDialogId(1);
		}
		
		@Override
		protected void handlePreExecute() {
		}
		
		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			// params[0] is the action path given to execute, and the requestData map is the body,
			// sent against the POST_URL base. The reply is kept in result; the return value only
			// tells whether one arrived, "0" for a reply and "1" for null.
			String url = params[0];
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, url, mParams);
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}
		
		@Override
		protected void handleResult() {
			// A null or empty reply skips parsing but still reaches finish below.
			if (result != null && !"".equals(result)) {
				AppLog.i(TAG, "刷卡支付请求返回：" + result);
				switch (mType) {
				// Each case parses the reply into its own response class. retCode 0 opens
				// PaySuccessActivity, any other code toasts retMessage, and a reply that parses to
				// null does neither.
				case PAY_OK_CODE:
					PayCreditCardAccountResponseDTO data = (PayCreditCardAccountResponseDTO) MyGson.fromJson(mContext, result, PayCreditCardAccountResponseDTO.class);
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {// 成功
							Intent toIntent = new Intent(mContext, PaySuccessActivity.class);
							toIntent.putExtra("merchatName", data.getMerchatName());
							toIntent.putExtra("payAmount", data.getPayAmount());
							toIntent.putExtra("orderNumber", data.getOrderNumber());
							toIntent.putExtra("tradingHours", data.getTradingHours());
							if (data.getCardNo() != null) {
								toIntent.putExtra("cardNO", data.getCardNo());
							}
							// putExtras runs after the explicit extras, so a Bundle key with the
							// same name replaces the reply's value.
							toIntent.putExtras(mBundle);
							mContext.startActivity(toIntent);
						} else {// 失败
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
					case CHARGE_PHONE_CODE:
						PayPhoneConsumptionResponseDTO dataCharge = (PayPhoneConsumptionResponseDTO) MyGson.fromJson(mContext, result, PayPhoneConsumptionResponseDTO.class);
						if (dataCharge != null) {
							int retCode = dataCharge.getRetCode();
							if (retCode == 0) {// 成功
								Intent toIntent = new Intent(mContext, PaySuccessActivity.class);
								toIntent.putExtra("merchatName", dataCharge.getMobilePhone());
								toIntent.putExtra("payAmount", dataCharge.getAmount());
								toIntent.putExtra("business_name",mBundle.getString("business_name"));
								toIntent.putExtra("tradingHours", dataCharge.getTradingHours());
								toIntent.putExtra("orderNumber", dataCharge.getOrderNumber());
								toIntent.putExtras(mBundle);
								mContext.startActivity(toIntent);
							} else {// 失败
								AppToast.showLongText(mContext, dataCharge.getRetMessage());
							}
						}
						break;
					case GAS_CODE:
						ComeOnPaymentCardConsumptionResponseDTO dataGas = (ComeOnPaymentCardConsumptionResponseDTO) MyGson.fromJson(mContext, result, ComeOnPaymentCardConsumptionResponseDTO.class);
						if (dataGas != null) {
							int retCode = dataGas.getRetCode();
							if (retCode == 0) {// 成功
								Intent toIntent = new Intent(mContext, PaySuccessActivity.class);
								toIntent.putExtra("payAmount", dataGas.getPayAmount());
								toIntent.putExtra("orderNumber", dataGas.getOrderNumber());
								toIntent.putExtra("tradingHours", dataGas.getTradingHours());
								toIntent.putExtra("merchatName", dataGas.getMerchatName());
								toIntent.putExtras(mBundle);
								mContext.startActivity(toIntent);
							} else {// 失败
								AppToast.showLongText(mContext, dataGas.getRetMessage());
							}
						}
						break;
					case PERSON_CODE:
						PersonalPaymentConsumptionResponseDTO dataPerson = (PersonalPaymentConsumptionResponseDTO) MyGson.fromJson(mContext, result, PersonalPaymentConsumptionResponseDTO.class);
						if (dataPerson != null) {
							int retCode = dataPerson.getRetCode();
							if (retCode == 0) {// 成功
								Intent toIntent = new Intent(mContext, PaySuccessActivity.class);
								toIntent.putExtra("payAmount", dataPerson.getPayAmount());
								toIntent.putExtra("orderNumber", dataPerson.getOrderNumber());
								toIntent.putExtra("tradingHours", dataPerson.getTradingHours());
								toIntent.putExtra("merchatName", dataPerson.getMerchatName());
								if (dataPerson.getCardNo() != null) {
									toIntent.putExtra("cardNO", dataPerson.getCardNo());
								}
								if (dataPerson.getAmount() != null) {
									toIntent.putExtra("amount", dataPerson.getAmount());
								}
								if (dataPerson.getSalesSlipPath() != null) {
									toIntent.putExtra("salesslip", dataPerson.getSalesSlipPath());
								}
								toIntent.putExtras(mBundle);
								mContext.startActivity(toIntent);
							} else {// 失败
								AppToast.showLongText(mContext, dataPerson.getRetMessage());
							}
						}
						break;
				}
			}
			// finish runs after every reply, whether or not PaySuccessActivity was started.
			finish();
		}
	}
	
	/**
	 * Handles the setup replies (1 binding check, 2 sign-in, 3 key status) and the balance query
	 * (4). Unlike NetContent, it finishes the activity only when the balance query fails.
	 */
	public class NetContent2 extends NetAsyncTask {
		
		private int mType = 1;
		private Map<String, String> mParams;
		private String result;
		
		public NetContent2(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			this.mParams = params;
			this.mType = type;
			setDialogId(1);
		}
		
		@Override
		protected void handlePreExecute() {
		}
		
		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			String url = params[0];
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, url, mParams);
			if (result != null) {
				return "0";
			} else {
				 return "1"; 
			}
		}
		
		@Override
		protected void handleResult() {
			if (result != null && !"".equals(result)) {
				// The progress dialog is dismissed only for a non-empty reply.
				HProgress.dismiss();
				switch (mType) {
				case 1:// 检测POS是否已经绑定
					SnPmsPosInfoResponseDTO dataPos = (SnPmsPosInfoResponseDTO) MyGson.fromJson(mContext, result, SnPmsPosInfoResponseDTO.class);
					if (dataPos != null) {
						int retCode = dataPos.getRetCode();
						if (retCode == 0) {

							Integer useStatus = dataPos.getUsestatus();
							// useStatus 1 goes straight to sign-in. For any other value, type 0
							// starts a swipe for amt without signing in, and types 1 to 5 sign in
							// anyway.
							if (useStatus == 1) {
								requestSignIn(2);
							} else {
								switch (mPosType) {
									case 0://思钛
										HProgress.prompt(mContext, "请在POS上继续操作");
										stPosUtil.startSwipe(amt);
										break;
									case 1://Dynamic
										requestSignIn(2);
										break;
									case 2://联迪
										requestSignIn(2);
										break;
									case 3://银联
										requestSignIn(2);
										break;
									case 4://anf
										requestSignIn(2);
										break;
									case 5://newland
										requestSignIn(2);
										break;
								}
							}
						} else {// 失败
							AppToast.showLongText(mContext, dataPos.getRetMessage());
						}
					}
					break;
				case 2:// 开始签到
					CreditPaymentSignResponseDTO dataSignIn = (CreditPaymentSignResponseDTO) MyGson.fromJson(mContext, result, CreditPaymentSignResponseDTO.class);
					if (dataSignIn != null) {
						int retCode = dataSignIn.getRetCode();
						if (retCode == 0) {// 成功
							// Type 0 passes getReservedPrivate to getTMK as the working-key
							// string, and the other types pass getWorkKeyFormat.
							String theSecretKey = dataSignIn.getTheSecretKey();
							String workKeyHex = dataSignIn.getReservedPrivate();
							String workKeyFormat = dataSignIn.getWorkKeyFormat();
							switch (mPosType) {
								case 0://思钛
									getTMK(theSecretKey, workKeyHex);
									break;
								case 1://Dynamic
									getTMK(theSecretKey, workKeyFormat);
									break;
								case 2://联迪
									getTMK(theSecretKey, workKeyFormat);
									break;
								case 3://银联
									getTMK(theSecretKey, workKeyFormat);
									break;
								case 4://anf
									getTMK(theSecretKey, workKeyFormat);
									break;
								case 5://newland
									getTMK(theSecretKey, workKeyFormat);
									break;
							}
						} else {// 失败
							AppToast.showLongText(mContext, dataSignIn.getRetMessage());
						}
					}
					break;
				case 3:// 密钥状态修改成功
					AppLog.i(TAG, "密钥状态修改成功：" + result);
					break;
				// A balance success opens PaySuccessActivity marked A018 with the balance amount
				// and does not finish; a failure toasts and finishes.
				case 4:
					PersonalPaymentConsumptionResponseDTO dataPerson = (PersonalPaymentConsumptionResponseDTO) MyGson.fromJson(mContext, result, PersonalPaymentConsumptionResponseDTO.class);
					if (dataPerson != null) {
						int retCode = dataPerson.getRetCode();
						if (retCode == 0) {// 成功
							Intent toIntent = new Intent(mContext, PaySuccessActivity.class);
							toIntent.putExtra("business_code", "A018");
							toIntent.putExtra("orderNumber", dataPerson.getOrderNumber());
							toIntent.putExtra("tradingHours", dataPerson.getTradingHours());
							toIntent.putExtra("merchatName", dataPerson.getMerchatName());
							toIntent.putExtra("balanceAmount", dataPerson.getBalanceAmount());
							if (dataPerson.getCardNo() != null) {
								toIntent.putExtra("cardNO", dataPerson.getCardNo());
							}
							toIntent.putExtras(mBundle);
							mContext.startActivity(toIntent);
						} else {// 失败
							AppToast.showLongText(mContext, dataPerson.getRetMessage());
							finish();
						}
					}
					break;
				}
			}
		}
	}
	
	
}
