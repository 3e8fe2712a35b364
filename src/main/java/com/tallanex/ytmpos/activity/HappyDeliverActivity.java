/*
 * Shows a promotion screen whose title, value, icon and text depend on the merchant mode, loads a
 * banner from a URL passed in the intent, and places a fixed settle-account order when the pay
 * button is tapped with the checkbox checked. onCreate finds the plain views first, then lets
 * ButterKnife fill the annotated fields before any of them is used. request builds the order,
 * serializes it to JSON and runs NetCotnent, which fetches the response in the background and, on
 * a zero return code, opens the payment-details screen with the new order id. mHandler shows or
 * dismisses the progress dialog and shows toasts for the message codes it receives.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SettleAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 欢乐送
 * <p/>
 * 
 */
public class HappyDeliverActivity extends BaseActivity {
	/**
	 * Serves both as the type passed to request and as the only case handled in
	 * NetCotnent.handleResult.
	 */
	private static final int HAPPY_CODE = 1;
	private static final String TAG = HappyDeliverActivity.class
			.getSimpleName();
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.checkBox)
	CheckBox mCheckBox;
	@InjectView(R.id.tv_arguement)
	TextView tv_arguement;
	@InjectView(R.id.PayBtn)
	Button PayBtn;
	private ImageView mid_img;
	private TextView mid_title;
	private TextView mid_value;
	private TextView content;
	private TextView question;
	private View right_line;
	private LinearLayout right_layout;
	/**
	 * Set when the activity object is built, so it never changes; the null checks in mHandler
	 * always pass.
	 */
	private Context mContext = HappyDeliverActivity.this;
	private RelativeLayout rl_left;
	/**
	 * Passed unchanged to HappyDelExpActivity by arguement(); this screen never displays it.
	 */
	private String imageurl2;
	/**
	 * The banner URL; if the intent has no such extra it is null and is handed to the image loader
	 * as is.
	 */
	private String imageurl1;
	@InjectView(R.id.iv_banner)
	ResizableImageView iv_banner;
	@InjectView(R.id.pb_loading)
	ProgressBar pb_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happy_deliver_activity);
		// Must follow setContentView, since findViewById only finds views once the layout is
		// inflated.
		initView();
		// Must precede the next line, because mTopBar stays null until injection fills it.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("欢乐送");
		mCheckBox.setChecked(true);
		
		//获取url图片连接
		imageurl1 = getIntent().getStringExtra("imageurl1");
		imageurl2 = getIntent().getStringExtra("imageurl2");
		BitmapUtils utils = new BitmapUtils(this);
		// Appending the suffix turns the mode into a comparable label: a mode of "M1" gives "M1模式"
		// and takes this branch, while a null mode gives "null模式" and matches neither branch,
		// leaving the layout's own defaults.
		if((InitApplication.mercModel+"模式").equals("M1模式")){
			right_line.setVisibility(View.VISIBLE);
			right_layout.setVisibility(View.VISIBLE);
			mid_title.setText("欢乐送余额");
			mid_value.setText("720元");
			mid_img.setBackgroundResource(R.drawable.icon_song);
			question.setVisibility(View.VISIBLE);
			content.setText("申请欢乐送后，送提款费720元（使用有效期为180天），每成功交易一笔。送一笔欢乐送余额，可以提现");
			rl_left.setVisibility(View.VISIBLE);
		}else if((InitApplication.mercModel+"模式").equals("M3模式")){
			right_line.setVisibility(View.GONE);
			right_layout.setVisibility(View.GONE);
			mid_title.setText("秒到模式");
			mid_value.setText("0.6");
			mid_img.setBackgroundResource(R.drawable.flash_icon);
			question.setVisibility(View.GONE);
			content.setText("用户自购买欢乐送赠3个月完成20万交易额，返回用户158元欢乐送余额");
			rl_left.setVisibility(View.GONE);
		}
		
		// The load is asynchronous; only on success does the banner replace the progress bar,
		// otherwise the progress bar stays visible.
		utils.display(iv_banner, imageurl1, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				iv_banner.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				iv_banner.setImageBitmap(bitmap);
			}
	
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				
			}
		});
	}

	public void initView() {

		mid_img = (ImageView) findViewById(R.id.mid_img);
		mid_title = (TextView) findViewById(R.id.mid_title);
		mid_value = (TextView) findViewById(R.id.mid_value);
		content = (TextView) findViewById(R.id.content);
		question = (TextView) findViewById(R.id.question);
		right_line = findViewById(R.id.right_line);
		right_layout = (LinearLayout) findViewById(R.id.right_layout);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);

	}

	/**
	 * Sends a one-item order for a fixed 158 charge; type is carried through NetCotnent to choose
	 * how handleResult reads the reply.
	 */
	private void request(int type) {

		String url = "lqcmyShopAction/settleAccount.action";
		SettleAccountRequestDTO dto = new SettleAccountRequestDTO();

		dto.setOriginalAmount("158");
		dto.setFactAmount("158");
		dto.setNum(1);
		dto.setWholesaleRatail(5);
		// Reads the number saved at login; if none is stored the order goes out with an empty
		// receive mobile.
		SharedPreferences readPreferences = getSharedPreferences(
				"ouda.preferences", Context.MODE_PRIVATE);
		String mobile = readPreferences.getString("login_phone", "");
		dto.setReceiveMobile(mobile);
		// 快递方式 1
		dto.setDeliveryMethod(1);
		dto.setId(null);
		dto.setTgAddress("");
		dto.setTgMobile("");
		dto.setTgName("");
		dto.setBbs("");
		// The order list holds a single item map, product id "2" with quantity "1", matching
		// setNum(1) above.
		List<HashMap<String, String>> ls = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("id", "2");
		para.put("num", "1");
		ls.add(para);
		dto.setList(ls);
		// The whole DTO travels as one JSON string under the "requestData" key, and the action
		// path is passed to execute so the task sees it as params[0].
		String requestData = MyGson.toJson(dto);
		Map<String, String> map_param = new HashMap<String, String>();
		map_param.put("requestData", requestData);
		new NetCotnent(mHandler, type, map_param)
				.execute(new String[] { url });
	}
	
	@OnClick(R.id.tv_arguement)
	public void arguement(){
		Intent intent = new Intent(this, HappyDelExpActivity.class);
		intent.putExtra("imageurl2", imageurl2);
		startActivity(intent);
	}

	@OnClick(R.id.PayBtn)
	public void setPayBtn() {
		// The checkbox starts checked in onCreate, so paying works until the user unticks it; then
		// only a toast is shown and nothing is sent.
		if (mCheckBox.isChecked()) {
			request(HAPPY_CODE);
		} else {
			AppToast.showLongText(mContext, getString(R.string.reader));
		}
	}

	public class NetCotnent extends NetAsyncTask {

		/**
		 * The default is always overwritten by the constructor.
		 */
		private int mType = HAPPY_CODE;
		private Map<String, String> mParams;
		private String result;

		public NetCotnent(Handler uiHandler, int type,
				Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			setDialogId(1);
		}

		@Override
		protected String handleNetworkProcess(String... params) throws Exception {

			// The raw response is kept in the result field for handleResult; the returned string
			// is "0" when any response arrived and "1" when it was null.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0],
					mParams);
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A missing or empty response ends here with no message to the user.
			if (result == null || "".equals(result))
				return;
			switch (mType) {
			case HAPPY_CODE:
				SettleAccountResponseDTO dto = (SettleAccountResponseDTO) MyGson.fromJson(mContext,
						result, SettleAccountResponseDTO.class);
				// A reply that cannot be parsed yields null and is silently dropped.
				if (dto != null) {
					int retcode = dto.getRetCode();
					// Return code 0 means success; the amounts placed in the bundle repeat the
					// fixed 158 sent in request, and the order id comes from the reply.
					if (retcode == 0) {
						Intent intent = new Intent(HappyDeliverActivity.this,
								RepaymentsDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("money", "158");
						bundle.putString("real_pay", "158");
						bundle.putString("business_code", "A013");
						bundle.putString("business_name", "欢乐送");
						SharedPreferences readPreferences = getSharedPreferences(
								"ouda.preferences", Context.MODE_PRIVATE);
						String mobile = readPreferences.getString("login_phone",
								"");
						bundle.putString("phoneNum", mobile);
						bundle.putInt("deal_grade", 8);
						bundle.putString("orderNum", dto.getOrderId());
						bundle.putString("price", "158");
						// 商品价格总额
						bundle.putString("priceSum", "158");
						bundle.putString("goodsNum", "1");
						bundle.putString("rate", null);
						// 当前选择商城名字
						bundle.putString("shopName", "");
						bundle.putInt("settlement", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// Any non-zero code shows the server's own message instead of opening the
						// details screen.
						AppToast.showLongText(mContext, dto.getRetMessage());
					}
				}
				break;
			}
		}

		@Override
		protected void handlePreExecute() {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the injected fields after the base teardown so the destroyed activity no longer
		// holds its views.
		ButterKnife.reset(this);
	}

	/**
	 * Built during construction on the main thread, so it handles messages on the main looper and
	 * may touch views and dialogs.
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
					// arg1 carries an int, which is passed straight to the toast helper.
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			}
		}
	};

}
