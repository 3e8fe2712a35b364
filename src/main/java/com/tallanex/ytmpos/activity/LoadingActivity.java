/*
 * Startup screen. onCreate registers the activity with the application and goes straight on to
 * LoginActivity, finishing itself. NetCotnent sends the login request (type 0) or the
 * server-address request (type 1) and handles the reply in handleResult. Type 1 updates the base
 * and upload URLs. Type 0 stores merchant data in InitApplication and BuildConfig statics, then
 * opens HomeActivity, ChangePsdActivity or the login screen depending on retCode. onResume starts
 * the location service, on the first resume only.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MerchantLoginRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantLoginResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UrlDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.ConfigManager;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.utils.UpdateApk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动界面
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * Cleared after the first onResume so the location service is started once per activity
	 * instance.
	 */
	private boolean mFirstEnter = true;
	private InitApplication initApp;
	/**
	 * The activity itself, used to build intents, start activities and finish this screen.
	 */
	private Activity mContext = LoadingActivity.this;
	UpdateApk updateApk = null;
	/**
	 * Every message falls to the empty default branch; the handler is still passed to NetCotnent
	 * as its UI handler.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		initApp = InitApplication.getInstance();
		initApp.addActivity(this);
		toLoginActivity();
	}

	/**
	 * Builds the login body from the credentials, device model, OS release, app name, city code,
	 * version name and code, a fixed agent number and a timestamp. It is sent as JSON under the
	 * "requestData" key.
	 */
	private void requestLogin(String name, String pwd){
		String url = "pmsMerchantInfoAction/merchantLoginPwd.action";

		MerchantLoginRequestDTO data = new MerchantLoginRequestDTO();

		data.setCreationName(name);
		data.setPassword(pwd);
		data.setPhoneModel(Build.MODEL);
		data.setSysVersionNumber(Build.VERSION.RELEASE);
		data.setAppName(mContext.getResources().getString(R.string.app_name));
		data.setCityCode(InitApplication.getInstance().getCityCode());
		ConfigManager configManager = new ConfigManager(mContext);
		data.setAppVersion(ConfigManager.getVersionName());
		// Concatenating with "" turns the version code into the string the DTO field takes.
		data.setAppBuild(configManager.getVersionCode() +"");
		data.setAgentNumber("100959");
		data.setTimeStamp(SystemUtil.getTimeStamp());

		String json = MyGson.toJson(data);
		Map<String, String> map = new HashMap<String, String>();
		map.put("requestData", json);
		// type 0: login request
		new NetCotnent(mHandler, 0, map).execute(url);
	}

	private void requestUrl(){
		String url = "pmsDictionaryAction/dictionaryLogin.action";

		// The body is an empty map; only the action path tells the server what is asked.
		Map<String, String> data = new HashMap<>();

		String json = MyGson.toJson(data);
		Map<String, String> map = new HashMap<String, String>();
		map.put("requestData", json);
		// type 1: server address request
		new NetCotnent(mHandler, 1, map).execute(url);
	}

	/**
	 * mType picks the branch in handleResult, and result carries the raw response from the network
	 * step to that branch.
	 */
	public class NetCotnent extends NetAsyncTask{
		private int mType = 1;
		private Map<String, String> mParams;
		private String result;

		public NetCotnent(Handler uiHandler,int type,Map<String, String> params) {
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
			// The raw response is kept in result. The returned "0" or "1" only tells the base
			// class whether any response arrived.
			String jsontoken = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
			result=jsontoken;
			if (jsontoken != null){
				return "0";
			}
			else{
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// Types other than 0 and 1 do nothing.
			switch(mType){
			case 1:
				if(result != null){
					UrlDTO urlDTO = MyGson.fromJson(mContext, result, UrlDTO.class);
					if(urlDTO != null){
						int retCode = urlDTO.getRetCode();

						if(retCode == 0){
							// The trailing "/" lets relative action paths such as
							// "pmsMerchantInfoAction/merchantLoginPwd.action" be appended
							// directly. Any other retCode keeps the previous URLs.
							ActionOfUrl.BASE_URL = urlDTO.getLoginURL()+ "/";
							ActionOfUrl.HOST3=urlDTO.getUploadURL();
						}

					}
				}
				break;
			case 0:

				MerchantLoginResponseDTO dataLogin = MyGson.fromJson(mContext, result, MerchantLoginResponseDTO.class);
				if(dataLogin != null){
							// These statics are written before retCode is checked, so a failed
							// login still overwrites them.
							InitApplication.mercModel = dataLogin.getMercModel();
							InitApplication.limitMoney = dataLogin.getAvAmount();

							InitApplication.image1 = dataLogin.getImg1();
							InitApplication.image = dataLogin.getNewVipRedImage();

							int retCode = dataLogin.getRetCode();
							//请求数据成功，跳转到主页面
							if(retCode == 0){
								BuildConfig.BACK_MASSAGE = dataLogin.getBackReason();
									BuildConfig.USER_NAME = dataLogin.getShortName();
									BuildConfig.SHORT_NAME = dataLogin.getShortName();
									BuildConfig.AUTHENTICATION_STATE = dataLogin.getMercSts();
									BuildConfig.CREATE_NAME = dataLogin.getCreationName();
									BuildConfig.AGENT_NUNBER = dataLogin.getAgentNumber();
									BuildConfig.MERC_ID = dataLogin.getMercId();
									toHomeActivity(dataLogin);

							}else if(38 == retCode){
								Intent i= new Intent(mContext,ChangePsdActivity.class);
								mContext.startActivity(i);
							}
							else{
								// Any other code shows the server's message and returns to the
								// login screen, finishing this one.
								AppToast.showLongText(mContext, dataLogin.getRetMessage());
								toLoginActivity();
							}
				}
				break;
			}

		}

	}

	/**
	 * Opens the system setting that lets this package install unknown apps. Its result returns to
	 * onActivityResult under request code 10086.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		startActivityForResult(intent, 10086);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. The version request is retried only when the settings screen
		// returns OK for this request code.
		if (resultCode == -1 && requestCode == 10086) {
			updateApk.versionRequest(this.mHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mFirstEnter){
			// 重新定位
			initApp.getLocationService().start();

			mFirstEnter = false;
		}
	}

	private void toHomeActivity(MerchantLoginResponseDTO dataLogin) {

		// The home screen gets the notice, merchant id, agent number and ad picture URL in a
		// bundle. The three lists are cast to Serializable so they can be put as extras.
		Intent toIntent = new Intent(mContext, HomeActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("notice", dataLogin.getCpmNotice());
		b.putString("merc_id", dataLogin.getMercId());
		b.putString("agent_number", dataLogin.getAgentNumber());
		b.putString("adpicurl", dataLogin.getUrl());
		toIntent.putExtras(b);
		toIntent.putExtra("list", (Serializable) dataLogin.getList());
		toIntent.putExtra("servicelist", (Serializable) dataLogin.getBusiness());
		toIntent.putExtra("pageNotice", (Serializable) dataLogin.getHomePageNotice());
		mContext.startActivity(toIntent);
		mContext.finish();
		// Called after startActivity and finish so the slide transition replaces the default
		// animation.
		mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

	}

	public void toLoginActivity() {
		Intent toIntent = new Intent(mContext, LoginActivity.class);
		Bundle b = new Bundle();
		// The bundle is empty, so LoginActivity receives no extras from here.
		toIntent.putExtras(b);
		mContext.startActivity(toIntent);
		mContext.finish();
		mContext.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	private boolean isAutoLogin(){
		// Reads the "is_auto_login" preference, false when it is unset.
		return BuildConfig.isBooleanPreferences("is_auto_login", false);
	}
}
