/*
 * Shows a terms image whose address comes from the launching intent's imageurl2 extra, with a
 * progress bar visible until loading ends. BitmapUtils loads the image in the background, and its
 * callback either swaps the bar for the image or shows a toast. onDestroy resets the injected
 * views to null, and the callbacks check for that before touching them. The handler turns the
 * network task's messages into a progress dialog or a toast. request builds a task for the
 * merchantRegister action with an empty parameter map.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class HappyDelExpActivity extends BaseActivity {
	private static final String TAG = "HappyDeliverActivity";
	private Context mContext = HappyDelExpActivity.this;
	@InjectView(R.id.topbar)
    TopBarView mTopBar;
	private String imageUrl2;
	@InjectView(R.id.iv_pic)
	ResizableImageView iv_pic;
	@InjectView(R.id.pb_loading)
	ProgressBar pb_loading;

	/**
	 * The message codes are resource ids. ui_show_dialog and ui_dismiss_dialog toggle the shared
	 * HProgress dialog, and ui_show_text shows a long toast built from msg.arg1.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_show_dialog:
				if (mContext != null){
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
		setContentView(R.layout.happy_deliver_exp_activity);
		ButterKnife.inject(this);

		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("欢乐送条款");


		imageUrl2 = getIntent().getStringExtra("imageurl2");
		BitmapUtils bmuPreson = new BitmapUtils(this);
		// On success the progress bar is hidden and the image shown. On failure the progress bar
		// is hidden and a message is shown.
		bmuPreson.display(iv_pic, imageUrl2, new BitmapLoadCallBack<View>(){


			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap bitmap,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				// ButterKnife.reset in onDestroy nulls the views, so a load that completes after
				// the screen closes returns here instead of touching them.
				if (iv_pic == null) {
					return;
				}
				iv_pic.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				iv_pic.setImageBitmap(bitmap);

			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				if (pb_loading == null) {
					return;
				}
				pb_loading.setVisibility(View.GONE);
				Toast.makeText(mContext, "条款图片加载失败", Toast.LENGTH_LONG).show();
			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}
	
	//-----------------------------------网络事件
	private void request(int type){
		String url = "pmsMerchantInfoAction/merchantRegister.action";
		Map<String, String> params = new HashMap<String, String>();
		
		// The task reports progress through mHandler and stores type for handleResult.
		new NetContent(mHandler, type, params).execute(url);
	}


	public class NetContent extends NetAsyncTask{
		private int mType=1;
		private Map<String, String> mParams;
		private String result;
		
		public NetContent(Handler uiHandler, int type,Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType=type;
			setDialogId(1);
		}

		@Override
		protected String handleNetworkProcess(String... url) throws Exception {
			// The response is kept in the field for handleResult; the returned status is "1" when
			// nothing came back and "0" otherwise.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,url[0], mParams);
			return result==null? "1" : "0";
        }

		@Override
		protected void handlePreExecute() {

		}


		@Override
		protected void handleResult() {
			// A missing or empty response ends here. Any other value reaches only the default
			// branch, so no response changes the screen.
			if (result == null || "".equals(result) ) {
				return ;
			}
			switch (mType) {
			
			default:
				break;
			}
		}
	}
}
