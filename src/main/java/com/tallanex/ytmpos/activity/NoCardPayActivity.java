/*
 * Collects card and identity details for a payment made without a physical card, checks them
 * locally, then sends two requests to the same server action. The first asks for an SMS
 * verification code; the second pays. Both go through requestNext, which reads values that
 * judgeInfo has just copied from the form into fields, plus extras passed from the previous page.
 * NetCotnent runs the request and dispatches the reply on the request type. A successful
 * verification reply stores an order number and a reference, which the pay request sends back; a
 * successful payment opens PaySuccessActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.NoCardPayIndividualConsumerResponseDTO;
import com.tallanex.ytmpos.jsondto.NoCardPaymentConsumerInterfaceRequestDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymentWithoutCardRequestDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectInter;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无卡支付
 * 
 */
public class NoCardPayActivity extends BaseActivity implements SelectInter {
	/**
	 * Used both as the type passed to requestNext and as the key handleResult switches on.
	 */
	private static final int NEXT_CODE = 2, VERIFIED_CODE = 1;
	
	@InjectView(R.id.topbar)
	TopBarView mTopBar;//标题栏
	
	@InjectView(R.id.trade_money)
	TextView trade_money;
	@InjectView(R.id.tv_type)
	TextView tv_type;
	@InjectView(R.id.credit_card_num)
	EditText credit_card_num;
	@InjectView(R.id.last_three_num)
	EditText last_three_num;
	@InjectView(R.id.card_validity)
	EditText card_validity;
	@InjectView(R.id.id_card_num)
	EditText id_card_num;
	@InjectView(R.id.real_name)
	EditText real_name;
	@InjectView(R.id.usernameEdit)
	EditText usernameEdit;
	@InjectView(R.id.verifiedEdit)
	EditText verifiedEdit;
	@InjectView(R.id.rl_card_type)
	RelativeLayout rl_card_type;
	@InjectView(R.id.verifiedBtn)
	Button verifiedBtn;
	@InjectView(R.id.nextBtn)
	Button nextBtn;
	
	private String cardValidity;//有效期
	private CommentDialog dialog;//身份类型的选择框
	private List<String> data;//身份数据
	/**
	 * Set only by a successful verification reply; it stays null until then and is sent with the
	 * pay request.
	 */
	private String orderNumber;//验证码接口返回的订单号
	private String reference;//验证码接口返回的参考号
	private Context mContext = this;
	private String id_num;//证件号
	private String realName;//持卡人名
	private String phoneNum;//手机号
	/**
	 * Index into data chosen in the dialog. 0 is the ID card, which changes how judgeInfo
	 * validates.
	 */
	private int id_type = 0;//证件类型
	private String lastThreeNum;//卡背面后三位
	private String verifiedEditStr;//验证码
	private TimeCount mTime;//时间计数器
	/**
	 * Raw field text; it goes through StringTools.subString before it is validated or sent.
	 */
	private String mcardNumStr = "";
	/**
	 * Supplies money, orderNum, phoneNum and shopName to every request and is copied into the
	 * success screen's intent.
	 */
	private Bundle mBundle;//上页传递过来的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_card_pay_layout);
		// Must run before mTopBar or any other view field is used, since they are null until
		// bound.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.no_card_pay));
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		// Attaches the bank-card formatter to the card number field.
		FormatTools.bankCardNumAddSpace(credit_card_num);
		
