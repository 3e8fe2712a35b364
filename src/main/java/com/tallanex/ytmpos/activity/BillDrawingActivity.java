/*
 * Shows the details of one withdrawal bill and lets the user retry the withdrawal. onCreate reads
 * orderId, tradeCode and ordername from the launching intent. onResume then fetches the bill
 * details through NetContent until one load succeeds, and handleResult fills the views, picks the
 * status image and may show the retry button. The retry posts a withdrawal request built from the
 * displayed amount; on success it opens PaySuccessActivity and closes this screen. Both requests
 * share mHandler, which shows and hides the progress dialog and shows toasts for the network task.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyBillDetailsRequestDTO;
import com.tallanex.ytmpos.jsondto.MyBillDetailsResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.WithdrawalsAccountToPayRequestDTO;
import com.tallanex.ytmpos.jsondto.WithdrawalsAccountToPayResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单管理-提款
 * 
 */
public class BillDrawingActivity extends BaseActivity {
	private Context mContext = this;
	private static final String TAG = "BillDrawingActivity";
	private String orderId;
	private String tradeCode;
	private static final int REQUEST_CODE = 1;
	private static final int DRAWING_CODE = 4;
	/**
	 * Cleared only after a detail response with retCode 0, so each onResume repeats the fetch
	 * until one load succeeds.
	 */
	private boolean isFirst = true;
	private HashMap<String, String> params;
	private Object money;
	private String url;
	private Bundle bundle;
	private String level_type;
	private String payName;

	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.replaybtn)
	Button replaybtn;
	@InjectView(R.id.business_name)
	TextView mBusiness_name; // 公司全名
	@InjectView(R.id.trade_money)
	TextView mTrade_money; // 金额
	@InjectView(R.id.img_state)
	ImageView mImg_state; // 状态图片
	@InjectView(R.id.trade_type)
	TextView mTrade_type; // 交易类型
	@InjectView(R.id.trade_time)
	TextView mTrade_time; // 交易时间
	@InjectView(R.id.trade_num)
	TextView mTrade_num; // 交易流水号
	@InjectView(R.id.name)
	TextView mName; // 交易人
	@InjectView(R.id.bank_num)
	TextView mBank_num; // 银行卡尾号
	@InjectView(R.id.order_state)
	TextView mOrder_state; // 交易状态
	@InjectView(R.id.bank_name)
	TextView mBank_name; // 银行名称
	@InjectView(R.id.pay_type)
	TextView mPay_type; // 支付类型
	@InjectView(R.id.tv_withdraw_account)
	TextView mTv_withdraw_account; // 提款账户
	@InjectView(R.id.tv_withdraw_money)
	TextView mTv_withdraw_money; // 提款金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_drawing);
		// Injection must run after setContentView so the ids exist, and before mTopBar is used on
		// the next lines.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.bill_detials));

		orderId = getIntent().getStringExtra("orderId");
		tradeCode = getIntent().getStringExtra("tradeCode");
		payName = getIntent().getStringExtra("ordername");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			request(REQUEST_CODE);
		}
	}

	/**
	 * 联网请求
	 * 
	 * @param type
	 */
	private void request(int type) {
		// tradeCode is sent only when it is non-empty. type selects the branch in
		// NetContent.handleResult that parses the reply.
		String url = "myBillAction/myBillDetails.action";
		MyBillDetailsRequestDTO requestDTO = new MyBillDetailsRequestDTO();
		requestDTO.setOrderId(orderId);
		if (!TextUtils.isEmpty(tradeCode)) {
			requestDTO.setTradeCode(tradeCode);
		}
		String jsonData = MyGson.toJson(requestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent(mHandler, type, params).execute(url);
	}

	/**
	 * 根据状态设置图片
	 * 
	 * @param statusCode
	 */
	private void setImage(String statusCode) {
		// Trade codes 11, 12 and 21 use 1 for done and 0 for pending; every other trade code uses
		// 2 for done and 1 for pending. Any other status shows the error image: for example,
		// tradeCode 11 with status 2 gives the wrong image.
		if ("11".equals(tradeCode) || "12".equals(tradeCode)
				|| "21".equals(tradeCode)) {
			if (statusCode.equals("1")) {
				mImg_state.setImageResource(R.drawable.complete_small);

			} else if (statusCode.equals("0")) {
				mImg_state.setImageResource(R.drawable.clock1);
			} else {
				mImg_state.setImageResource(R.drawable.wrong);
			}
		} else {
			if (statusCode.equals("1")) {
				mImg_state.setImageResource(R.drawable.clock1);
			} else if (statusCode.equals("2")) {
				mImg_state.setImageResource(R.drawable.complete_small);
			} else {
				mImg_state.setImageResource(R.drawable.wrong);
			}
		}
	}

	/**
	 * 根据状态码判断是否为未知（异常）状态
	 */

	private boolean getstatuscode(String statusCode) {
		// Returns true when statusCode is not one that its trade code group knows. Trade codes 11
		// and 12 know 0, 1 and 2, while all others know only 1 and 2. For example, tradeCode 21
		// with status 0 gives true, because 21 is not in the first group here.
		boolean statuscode = false;
		if ("11".equals(tradeCode) || "12".equals(tradeCode)) {
			if (statusCode.equals("1")) {
				statuscode = false;

			} else if (statusCode.equals("0")) {
				statuscode = false;
			} else if (statusCode.equals("2")) {
				statuscode = false;
			} else {
				statuscode = true;
			}
		} else {
			if (statusCode.equals("1")) {
				statuscode = false;
			} else if (statusCode.equals("2")) {
				statuscode = false;
			} else {
				statuscode = true;

			}
		}
		return statuscode;
	}

	/**
	 * 提款重试
	 */
	public void getToReplay() {
		// The amount is taken from the displayed text: "-100.00元" loses the sign and the suffix
		// and becomes "100.00". The code, time, card number and password go as empty strings, and
		// orderId serves as the order number.
		url = "withdrawalsAction/withdrawalsAccountToMiaoshua.action";
		WithdrawalsAccountToPayRequestDTO requestDTO = new WithdrawalsAccountToPayRequestDTO();
		requestDTO.setAmount(mTrade_money.getText().toString()
				.replace("-", "").replace("元", "").trim());
		requestDTO.setMessageAuthenticationCode("");
		requestDTO.setToAccountTime("");
		requestDTO.setBankCardNumber("");
		requestDTO.setPayPassword("");
		requestDTO.setOrderNumber(orderId);
		String jsonData = MyGson.toJson(requestDTO);
		AppLog.i("验证请求：", jsonData);
		params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		// The reply is handled in handleResult under DRAWING_CODE.
		new NetContent(mHandler, DRAWING_CODE, params).execute(url);
	}

	/**
	 * 联网请求
	 * 
	 * 
	 */
	public class NetContent extends NetAsyncTask {
		/**
		 * mType picks the response branch in handleResult, and mBundle holds the extras for the
		 * success screen.
		 */
		private int mType = 1;
		private Map<String, String> mParams;
		private String result;
		private Bundle mBundle;

		public NetContent(Handler uiHandler, int type,
				Map<String, String> params) {
			super(uiHandler);
			this.mParams = params;
			this.mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... params)
				throws Exception {
			// params[0] is the path passed to execute, and it is sent with mParams. result is kept
			// for handleResult; the return is "0" when a reply arrived and "1" when none did.
			result = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL,
					params[0], mParams);
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {
			// A null or empty reply does nothing, with no toast and no view change; an unknown
			// mType also falls through.
			if (null != result && !"".equals(result)) {
				switch (mType) {
				case REQUEST_CODE:
					MyBillDetailsResponseDTO data = MyGson
							.fromJson(mContext, result,
									MyBillDetailsResponseDTO.class);
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							// Clearing the flag stops onResume from reloading the details.
							isFirst = false;
							mBusiness_name.setText(data.getBankName());
							mTrade_money.setText(data.getPayAmount() + "元");
							mTrade_type.setText(data.getTradeType());
							mName.setText(data.getMercName());
							mTrade_num.setText(data.getOrderId());
							if (data.getBankCardName() != null) {
								mBank_name.setText(data.getBankCardName());
								mBank_name.setVisibility(View.VISIBLE);
							} else {
								mBank_name.setVisibility(View.GONE);
							}
							// The card tail gets the 尾号 prefix unless the text already contains
							// it. When the tail is null, the view keeps its previous text.
							if (data.getShortBankCardNumber() != null) {
								if (data.getShortBankCardNumber().contains(
										"尾号")) {
									mBank_num.setText(data
											.getShortBankCardNumber());
								} else {
									mBank_num.setText("尾号"
											+ data.getShortBankCardNumber());
								}
							}
							mTrade_time.setText(data.getTradeTime());
							mPay_type.setText(data.getPaymentType());
							mOrder_state.setText(data.getTradeStatus());
							String statusCode = data.getStatusCode();
							// The abnormal image is a default that stays when statusCode is null;
							// otherwise setImage replaces it.
							mImg_state.setImageResource(R.drawable.abnormal);
							if ("11".equals(tradeCode)
									|| "12".equals(tradeCode)
									|| "21".equals(tradeCode)) {
								// For trade codes 11, 12 and 21, the account label is emptied and
								// the money label shows the amount string resource.
								mTv_withdraw_account.setText("");
								mTv_withdraw_money.setText(getResources()
										.getString(R.string.amount));

							}
							if (null != statusCode) {
								setImage(statusCode);
								// The retry button appears only when statusCode is present and
								// withdrawalStatus is "0". Each successful load sets a new
								// listener, which replaces any earlier one.
								if ("0".equals(data.getWithdrawalStatus())) {
									replaybtn.setVisibility(View.VISIBLE);
									replaybtn
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {

													getToReplay();
												}
											});
								} else {
									replaybtn.setVisibility(View.GONE);
								}
							}
							return;
						} else {
							AppToast.showLongText(mContext, data.getRetMessage());
							return;
						}
					}
					return;
				case DRAWING_CODE:
					AppLog.i(TAG, "账户支付请求返回：" + result);
					WithdrawalsAccountToPayResponseDTO dataDrawing = MyGson
							.fromJson(mContext, result,
									WithdrawalsAccountToPayResponseDTO.class);

					if (dataDrawing != null) {
						int retCode = dataDrawing.getRetCode();
						if (retCode == 0) {
							// On success, the amount, card tail and reply fields go to
							// PaySuccessActivity, and finish removes this screen from the back
							// stack.
							Intent intent = new Intent(BillDrawingActivity.this,
									PaySuccessActivity.class);
							mBundle = new Bundle();
							mBundle.putString("business_name", "提款");
							mBundle.putString("business_code", "draw_money");
							// Double parsing drops trailing zeros: "100.00元" gives 100.0, so
							// "money" is "100.0". A non-numeric amount throws here.
							money = Double.parseDouble(mTrade_money.getText()
									.toString().replace("-", "").replace("元", "")
									.trim());
							mBundle.putString("money", "" + money);
							mBundle.putString("transferMoney", mTrade_money
									.getText().toString());
							mBundle.putString("level_type", level_type);
							mBundle.putString("card_num", mBank_num.getText()
									.toString());
							intent.putExtra("orderId", orderId);
							intent.putExtra("payAmount", dataDrawing.getAmount());
							intent.putExtra("orderNumber",
									dataDrawing.getOrderNumber());
							intent.putExtra("tradingHours",
									dataDrawing.getTradingHours());
							intent.putExtra("merchatName",
									dataDrawing.getShortName());
							intent.putExtras(mBundle);
							startActivity(intent);
							finish();
							return;
						} else {
							AppToast.showLongText(mContext,
									dataDrawing.getRetMessage());
							return;
						}
					}
					return;
				default:
					break;

				}
			}
		}
	}

	/**
	 * 提示处理Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// NetContent receives this handler through its constructor. Other what values are
			// ignored, and both show cases skip when mContext is null.
			switch (msg.what) {
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
			case R.id.ui_show_dialog:
				if (mContext != null) {
					HProgress.show(mContext, null);
				}
				break;
			case R.id.ui_show_text:
				if (mContext != null) {
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			}
		}
	};
}
