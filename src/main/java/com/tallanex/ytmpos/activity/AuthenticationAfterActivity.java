/*
 * Shows the merchant's real-name verification result. onCreate picks a status text and icon from
 * BuildConfig.AUTHENTICATION_STATE. Each onResume asks the server for the stored details and fills
 * the text fields. requestInfo reads the login phone from shared preferences, wraps it as JSON
 * under "requestData" and starts a NetContent task, which fetches the reply and then, in
 * handleResult, parses it and writes to the views. Progress and toast messages from the task reach
 * the screen through mHandler, and view fields are valid only between ButterKnife.inject and
 * reset.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SearchRealNameAuthenticationInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.SearchRealNameAuthenticationInformationResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationAfterActivity  extends BaseActivity{

	private final static String TAG = AuthenticationAfterActivity.class.getSimpleName();
	/**
	 * Tags the request so handleResult knows which reply it is parsing; it is the only type
	 * handled there.
	 */
	private final static int INFO_CODE = 1;
	
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	
	@InjectView(R.id.tv_username)
	TextView mtv_username;
	
	@InjectView(R.id.iv_state)
	ImageView miv_state;
	
	@InjectView(R.id.state)
	TextView mState;
	
	@InjectView(R.id.tv_idcardtype)
	TextView mtv_idCardType;
	
	@InjectView(R.id.tv_useridcard)
	TextView mtv_UserIdCard;
	
	
	@InjectView(R.id.tv_cardNum)
	TextView mtv_cardNum;
	
	
	@InjectView(R.id.tv_usermail)
	TextView mtv_userEmail;
	
	@InjectView(R.id.ll_emil)
	LinearLayout mll_emil;
	


	/**
	 * This activity itself, used by the handler and the task for toasts, the progress dialog and
	 * JSON parsing.
	 */
	private Context mContext = this;

	/**
	 * Passed to NetContent's superclass constructor, so this is where the task's UI messages land;
	 * the message kind is chosen by resource id, and for a text message msg.arg1 is handed to
	 * AppToast.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_show_text:
				if (mContext != null) {
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			case R.id.ui_show_dialog:
				if (mContext != null) {
					HProgress.show(mContext, null);
				}
				break;
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		// Must follow setContentView because the fields are looked up in the inflated layout; the
		// calls on mTopBar below depend on it.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.authenticat_result));
		
		// Only "60" and "30" change the status; any other value keeps whatever text and icon the
		// layout defines.
		if (BuildConfig.AUTHENTICATION_STATE.equals("60")) {
		   mState.setText("认证成功");
		   miv_state.setImageResource(R.drawable.complete_small);
		}else if(BuildConfig.AUTHENTICATION_STATE.equals("30")){
		   mState.setText("正在审核中...");
		   miv_state.setImageResource(R.drawable.clock1);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the details every time the screen
		// returns to the foreground.
		requestInfo(INFO_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	private void requestInfo(int type) {
		String url = "pmsMerchantInfoAction/searchRealNameAuthenticationInformation.action";
		SearchRealNameAuthenticationInformationRequestDTO requestDTO = new SearchRealNameAuthenticationInformationRequestDTO();
		// Mode 0 is private mode; if no phone was saved the empty string is still sent as the
		// mobile number.
		SharedPreferences user = getSharedPreferences("ouda.preferences", 0);
		String phoneNum =  user.getString("login_phone","");
		requestDTO.setMobilePhone(phoneNum);
		
		String jsonStr = MyGson.toJson(requestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonStr);
		// The url given to execute arrives as arg0[0] in handleNetworkProcess.
		new NetContent(mHandler, type, params).execute(url);
	}

	/**
	 * Fetches the verification details off the UI path and applies them to the activity's views
	 * once the fetch finishes.
	 */
	public class NetContent extends NetAsyncTask {
		private int mType = INFO_CODE;
		private Map<String, String> mParams;
		private String result;

		public NetContent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mType = type;
			mParams = params;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... arg0) throws Exception {
			// Keeps the raw reply in result for handleResult; the returned "0" or "1" only tells
			// whether any reply came back.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0], mParams);
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A null or empty reply changes nothing on screen and shows no message.
			if (result != null && !"".equals(result)) {
				SearchRealNameAuthenticationInformationResponseDTO data = (SearchRealNameAuthenticationInformationResponseDTO) MyGson.fromJson(mContext, result,
						SearchRealNameAuthenticationInformationResponseDTO.class);
				switch (mType) {
				case INFO_CODE:
					if (data != null) {
						int retCode = data.getRetCode();
						if (0 == retCode) {
							
							mtv_username.setText(data.getShortName());
							// Falls back to a fixed ID type label when the server sends none.
							if (!TextUtils.isEmpty(data.getCrpIdTyp())) {
								mtv_idCardType.setText(data.getCrpIdTyp());
							}else{
								mtv_idCardType.setText("身份证");
							}
							
							mtv_UserIdCard.setText(data.getCrpIdNo());
							mtv_userEmail.setText(data.getEmail());
							mtv_cardNum.setText(data.getBankCardNumber());
							// The email row is shown only when a non-empty email was set; a null
							// email leaves the TextView empty, so the row is hidden.
							if (!mtv_userEmail.getText().toString().equals("")) {
								mll_emil.setVisibility(View.VISIBLE);
							}else{
								mll_emil.setVisibility(View.GONE);
							}
							
						} else {
							// A non-zero retCode shows the server's message and leaves the fields
							// as they were.
							AppToast.showLongText(mContext, data.getRetMessage());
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