		// Prefills the amount, ID number and name from the previous page when extras exist.
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			trade_money.setText("￥" + mBundle.getString("money"));
			id_card_num.setText(mBundle.getString("userId"));
			real_name.setText(mBundle.getString("real_name"));
		}
		setData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates verifiedBtn after the activity is gone.
		if (mTime != null) {
			mTime.cancel();
		}
	}
	
	/**
	 * 获取验证码
	 */
	@OnClick(R.id.verifiedBtn)
	public void onLoginClicked(View v) {
		// judgeInfo both validates and copies the form into the fields requestNext reads, so it
		// must run first.
		if (judgeInfo()) {
			requestNext(VERIFIED_CODE);
		}
	}
	
	/**
	 * 发送获取验证码或支付的请求
	 * 
	 * @param type 1 获取验证码，2 支付
	 */
	private void requestNext(int type) {
		// Both steps use this one action; type decides which fields are filled.
		String url = "personalPaymentAction/slotNoCardTopayUpdate.action";
		PersonalPaymentWithoutCardRequestDTO requestPerson = new PersonalPaymentWithoutCardRequestDTO();
		NoCardPaymentConsumerInterfaceRequestDTO requestDTO = new NoCardPaymentConsumerInterfaceRequestDTO();
		requestPerson.setAmount(mBundle.getString("money"));
		requestPerson.setOrderId(mBundle.getString("orderNum"));
		requestPerson.setMobilePhone(mBundle.getString("phoneNum"));
		requestPerson.setReason(mBundle.getString("shopName"));
		requestDTO.setCardNo(StringTools.subString(mcardNumStr)); 
		requestDTO.setCvv2(lastThreeNum);
		requestDTO.setCardValid(cardValidity);
		// Converts the zero-based list index to a two-digit code, e.g. id_type 0 gives "01" and 5
		// gives "06".
		requestDTO.setIdentificationCode("0" + (id_type + 1));
		requestDTO.setCredentials(id_num);
		requestDTO.setName(realName);
		requestDTO.setPhoneNumber(phoneNum);
		// The verification request sends an empty code and no order number or reference. The pay
		// request sends the typed code and both values from the earlier reply.
		if (type == VERIFIED_CODE) {
			requestDTO.setFicationCode("");
		} else {
			requestDTO.setReference(reference);
			requestDTO.setOrderNumber(orderNumber);
			requestDTO.setFicationCode(verifiedEditStr);
		}
		requestPerson.setDto(requestDTO);
		// The whole nested DTO travels as one JSON string under the "requestData" parameter.
		String jsondata = MyGson.toJson(requestPerson);
		AppLog.i("验证请求：", url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsondata);
		// type is passed on so handleResult knows which reply it is parsing.
		new NetCotnent(mHandler,type, params).execute(url);
	}
	
	/**
	 * 数据
	 */
	private void setData() {
		// List order defines id_type: the position picked in the dialog is stored as id_type, so
		// position 0 must stay the ID card.
		data = new ArrayList<String>();
		data.add("身份证");
		data.add("护照");
		data.add("军官证");
		data.add("港澳居民往来内地通行证");
		data.add("台湾居民来往大陆通行证");
		data.add("其他");
	}
	
	/**
	 * 下一步
	 */
	@OnClick(R.id.nextBtn)
	public void nextBtn() {
		// Read here because judgeInfo does not read the verification code field.
		verifiedEditStr = verifiedEdit.getText().toString();
		if (judgeInfo()) {
			// The code is checked only for payment, and only after every other field has passed.
			if (verifiedEditStr == null || "".equals(verifiedEditStr)) {
				AppToast.showLongText(this, this.getString(R.string.verified_code));
				return;
			}
			requestNext(NEXT_CODE);
		}
	}

	/**
	 * 判断输入的信息的规范
	 */
	public boolean judgeInfo() {
		// Takes a fresh copy of every field on each call, so requests always use the current form
		// contents.
		mcardNumStr = credit_card_num.getText().toString();
		lastThreeNum = last_three_num.getText().toString();
		cardValidity = card_validity.getText().toString();
		id_num = id_card_num.getText().toString().trim();
		realName = real_name.getText().toString();
		phoneNum = usernameEdit.getText().toString();
		
		if ("".equals(mcardNumStr)) {
			AppToast.showLongText(this, getString(R.string.inputCardOne));
			return false;
		} else {//准备验证卡号的正确性
			 if (!FormatTools.validateCreditCard(StringTools.subString(mcardNumStr))) {
				 AppToast.showLongText(this, getString(R.string.error_cardnum));
				 return false;
			 }
		}
		if (lastThreeNum == null || "".equals(lastThreeNum)) {
			AppToast.showLongText(this, this.getString(R.string.input_last_card_num));
			return false;
		}
		if (cardValidity == null || "".equals(cardValidity)) {
			AppToast.showLongText(this,this.getString(R.string.input_card_validity));
			return false;
		} else {
			// The length check runs first so substring cannot fail. The first two characters, read
			// as a number, must be at least 15: "1420" gives 14 and is rejected, while "1812"
			// gives 18 and passes.
			if (cardValidity.length() < 2 || Integer.parseInt(cardValidity.substring(0, 2)) < 15) {
				AppToast.showLongText(this, this.getString(R.string.error_card_validity));
				return false;
			}
		}
		if (id_num == null || "".equals(id_num)) {
			AppToast.showLongText(this, this.getString(R.string.input_id_num));
			return false;
		} else {
			// For an ID card, a valid number ends validation with true, so name and phone are not
			// checked. Other types go on to require a name and a phone that passes checkPhone.
			if (id_type == 0) {//身份证：只校验证件号，不再校验姓名和手机号
				if (!FormatTools.checkIdCard(id_num)) {
					AppToast.showLongText(mContext, getString(R.string.check_id_card));
					return false;
				}
				return true;
			}
		}
		if (realName == null || "".equals(realName)) {
			AppToast.showLongText(this, this.getString(R.string.name));
			return false;
		}
		if (phoneNum == null || phoneNum.equals("")) {
			AppToast.showLongText(this, this.getString(R.string.empty_phone));
			return false;
		} else if (phoneNum != null && !FormatTools.checkPhone(phoneNum)) {
			AppToast.showLongText(this, this.getString(R.string.correct_phone));
			return false;
		}
		return true;
	}
	
	/**
	 * 选择证件类型
	 */
	@OnClick(R.id.rl_card_type)
	public void selectIdType() {
		// A new dialog is built on each tap. This activity is passed as its SelectInter, so a
		// choice comes back through textValueListener and positionValueListener.
		dialog = new CommentDialog(this, R.style.mydialog, data, this);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.select_month));
	}
	
	@Override
	public void textValueListener(String value) {
		tv_type.setText(value);
	}
	
	@Override
	public void positionValueListener(int value) {
		id_type = value;
	}
	
	/**
	 * handler消息处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.ui_show_dialog:
				if (mContext != null) {
					HProgress.show(mContext, null);
				}
				break;
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
			case R.id.ui_show_text:
				if (mContext != null) {
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			}
		}
	};
		
	/**
	 * 网络管理类
	 */
	public class NetCotnent extends NetAsyncTask {
		private int mType = 1;//请求类型
		private Map<String, String> mParams;//参数
		private String result;
		
		public NetCotnent(Handler uiHandler, int type,Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... urls) throws Exception {
			// The response body is kept in result for handleResult. The returned "0" or "1" only
			// records whether any body came back.
			result = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);

			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A null or empty body is ignored without any message.
			if (result != null && !"".equals(result)) {
				switch (mType) {
				case VERIFIED_CODE://获取验证码
					NoCardPayIndividualConsumerResponseDTO dataValidation = MyGson.fromJson(mContext, result, NoCardPayIndividualConsumerResponseDTO.class);
					if (dataValidation != null) {
						// For the verification step, reply code 42 means the code was sent. Any
						// other code shows the server's message instead.
						if (dataValidation.getRetCode() == 42) {
							orderNumber = dataValidation.getOrderNumber();//订单号
							reference = dataValidation.getReference();//参考号
							AppToast.showLongText(mContext, getString(R.string.verified_success));
							// The timer is created once and restarted on later verification
							// requests.
							if (mTime == null) {
								mTime = new TimeCount(verifiedBtn);
							}//验证码倒计时
							mTime.start();
						} else {
							AppToast.showLongText(mContext, dataValidation.getRetMessage());
						}
					}
					break;
				case NEXT_CODE://支付
					NoCardPayIndividualConsumerResponseDTO dataSuccess = MyGson.fromJson(mContext, result, NoCardPayIndividualConsumerResponseDTO.class);
					if (dataSuccess != null) {
						int retcode = dataSuccess.getRetCode();
						// Reply code 0 means the payment went through. The extras describe the
						// payment, and the previous page's bundle is added after them.
						if (retcode == 0) {
							Intent intent = new Intent(NoCardPayActivity.this, PaySuccessActivity.class);
							intent.putExtra("payAmount", dataSuccess.getPayAmount());//支付金额(元)
							intent.putExtra("orderNumber", dataSuccess.getOrderNumber());//订单号
							intent.putExtra("tradingHours", dataSuccess.getTradingHours());//交易时间
							intent.putExtra("merchatName", dataSuccess.getMerchatName());//商户名称
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							AppToast.showLongText(mContext, dataSuccess.getRetMessage());
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

}
