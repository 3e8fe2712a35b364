/*
 * Runs the merchant's personal-info screen: login phone, balance, level, authentication state and
 * red-packet total, plus which device rows are shown depending on InitApplication.mercModel. Each
 * onResume starts a merchant-info request and a red-packet request through the inner NetCotnent
 * task, and tapping the balance starts a third request. All replies meet in
 * NetCotnent.handleResult, which switches on the request code to parse the reply and update views
 * and shared state: BuildConfig.AUTHENTICATION_STATE and the isClick, balance, money and
 * mercStsMessage fields. The click handlers read that state to decide which screen to open, so
 * what a tap does depends on the last info reply that arrived. mHandler is passed to every task
 * and shows or hides a progress dialog or a toast according to the message code.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationResponseDTO;
import com.tallanex.ytmpos.jsondto.HappyDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.RedPacketResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends FragmentActivity{

	private static final String TAG = "PersonalInfoActivity";
	/**
	 * Held as the Context for toasts, JSON parsing and the progress dialog, including from inside
	 * the inner task and the handler.
	 */
	private Context mContext = this;
	@InjectView(R.id.info_tv_username)
	TextView minfo_tv_username;
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.updataPsw)
	LinearLayout mUpdataPsw;
	@InjectView(R.id.tv_money)
	TextView mtv_money;
	@InjectView(R.id.tv_merclevel)
	TextView mtv_merclevel;
	@InjectView(R.id.rl_no_card)
	RelativeLayout mRlNoCard;
	@InjectView(R.id.tv_nocard_balance)
	TextView mNOCardBalance;
	@InjectView(R.id.drawings)
	LinearLayout mDrawings;
	@InjectView(R.id.myStore)
	LinearLayout mMyStore;
	@InjectView(R.id.authentication_state)
	TextView state;
	@InjectView(R.id.user_authentication)
	LinearLayout muser_authentication;
    @InjectView(R.id.user_pos)
	LinearLayout muser_pos;
    @InjectView(R.id.user_share)
	LinearLayout muser_share;
	@InjectView(R.id.tv_red_packed)
	TextView mRedPacked;
	@InjectView(R.id.rl_personinfo)
	RelativeLayout rl_personinfo;
	@InjectView(R.id.apply_pos)
	LinearLayout apply_pos;
	@InjectView(R.id.pos_line)
	ImageView pos_line;
	@InjectView(R.id.apply_line)
	ImageView apply_line;

	/**
	 * money holds the raw balance string from the last successful info reply and is passed to
	 * HappyDelScaleActivity. balance is only replaced when the reply's balance is non-null, and it
	 * is what toDraws sends on.
	 */
	private String money = "0";
    private String balance = "0";

	private boolean isFirstInto = true;
	/**
	 * Holds recommendStatus from the info reply. It stays "" until a successful reply arrives, and
	 * applyPos ignores taps while it is "".
	 */
	private String isClick = "";
    private String mercStsMessage;

	/**
	 * These codes become NetCotnent's mType and choose the branch in handleResult. INFO_CODE and
	 * RED_CODE are sent only by requestPersonInFo, and QUICK_PAY_CODE only by request.
	 */
	private static final int INFO_CODE = 1;
	private static final int AUTHENT_CODE = 2;
	private static final int RED_CODE = 3;
	private static final int QUICK_PAY_CODE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findhair);
		ButterKnife.inject(this);
		
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(false);
		mTopBar.setTitle(getResources().getString(R.string.main_userinfo));
		// Reads login_phone from the same preferences file that requestPersonInFo and request use.
		// If the key is absent, the username shows "".
		SharedPreferences guidePrefs = getSharedPreferences("ouda.preferences",MODE_PRIVATE);
		minfo_tv_username.setText(guidePrefs.getString("login_phone",""));
		// 乐活送: the balance opens the gauge once happyToSend says the merchant has joined.
		mtv_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(QUICK_PAY_CODE);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Models "M9" and "M17" show the apply_pos row and its divider and hide user_pos. Any
		// other model, or no model at all, gets the opposite. pos() repeats this test, so a tap on
		// the hidden row does nothing.
		if(InitApplication.mercModel != null){
			if(InitApplication.mercModel.equals("M9") || InitApplication.mercModel.equals("M17")){
				muser_pos.setVisibility(View.GONE);
				pos_line.setVisibility(View.GONE);
				apply_line.setVisibility(View.VISIBLE);
				apply_pos.setVisibility(View.VISIBLE);
			}else{
				muser_pos.setVisibility(View.VISIBLE);
				pos_line.setVisibility(View.VISIBLE);
				apply_line.setVisibility(View.GONE);
				apply_pos.setVisibility(View.GONE);
			}
		}else{
			muser_pos.setVisibility(View.VISIBLE);
			pos_line.setVisibility(View.VISIBLE);
			apply_line.setVisibility(View.GONE);
			apply_pos.setVisibility(View.GONE);
		}
		requestPersonInFo(INFO_CODE); //查询商户信息
		requestPersonInFo(RED_CODE); //查询红包
		// This uses the message kept from the previous info reply; on the first resume it is still
		// null. handleResult sets the text again once the new reply is parsed.
		state.setText(mercStsMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	/**
	 * For INFO_CODE the login phone goes into a request DTO, which is serialised to JSON and sent
	 * under the key requestData. RED_CODE sends no parameters. Any other code falls through the
	 * switch and sends nothing.
	 */
	private void requestPersonInFo(int type) {
		String url = null;
		Map<String, String> map = null;
		switch (type) {
		case INFO_CODE:
			url = "ViewKyMerchantinfoAction/merchantQuery.action";
			AccessPersonalInformationRequestDTO requestDTO = new AccessPersonalInformationRequestDTO();
			SharedPreferences guidePrefs = getSharedPreferences(
					"ouda.preferences", MODE_PRIVATE);
			String phoneNum = guidePrefs.getString("login_phone", "");
			requestDTO.setMobilePhone(phoneNum);
			String jsonData = MyGson.toJson(requestDTO);
			map = new HashMap<String, String>();
			map.put("requestData", jsonData);
			new NetCotnent(mHandler, type, map).execute(url);
			break;
		case RED_CODE:
			url = "TAppRedPacketAction/selectRedPacket.action";
			new NetCotnent(mHandler, type,null).execute(url);
			break;
		}
	}

	@OnClick(R.id.drawings)
	public void drawing() {
		// AUTHENTICATION_STATE is refreshed from the mercSts field of the info reply. Only "60"
		// opens card binding; any other value, including the value held before any reply, shows
		// the not-authenticated toast.
		if (BuildConfig.AUTHENTICATION_STATE.equals("60")) {
			Intent intent = new Intent(this, BindingCardActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		} else {
			AppToast.showLongText(this, getString(R.string.no_authentication));
		}
	}

	// 乐活送
	private void request(int type) {
		// The parameter map ends up holding two entries, mobilePhone and requestData. requestData
		// is the JSON of the map taken while it held only mobilePhone.
		String url = "pmsMerchantInfoAction/happyToSend.action";
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences guidePrefs = getSharedPreferences(
				"ouda.preferences", MODE_PRIVATE);
		String pam = guidePrefs.getString("login_phone", "");
		map.put("mobilePhone", pam);
		String json = MyGson.toJson(map);
		map.put("requestData", json);
		new NetCotnent(mHandler, type, map).execute(url);
	}

	/**
	 * Holds the time of the last back press that showed the exit prompt, and is read by onKeyDown.
	 */
	private long preTime = 0;
	@OnClick(R.id.tv_toDraws)
	public void toDraws(){
		Intent intent=new Intent(this,DrawingsDetailActivity.class);
		intent.putExtra("business_code", "no_card_draw");
		intent.putExtra("balance", balance);
		startActivity(intent);
	}
	
	@OnClick(R.id.myStore)
	public void store() {
		Intent intent=new Intent(this,MyStoreActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.apply_pos)
	public void applyPos(){
		// With mercModel "M9" and isClick "2", ApplyPosActivity opens. With "M17" and "2", a toast
		// tells the user there is no need to apply. With "M17" and "1", ApplyPosActivity opens.
		// Any other non-null model gets the not-yet-available toast. A null model always opens
		// BoundingActivity, even before isClick is set.
		if(InitApplication.mercModel != null){
			if("".equals(isClick) || isClick == null){
				return;
			}
			if(InitApplication.mercModel.equals("M9") || (InitApplication.mercModel.equals("M17") && "1".equals(isClick))){
				Intent intent = new Intent(this,ApplyPosActivity.class);
				startActivity(intent);
			}else if(InitApplication.mercModel.equals("M17") && "2".equals(isClick)){
				AppToast.showShortText(mContext, "直推商户无须申请机具!");
			}else{
				AppToast.showShortText(mContext, "暂未开通，敬请期待");
			}
		}else{
			Intent intent = new Intent(this,BoundingActivity.class);
			startActivity(intent);
		}
		
	}
	@OnClick(R.id.user_pos)
	public void pos(){
		if(InitApplication.mercModel != null && !"M9".equals(InitApplication.mercModel) && !"M17".equals(InitApplication.mercModel)){
			Intent intent = new Intent(this,PosListActivity.class);
			startActivity(intent);
		}
	}
	@OnClick(R.id.updataPsw)
	public void updataPsw() {
		Intent intent = new Intent(this, UpdatePswActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.user_authentication)
	public void authentication() {
		// The state tested here comes from the last successful info reply. Only the "60" branch
		// passes the phone shown in the username view.
		if (BuildConfig.AUTHENTICATION_STATE.equals("10")) {
			// 商户未认证，可以认证，跳转填写信息
			
			Intent intent = new Intent(this,
					AuthenticationVerificationActivity.class);
			startActivity(intent);
		} else if (BuildConfig.AUTHENTICATION_STATE.equals("60")) {
			// 商户已认证，不需要认证，显示系统审核通过信息
			Intent intent = new Intent(this,
					AuthenticationAfterActivity.class);
			intent.putExtra("phone", minfo_tv_username.getText().toString());
			startActivity(intent);
		} else {
			// 其他认证状态
			Intent intent = new Intent(this,
					AuthenticationAfterActivity.class);
			startActivity(intent);
		}
	}

	@OnClick(R.id.user_share)
	public void redPakcetBill(){
		Intent intent=new Intent(this,RedPacketBillActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Swaps the fragment in the given container. Committing with state loss allowed means this
	 * call does not fail if it runs after the activity has saved its state.
	 */
	protected void replaceFragment(int addToContainerID, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(addToContainerID, fragment).commitAllowingStateLoss();
	}

	/**
	 * Sends one GET request per instance. The reply is kept in result and interpreted in
	 * handleResult according to mType.
	 */
	public class NetCotnent extends NetAsyncTask {

		private String result;
		private int mType = INFO_CODE;
		private Map<String, String> mParams;

		public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mType = type;
			mParams = params;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			// params[0] is the action path given to execute and is combined with POST_URL. A null
			// reply is reported as "1" and any other reply as "0". handleResult then checks result
			// itself.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
			if (result == null) {
				return "1";
			}
			return "0";
		}

		@Override
		protected void handleResult() {
			// ButterKnife.reset in onDestroy nulls the views. A reply that arrives after the
			// activity is gone is therefore dropped here, before any view is touched.
			if (mtv_money == null) {
				return;
			}
			if (result != null && !"".equals(result)) {
				switch (mType) {
				case INFO_CODE:
					AccessPersonalInformationResponseDTO data = MyGson.fromJson(mContext,
							result, AccessPersonalInformationResponseDTO.class);
					if (data != null) {

						int retCode = data.getRetCode();
						if (retCode == 0) {
							// These values are shared with the click handlers. isClick drives
							// applyPos, and AUTHENTICATION_STATE drives drawing and
							// authentication. Because it is built with + "", a null mercSts
							// becomes "null".
							isClick = data.getRecommendStatus();
							BuildConfig.AUTHENTICATION_STATE = data.getMercSts() + "";
						  	mercStsMessage = data.getMercStsMessage();
							if(mercStsMessage != null){
								state.setText(mercStsMessage);
							}
							BuildConfig.BACK_MASSAGE = data.getBackReason();
							
							if (data.getBalance() != null) {
								balance = data.getBalance();
							}
							// The displayed text and money both use the reply's balance even when
							// it is null. The balance field kept the earlier value above.
							mtv_money.setText((" ¥" + FormatTools.getFormatAmt(data.getBalance())));
							money = data.getBalance();
							if (data.getMercLevel() != null) {
								mtv_merclevel.setText(data.getMercLevel() + "级");
							}
							
							// The no-card row only becomes visible here. Nothing in this class
							// hides it again.
							if(data.getWechatbalance() != null){
								mRlNoCard.setVisibility(View.VISIBLE);
								mNOCardBalance.setText((" ¥" + FormatTools.getFormatAmt(data.getWechatbalance())));
							}
							
							isFirstInto = false;
						} else {
							// On a non-zero retCode the server's message is shown and none of the
							// fields above change.
							AppToast.showLongText(mContext, data.getRetMessage());
							return;
						}
					}
					break;
				case RED_CODE:
					RedPacketResponseDTO redData = MyGson.fromJson(mContext, result, RedPacketResponseDTO.class);
					if (redData != null) {
						int retCode = redData.getRetCode();
						if (retCode == 0) {
							// With redPacked "12.5" the label reads "12.5元". A null amount leaves
							// the previous label in place.
							if (redData.getRedPacked() != null) {
								mRedPacked.setText((redData.getRedPacked() + "元"));
							}
						} else {
							AppToast.showLongText(mContext,
									redData.getRetMessage());
						}
					}
					break;
				case QUICK_PAY_CODE:
					HappyDTO happyDTO = MyGson.fromJson(mContext, result,
							HappyDTO.class);
					if (happyDTO != null) {

						int retCode = happyDTO.getRetCode();
						if (retCode == 0) {

							// The next screen opens only when activeStatus is 1, and it receives
							// the money field from the last info reply. Any other status does
							// nothing.
							if (happyDTO.getActiveStatus() == 1) {

								Intent intent = new Intent(
										PersonalInfoActivity.this,
										HappyDelScaleActivity.class);
								intent.putExtra("money", money);
								startActivity(intent);
							}

						} else {
							AppToast.showLongText(mContext,
									happyDTO.getRetMessage());
							return;
						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long curTime = System.currentTimeMillis();

			// Suppose preTime is 0 and the first back press comes at 10000 ms. The difference is
			// at least 3000, so the prompt shows, preTime becomes 10000 and the key is consumed. A
			// second press at 11500 ms is only 1500 ms later, so the finish broadcast is sent and
			// the event then goes on to the default back handling.
			if (curTime - preTime < 3000) {
				// 当两次点击事件小于3秒，发送退出程序广播
				sendBroadcast(new Intent().setAction("finish"));
			} else {
				// 如果两次点击大于3秒不做操作，不关闭程序，以Toast提示语再次提示用户
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				// 刷新时间
				preTime = curTime;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each NetCotnent is given this handler. Its message codes are view-id resources used as plain
	 * constants, and any unknown code is ignored.
	 */
	private Handler mHandler = new Handler() {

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
					// For ui_show_text, arg1 is passed straight through as the toast content.
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			default:
				break;
			}
		};
	};


}
