/*
 * Shows a semicircular gauge on a 0 to 720 scale, then refreshes it and the activity dates from
 * the server. onCreate first fills the gauge from the money extra. request then sends the phone
 * stored under login_phone to the happyToSendDate action. If the reply parses with retCode 0, the
 * start and end dates are shown, and when overdue is 1 the gauge is redrawn from the returned
 * balance. Any other code shows the server's message.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.HappyTimeDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.CircleBar;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class HappyDelScaleActivity extends BaseActivity {
	private static final int HAPPY_TIME = 0x01;
	private static final String TAG = "HappyDelScaleActivity";
	private Context mContext =HappyDelScaleActivity.this;

	@InjectView(R.id.topbar)
    TopBarView mTopBar;
	@InjectView(R.id.circlebar)
	CircleBar circlebar;
	@InjectView(R.id.tv_starttime)
	TextView tv_starttime;
	@InjectView(R.id.tv_endtime)
	TextView tv_endtime;



	private Handler mHandler = new Handler(){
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
				if (mContext != null)
					AppToast.showLongText(mContext, msg.arg1);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happy_deliver_scale_activity);
		ButterKnife.inject(this);

		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("欢乐送");
        //初始化ui
		circlebar.setDesText("720");
		circlebar.setText1("144");
		circlebar.setText2("288");
		circlebar.setText3("432");
		circlebar.setText4("576");
		String money = getIntent().getStringExtra("money");
		// The shown value is 720 minus the money extra, and the sweep scales it to 180 degrees:
		// money 300 gives 420 and a sweep of 105. A missing extra makes parseFloat throw
		// NullPointerException, and non-numeric text makes it throw NumberFormatException.
		Float total = 720 - Float.parseFloat(money);
		Float a = total * 180/720;
		circlebar.setSweepAngle(a);
		// Math.round on a float gives the nearest whole number, so 419.5 shows as 420.
		circlebar.setText(""+Math.round(total));
		request(HAPPY_TIME);
	}
	//初始化仪表盘
	private void initCircleBar(int balance) {
		// The sweep maps 0..720 onto 0..180: balance 201 gives sweep 129.75 and label "519".
		circlebar.setSweepAngle((720 - balance) * 180f / 720);
		circlebar.setText(""+Math.round(720 - balance));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}
	//-----------------------------------网络事件
		private void request(int type){
			String url = "";
			Map<String, String> params = new HashMap<String, String>();
			
			if (type == HAPPY_TIME) {
				url = "pmsMerchantInfoAction/happyToSendDate.action";
				// The phone is read from the private ouda.preferences file; an empty string is
				// sent if login_phone was never stored.
				SharedPreferences preferences = getSharedPreferences("ouda.preferences",Context.MODE_PRIVATE);
				params.put("mobilePhone", preferences.getString("login_phone", "")); 


			}
			// The map is turned into JSON before requestData is added, so requestData holds only
			// mobilePhone, and the request carries both the plain key and its JSON form.
			String jsondata = MyGson.toJson(params);
			params.put("requestData", jsondata);
			
			// For any type other than HAPPY_TIME the url stays empty.
			new NetCotnent(mHandler, type, params).execute(url);
		}

		
		
		public class NetCotnent extends NetAsyncTask{
			private int mType=1;
			private Map<String, String> mParams;
			private String result;

			 public NetCotnent(Handler uiHandler, int type,Map<String, String> params) {
				  super(uiHandler);
				  mParams = params;
				  mType=type;
				  setDialogId(1);
			 }

			 @Override
			 protected String handleNetworkProcess(String... url) throws Exception {
					// The raw response is kept for handleResult; "1" marks a missing response and
					// "0" a received one.
					result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, url[0], mParams);
					return result==null ? "1" : "0";
		     }


			 @Override
			 protected void handlePreExecute() {

			 }

			 @Override
			 protected void handleResult() {

					if (result == null || "".equals(result)) {
						return;
					}
			       switch (mType) {
			           case HAPPY_TIME://欢乐送信息详情
			        	    // When fromJson returns null, the screen is left unchanged.
			        	    HappyTimeDTO   happyTimeDTO = (HappyTimeDTO) MyGson.fromJson(mContext, result, HappyTimeDTO.class);
			        		if (happyTimeDTO != null) {
								int retCode = happyTimeDTO.getRetCode();
								if (retCode == 0) {
									tv_starttime.setText(happyTimeDTO.getActiveDate());
									tv_endtime.setText(happyTimeDTO.getActiveEndDate());
									// Only overdue 1 redraws the gauge; otherwise the value drawn
									// from the money extra stays. balance must be an integer
									// string, or parseInt throws NumberFormatException.
									if (happyTimeDTO.getOverdue() == 1) {
										initCircleBar(Integer.parseInt(happyTimeDTO.getBalance()));
									}


								} else {
									AppToast.showLongText(mContext, happyTimeDTO.getRetMessage());
								}


			        		}
			        		

			           default:
			           break;
			       }

			}

	 }

}
