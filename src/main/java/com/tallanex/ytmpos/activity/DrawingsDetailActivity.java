/*
 * Drives the withdrawal-amount screen in one of two modes, chosen by the business_code intent
 * extra. In no-card mode the balance comes from the intent, and the amount is only checked against
 * it and a 3 yuan floor. In card mode onResume sends three requests whose NetContent results fill
 * balance, list/totalMoney and redPack. getRPrompt then copies the chosen grade's limits and rate
 * into fields, and subtractMoney recomputes the fee and the red-packet visibility on every edit.
 * next validates drawingStr against those fields, and on success intentTo forwards the amount and
 * grade to PayByAccountActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationResponseDTO;
import com.tallanex.ytmpos.jsondto.GetTransNumberOfAvailableRequestDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.RedPacketResponseDTO;
import com.tallanex.ytmpos.jsondto.SearchWithdrawalsToAccountTimeResponseDTO;
import com.tallanex.ytmpos.jsondto.ViewKyToAccountTime;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingsDetailActivity extends BaseActivity {
	@InjectView(R.id.topbar) TopBarView mTopBar;
	@InjectView(R.id.card_name) TextView mCard_name;
	@InjectView(R.id.rate) TextView mRate;
	@InjectView(R.id.number) TextView mNumber;
	@InjectView(R.id.repayments_rate) RadioGroup mRepayments_rate;
	@InjectView(R.id.radio_usual) RadioButton mRadio_usual;
	@InjectView(R.id.radio_super) RadioButton mRadio_super;
	@InjectView(R.id.superPayText) TextView mSuperPayText;
	@InjectView(R.id.cb_red) CheckBox mCb_red;
	@InjectView(R.id.redPayText) TextView mRedPayText;
	@InjectView(R.id.card_num) TextView mCard_num;
	@InjectView(R.id.toAccountTime) TextView mtoAccountTime;
	@InjectView(R.id.user_name)	TextView mUser_name;
	@InjectView(R.id.limitMoney) TextView mLimitMoney;
	@InjectView(R.id.tv_money) TextView mtv_money;
	@InjectView(R.id.drawing_money)	EditText mDrawing_money;
	@InjectView(R.id.nextBtn)	Button mnextBtn;
	@InjectView(R.id.drawings) LinearLayout mDrawings;
	@InjectView(R.id.ll_hint) RelativeLayout mHint;


	private String replyMoney;//从交易明细进入的时候接收上次提款金额
	/**
	 * Set by the radio listener, the label clicks and the TIME_CODE result. It stays null until
	 * one of these runs, and intentTo forwards it as is.
	 */
	private String level_type;//提款的类型，0是超级，1是普通提款
	/**
	 * Only the part before the first "-" is used, as a multiplier on the amount.
	 */
	private String rate;
	/**
	 * A value of "-1" means no cap: the limit text is left unchanged, and next skips the cap
	 * check.
	 */
	private String maxAmount;//最大提款金额
	private String minAmount;//最小提款金额
	private String totalCount;
	private String usableCount;
	/**
	 * Last amount text captured by subtractMoney, with empty text stored as "0". next compares
	 * this value, not the live text.
	 */
	private String drawingStr;
	private String orderId;
	private double money;
	private List<ViewKyToAccountTime> list;
	private static final String TAG = "DrawingsDetailActivity";
	private Context mContext = this;
	private String balance;
	private String totalMoney;//超级秒提总可用金额
	/**
	 * Gates the three requests in onResume. It becomes false in no-card mode or once a balance
	 * query succeeds, after which resuming no longer refreshes any of the three.
	 */
	private Boolean isEmptyMoney = true;//判断可用金额是否为空
	private static final int INFO_CODE = 0x01;//查询可用金额
	private static final int TIME_CODE = 0x02;//查询到账时间
	private static final int RED_CODE = 0x03;//查询红包
	private Bundle bundle;
	private String drawType;
	private String redPack;//红包金额


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawings_detail);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.drawing_money));
		CloseActivity.add(this);
		bundle = new Bundle();

		drawType = getIntent().getStringExtra("business_code");
		// No-card mode hides the grade selector and installs no text watcher, so rate and the
		// grade limits are never loaded here.
		if ("no_card_draw".equals(drawType)) {
			isEmptyMoney = false;
			mDrawings.setVisibility(View.GONE);
			mNumber.setVisibility(View.INVISIBLE);
			mRate.setVisibility(View.INVISIBLE);
			mtoAccountTime.setText("1.单笔提款收取2元手续费");
			mLimitMoney.setText("2.提款金额不能低于3元");
			mRepayments_rate.setVisibility(View.GONE);

			balance = getIntent().getStringExtra("balance");
			if (balance != null && !balance.equals("")) {
				mtv_money.setText(balance + " 元");
			} else {
				// A missing balance becomes "0", so toNoCardDraws rejects every positive amount.
				balance = "0";
				mtv_money.setText("0 元");
			}
		}else {
			//从交易列表进行提款，对获取的数据初始化
			mCard_name.setText(getIntent().getStringExtra("cardname"));
			mCard_num.setText(getIntent().getStringExtra("cardnum"));
			mUser_name.setText(getIntent().getStringExtra("username"));

			// The earlier amount may carry a minus sign and the yuan suffix. For example,
			// "-100.00元" is shown as "100.00".
			if (getIntent().getStringExtra("money") != null) {
				replyMoney = getIntent().getStringExtra("money");
				mDrawing_money.setText(replyMoney.replace("-", "").replace("元", ""));
			}
			if (getIntent().getStringExtra("orderId") != null) {
				orderId = getIntent().getStringExtra("orderId");
				// When an orderId is present, editing is disabled, so the prefilled earlier amount
				// is what gets submitted.
				mDrawing_money.setEnabled(false);
			}
			setDrawingMoneyListener();//判断金额输入文本是否变化
			setRadioGroup();//判断提款类型radioGroup是否改变
		}
	}

	private void setRadioGroup() {
		mRepayments_rate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the grade sets level_type ("1" ordinary, "0" super), shows that
				// grade's arrival-time text, and reloads the grade's limits and fee.
				switch (checkedId) {
					//普通提款
					case R.id.radio_usual:
						level_type = "1";
						mtoAccountTime.setText(R.string.comment_time);
						getRPrompt("1");
						break;
					//超级秒提
					case R.id.radio_super:
						level_type = "0";
						mtoAccountTime.setText(R.string.super_time);
						getRPrompt("0");
						break;
					default:
						break;
				}
			}
		});
	}

	@OnClick(R.id.commonPayText)
	public void commonClick() {
		// setChecked also fires the group listener installed in card mode, which loads grade "1"
		// as well, so the label acts exactly like tapping the radio button.
		if (!mRadio_usual.isChecked()) {
			mRadio_usual.setChecked(true);
			getRPrompt("1");
			level_type = "1";
			mCb_red.setVisibility(View.GONE);
			mRedPayText.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.radio_usual)
	public void usualClick() {
		mCb_red.setVisibility(View.GONE);
		mRedPayText.setVisibility(View.GONE);
	}

	/**
	 * Scans list for entries whose extends1 equals the grade. Every match overwrites the fields,
	 * so the last match wins. With no match, the previous grade's values remain but the count text
	 * is still rewritten. Nothing happens until the TIME_CODE result has set list.
	 */
	private void getRPrompt(String dealGrade) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getExtends1().equals(dealGrade)) {
					ViewKyToAccountTime accRate = list.get(i);
					usableCount = accRate.getUsableCount();//可用提款次数
					totalCount = accRate.getTotalCount();//总提款次数
					minAmount = accRate.getMinAmount();//最小提款金额
					maxAmount = accRate.getMaxAmount();//最大提款金额
					// The daily-limit text is only replaced for a real cap. With "-1" it keeps
					// whatever it showed before.
					if (!maxAmount.equals("-1")){
						mLimitMoney.setText("今日可提"+maxAmount+"元");
					}
					rate = accRate.getRate();//提款费率
					// Recomputes the fee with the new rate and re-evaluates red-packet visibility
					// against the current amount.
					subtractMoney();
				}
			}
			mNumber.setText("本日可提款" + totalCount + "次，剩余" + usableCount + "次");
		}
	}

	@OnClick(R.id.superPayText)
	public void superClick() {
		if (!mRadio_super.isChecked()) {
			mRadio_super.setChecked(true);
			getRPrompt("0");
			level_type = "0";
			//判断是否显示红包按钮
			if (!TextUtils.isEmpty(redPack) && !TextUtils.isEmpty(drawingStr) && FormatTools.isDouble(redPack) && Double.parseDouble(drawingStr) >= 5000 && Double.parseDouble(redPack) > 0) {
				mCb_red.setVisibility(View.VISIBLE);
				mRedPayText.setVisibility(View.VISIBLE);
			}
		}
	}

	@OnClick(R.id.radio_super)
	public void superRadioClick() {
		// This path can only show the checkbox. Hiding it is left to usualClick, commonClick and
		// subtractMoney.
		if (!TextUtils.isEmpty(redPack) && !TextUtils.isEmpty(drawingStr) && FormatTools.isDouble(redPack) && Double.parseDouble(drawingStr) >= 5000 && Double.parseDouble(redPack) > 0) {
			mCb_red.setVisibility(View.VISIBLE);
			mRedPayText.setVisibility(View.VISIBLE);
		}
	}

	private void subtractMoney() {
		drawingStr = mDrawing_money.getText().toString();
		// Empty text becomes "0" so that the BigDecimal and parseDouble calls below get a number.
		if ("".equals(drawingStr) || drawingStr == null) {
			drawingStr = "0";
		}
		//判断是否显示红包按钮
		if (mRadio_super.isChecked() && !TextUtils.isEmpty(redPack) && !TextUtils.isEmpty(drawingStr)) {
			if (FormatTools.isDouble(redPack) && Double.parseDouble(drawingStr) >= 5000 && Double.parseDouble(redPack) > 0) {
				mCb_red.setVisibility(View.VISIBLE);
				mRedPayText.setVisibility(View.VISIBLE);
			} else {
				mCb_red.setVisibility(View.GONE);
				mRedPayText.setVisibility(View.GONE);
			}
		}

		//费率
		if (rate != null) {
			// With a rate of "0.006-…" and an amount of 1001, the product is 6.006. Rounding mode
			// 0 (ROUND_UP) rounds away from zero to 2 places, giving a fee of 6.01. A non-numeric
			// first part throws NumberFormatException.
			String[] rateStr = rate.split("-");
			BigDecimal bd_rate = new BigDecimal(rateStr[0]);
			BigDecimal bd_money = new BigDecimal(drawingStr);
			double fee = bd_rate.multiply(bd_money).setScale(2, 0).doubleValue();
			mRate.setText("手续费：" + fee + "元");

			BigDecimal bd_fee = new BigDecimal(Double.toString(fee));
			bd_money.subtract(bd_fee).doubleValue();
		}
	}

	private void setDrawingMoneyListener() {

		// Shows a zero fee until the rate and an amount arrive.
		mRate.setText("手续费：0.00元");
		mDrawing_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Keeps at most two decimals: "12.345" becomes "12.34", with the cursor moved to
				// the end. Calling setText re-enters this watcher with the trimmed text.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mDrawing_money.setText(s);
						mDrawing_money.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mDrawing_money.setText(s);
					mDrawing_money.setSelection(2);
				}

				// A leading zero must be followed by a dot. For example, "07" collapses to "0",
				// and returning skips any further checks for this edit.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mDrawing_money.setText(s.subSequence(0, 1));
						mDrawing_money.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Runs after every edit, including the ones made by the normalizing setText calls
				// above, so the fee and drawingStr track the final text.
				subtractMoney();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The three requests run independently and may complete in any order. If the balance query
		// fails, all three are sent again on the next resume.
		if (isEmptyMoney) {
			requestInfo(INFO_CODE);//获取可用金额
			requestInfo(TIME_CODE);//查询到账时间
			requestInfo(RED_CODE);//查询红包
		}
	}

	@OnClick(R.id.nextBtn)
	public void next() {

		if ("no_card_draw".equals(drawType)) {
			toNoCardDraws();
		} else {
			if ("".equals(mDrawing_money.getText().toString())) {
				AppToast.showLongText(mContext, getString(R.string.empty_money));
			} else {

				// While the balance or grade data has not yet arrived, pressing the button does
				// nothing, without showing any message.
				if (balance != null && usableCount != null) {
					//判断提款款是否大于可用余额
					if (Float.parseFloat(drawingStr) > Float.parseFloat(balance)) {
						AppToast.showLongText(mContext, getString(R.string.no_remain_money));

					} else if (Float.parseFloat(drawingStr) > Float.parseFloat(maxAmount)&&!maxAmount.equals("-1")) {
						AppToast.showLongText(this, getString(R.string.no_remain_money_pay));

						//判断是否大于可提款次数
					} else if (Integer.parseInt(usableCount) <= 0) {
						AppToast.showLongText(this, getString(R.string.finish_time_day));

					} else if (balance != null && usableCount != null) {
						//判断是不是超级秒提
						if (mRadio_super.isChecked()) {
							if (Float.parseFloat(drawingStr) > Float.parseFloat(totalMoney)) {
								AppToast.showLongText(this, getString(R.string.sys_no_money));
							} else {
								intentTo();
							}
						} else {
							intentTo();
						}
					} else {
						AppToast.showLongText(this, getString(R.string.exception_timeout));
					}
				}
			}
		}
	}

	//无卡提款
	private void toNoCardDraws() {

		// This mode has no text watcher, so the live text is read here. A lone "." is rejected
		// before it reaches parseFloat.
		drawingStr = mDrawing_money.getText().toString();
		if ("".equals(drawingStr) || ".".equals(drawingStr) || drawingStr == null) {
			AppToast.showLongText(mContext, getString(R.string.empty_money));
		} else {
			//判断提款款是否大于可用余额
			if (Float.parseFloat(drawingStr) > Float.parseFloat(balance)) {
				AppToast.showLongText(mContext, getString(R.string.no_remain_money));
			} else if (Float.parseFloat(drawingStr) < 3) {
				AppToast.showLongText(mContext, "提款金额不少于3元");
			} else {
				Intent intent = new Intent(this, PayByAccountActivity.class);
				bundle.putString("business_name", "微信提款");
				bundle.putString("business_code", "no_card_draw");
				bundle.putString("money", "" + drawingStr);

				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}


	private void intentTo() {
		Intent intent = new Intent(this, PayByAccountActivity.class);
		bundle.putString("business_name", "提款");
		bundle.putString("business_code", "draw_money");
		// money is the double form and transferMoney the raw text: "100" gives "100.0" and "100".
		money = Double.parseDouble(drawingStr);
		bundle.putString("money", "" + money);
		bundle.putString("transferMoney", drawingStr);
		// The flag is "1" only when the super grade is chosen and the checkbox is both visible and
		// ticked.
		if (mRadio_super.isChecked() && mCb_red.getVisibility() == View.VISIBLE && mCb_red.isChecked()) {
			bundle.putString("redPacketStatus", "1");
		} else {
			bundle.putString("redPacketStatus", "0");
		}
		bundle.putString("level_type", level_type);
		// orderId is placed on the intent directly. putExtras then merges the bundle's keys into
		// the same extras.
		intent.putExtra("orderId", orderId);
		// This reads the "card_num" extra, which is the same key used for the TIME_CODE request,
		// not the "cardnum" key shown on screen.
		bundle.putString("card_num", getIntent().getStringExtra("card_num"));

		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes this screen, so going back from the payment screen skips it.
		finish();
	}

	/**
	 * 请求
	 *
	 * @param type 请求类型
	 */
	private void requestInfo(int type) {
		String url;
		Map<String, String> params;
		// Any type other than TIME_CODE or RED_CODE falls through to the balance query.
		if (type == TIME_CODE) {
			url = "withdrawalsAction/searchWithdrawalsToAccountTimeInfo.action";
			GetTransNumberOfAvailableRequestDTO query = new GetTransNumberOfAvailableRequestDTO();
			query.setBankCardNumber(getIntent().getStringExtra("card_num"));
			query.setBusinessCode(5);
			String data = MyGson.toJson(query);

			params = new HashMap<String, String>();
			params.put("requestData", data);
		} else if (type == RED_CODE) {
			url = "TAppRedPacketAction/selectRedPacket.action";
			// The red-packet query sends no parameters.
			params = null;
		} else {
			url = "ViewKyMerchantinfoAction/merchantQuery.action";
			AccessPersonalInformationRequestDTO query = new AccessPersonalInformationRequestDTO();
			SharedPreferences mSharedPrefs = getSharedPreferences("ouda.preferences", MODE_PRIVATE);
			// Identifies the merchant by the stored login phone, which falls back to empty text
			// when it is absent.
			String phoneNum = mSharedPrefs.getString("login_phone", "");
			query.setMobilePhone(phoneNum);


			String data = MyGson.toJson(query);

			params = new HashMap<String, String>();
			params.put("requestData", data);
		}
		// The parsed result returns through NetContent.handleResult. mHandler only receives the
		// dialog and toast messages.
		new NetContent(mHandler, type, params).execute(url);
	}

	private void isShowSuper(String status) {
		if (!status.equals(null)) {
			// "1" hides the super option and "2" shows it. Any other value leaves the current
			// visibility.
			if (status.equals("1")) {
				mRadio_super.setVisibility(View.GONE);
				mSuperPayText.setVisibility(View.GONE);
			}
			if (status.equals("2")) {
				mRadio_super.setVisibility(View.VISIBLE);
				mSuperPayText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows or dismisses the progress dialog, or shows a toast whose text argument is msg.arg1.
	 * Unknown message codes are ignored.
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
				case R.id.ui_dismiss_dialog:
					HProgress.dismiss();
					break;
				case R.id.ui_show_text:
					if (mContext != null) {
						AppToast.showLongText(mContext, msg.arg1);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * One instance is created per request, and mType selects which DTO handleResult parses the
	 * response into.
	 */
	public class NetContent extends NetAsyncTask {
		private int mType = 0x01;
		private Map<String, String> mParams;
		private String result;

		public NetContent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mType = type;
			mParams = params;
			setDialogId(0x01);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... arg0) throws Exception {
			// The action path passed to execute is combined with the base URL and mParams. The
			// return value reports only whether any response text came back.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0], mParams);
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {
			// A null or empty response skips all parsing, so the fields keep their previous
			// values.
			if (result != null && !"".equals(result)) {
				switch (mType) {
					case INFO_CODE:
						AccessPersonalInformationResponseDTO dataMoney = (AccessPersonalInformationResponseDTO) MyGson
								.fromJson(mContext, result,
										AccessPersonalInformationResponseDTO.class);
						if (dataMoney != null) {
							int retCode = dataMoney.getRetCode();
							if (retCode == 0) {
								// A successful balance query stops further refetches in onResume.
								isEmptyMoney = false;
								balance = dataMoney.getAvailableBalance();//获取可用余额
								mtv_money.setText(balance + " 元");
							} else {
								AppToast.showLongText(mContext, dataMoney.getRetMessage());
							}
						}
						break;
					case TIME_CODE:
						SearchWithdrawalsToAccountTimeResponseDTO data = (SearchWithdrawalsToAccountTimeResponseDTO) MyGson
								.fromJson(mContext, result,
										SearchWithdrawalsToAccountTimeResponseDTO.class);

						if (data != null) {
							int retCode = data.getRetCode();
							if (retCode == 0) {
								String status = data.getStatus();//代表是否支持超级秒提，1不支持，2支持
								isShowSuper(status);

								//初始化提款次数
								//初始化超级秒提总可用金额
								list = data.getList();
								// After the grade list loads, the screen defaults to the ordinary
								// grade's text, limits and fee. The radio buttons' checked state
								// is not changed here.
								mtoAccountTime.setText(R.string.comment_time);
								if (status.equals("2")) {
									totalMoney = data.getTotalMoney();
								}
								getRPrompt("1");
								level_type = "1";
							}else{
								AppToast.showLongText(mContext, data.getRetMessage());
							}
						}
						break;
					case RED_CODE:
						RedPacketResponseDTO redData = (RedPacketResponseDTO) MyGson
								.fromJson(mContext, result,
										RedPacketResponseDTO.class);

						if (redData != null) {
							int retCode = redData.getRetCode();
							if (retCode == 0) {
								if (redData.getRedPacked() != null) {
									// A null red-packet value leaves the previous redPack in
									// place. This is the value that the 5000 threshold checks
									// read.
									redPack = redData.getRedPacked();
								}
							} else {
								AppToast.showLongText(mContext, redData.getRetMessage());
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
