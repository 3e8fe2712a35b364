/*
 * Shows a promotion screen with two remote images and a single-choice list of options, and on pay
 * submits a settle-account order for the chosen amount. onCreate reads image1, image2, money and
 * remark from the intent and splits money and remark on '~', so index i of each array belongs to
 * the same option; initImage then fills the list and starts the image loads. Picking an option
 * sets flag, and setPayBtn calls request, which sends moneys[flag]. NetContent posts the JSON and,
 * when retCode is 0, opens RepaymentsDetailsActivity with that amount, while mHandler shows and
 * hides the progress dialog and shows toasts.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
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

public class ModelSixActivity extends BaseActivity {

	/**
	 * This request type is passed through NetContent so handleResult knows how to parse the reply,
	 * and it is the only type handled there.
	 */
	private final static int HAPPY_CODE = 1;

	@InjectView(R.id.top_bar)
	TopBarView mTopBar;
	@InjectView(R.id.iv_banner)
	ResizableImageView iv_banner;
	@InjectView(R.id.iv_content)
	ResizableImageView iv_content;
	@InjectView(R.id.pb_loading)
	ProgressBar pb_loading;
	@InjectView(R.id.list_view)
	ListView listView;
	@InjectView(R.id.PayBtn)
	Button payBtn;

	private String image1;
	private String image2;
	private String money;
	private String[] moneys;
	private String remark;
	private String[] remarks;
	/**
	 * Index of the chosen option in moneys. It starts at 0, so paying without a selection uses the
	 * first amount, and unchecking an option keeps the last chosen index.
	 */
	private int flag=0;
	private NoticeAdapter adapter;
	/**
	 * Holds one checked flag per remark. Because clearDate runs before a new option is set, at
	 * most one flag is true after any selection.
	 */
	private List<Boolean> choice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_six);
		ButterKnife.inject(this);//初始化注解
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		CloseActivity.add(this);
		mTopBar.setTitle("欢乐送");
		Intent intent1 = getIntent();
		image1 = intent1.getStringExtra("image1");
		image2 = intent1.getStringExtra("image2");
		money = intent1.getStringExtra("money");
		remark = intent1.getStringExtra("remark");

		// Null or empty extras become empty arrays. For example, remark 'A~B' gives two options,
		// while a missing remark gives none and no adapter is set.
		if(remark!=null && !"".equals(remark)){
			remarks = remark.split("~");
		}else{
			remarks = new String[0];
		}
		if(money!=null && !"".equals(money)){
			moneys = money.split("~");
		}else{
			moneys = new String[0];
		}
		initImage();
	}

	@OnClick(R.id.PayBtn)
	public void setPayBtn(){
		request(HAPPY_CODE);
	}

	private void request(int type){
		String url="lqcmyShopAction/settleAccount.action";
		SettleAccountRequestDTO requestDTO = new SettleAccountRequestDTO();
		// With money '10~20' and the second option picked, flag is 1, so '20' is sent as both the
		// original and the fact amount.
		requestDTO.setOriginalAmount(moneys[flag]);
		requestDTO.setFactAmount(moneys[flag]);
		requestDTO.setNum(1);
		requestDTO.setWholesaleRatail(5);
		// This is the phone number saved at login; an empty string is sent when none is stored.
		String phoneNum = getSharedPreferences("ouda.preferences", Context.MODE_PRIVATE)
				.getString("login_phone", "");
		requestDTO.setReceiveMobile(phoneNum);
		requestDTO.setDeliveryMethod(1);
		requestDTO.setId(null);
		requestDTO.setTgAddress("");
		requestDTO.setTgMobile("");
		requestDTO.setTgName("");
		requestDTO.setBbs("");

		// Adds a single item line with id '2' and quantity '1', matching setNum(1).
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id","2");
		map.put("num","1");
		list.add(map);
		requestDTO.setList(list);
		// The whole DTO travels as JSON in a single requestData parameter.
		String jsonData = MyGson.toJson(requestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent(mHandler, type, params).execute(url);
	}

	/**
	 * Unchecks every option in choice. Callers then set the new option, which keeps the selection
	 * to one.
	 */
	public void clearDate(){
		if(choice!=null && choice.size()>0){
			for (int i =0;i<choice.size(); i++){
				choice.set(i,false);//设置全部都不选中
			}
		}
	}

	private void initImage(){
		// Without remarks the list gets no adapter or click listener, and choice stays null.
		if(remarks.length>0){
			choice = new ArrayList<Boolean>();
			for (int i=0; i<remarks.length; i++){
				choice.add(i,false);//初始化CheckBox都为不选中
			}
			adapter = new NoticeAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A row click does the same as the checkbox click in getView: a checked row is
					// unchecked, otherwise it becomes the only selection and flag moves to it.
					// notifyDataSetChanged then redraws every row from choice.
					CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
					if(checkBox.isChecked()){
						checkBox.setChecked(false);
						choice.set(position, false);
					}else {
						flag = position;
						checkBox.setChecked(true);
						clearDate();
						choice.set(position, true);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// The progress bar is hidden only when the banner finishes loading; a failed load leaves
		// both views as the layout set them.
		bitmapUtils.display(iv_banner,image1, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig configInfo, BitmapLoadFrom from) {
				iv_banner.setVisibility(View.VISIBLE);
				pb_loading.setVisibility(View.GONE);
				iv_banner.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View view, String url, Drawable drawable) {
			}
		});
		// The content image becomes visible once it loads, and it has no progress bar of its own.
		bitmapUtils.display(iv_content,image2, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig configInfo, BitmapLoadFrom from) {
				iv_content.setVisibility(View.VISIBLE);
				iv_content.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View view, String url, Drawable drawable) {
			}
		});
	}

	public class NoticeAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return remarks.length;
		}

		@Override
		public Object getItem(int position) {
			return remarks[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused through the holder tag, so on every bind the checkbox is reset from
			// choice and its listener is replaced to capture this row's position.
			NoticeViewHolder noticeViewHolder = null;
			if(convertView==null){
				noticeViewHolder = new NoticeViewHolder();
				convertView = LayoutInflater.from(ModelSixActivity.this).inflate(R.layout.choice_item_layout, null);
				noticeViewHolder.textView = (TextView)convertView.findViewById(R.id.notice_text);
				noticeViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
				convertView.setTag(noticeViewHolder);
			}else {
				noticeViewHolder = (NoticeViewHolder)convertView.getTag();
			}
			noticeViewHolder.textView.setText(remarks[position]);
			noticeViewHolder.checkBox.setChecked(choice.get(position));

			noticeViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(choice.get(position)==true){
						choice.set(position,false);
					}else{
						flag = position;
						clearDate();
						choice.set(position, true);
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	class NoticeViewHolder{
		CheckBox checkBox;
		TextView textView;
	}

	public class NetContent extends NetAsyncTask {
		private Map<String, String> mParams;
		private int mType = 1;
		private String result;

		public NetContent(Handler uiHandler, int type,
						  Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {

		}

		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			// params[0] is the action path given to execute. The returned status is '0' whenever
			// any reply came back, but handleResult reads the stored result instead.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
					params[0], mParams);
			if (result != null)
				return "0";
			return "1";
		}

		@Override
		protected void handleResult() {
			// A missing or empty reply ends quietly here, and a null DTO is skipped by the check
			// below.
			if (result == null || "".equals(result)) {
				return;
			}
			switch (mType) {
				case HAPPY_CODE:
					SettleAccountResponseDTO dtoHappy = MyGson.fromJson(mContext, result, SettleAccountResponseDTO.class);
					if(dtoHappy != null) {
						int retCode = dtoHappy.getRetCode();
						if(retCode==0){
							// All four amount fields carry the same chosen amount, since a single
							// item is ordered with the fact amount equal to the original amount.
							Intent intent = new Intent(ModelSixActivity.this ,RepaymentsDetailsActivity.class);
							Bundle b = new Bundle();
							b.putString("money", moneys[flag]);
							b.putString("real_pay", moneys[flag]);
							b.putString("price", moneys[flag]);
							b.putString("priceSum", moneys[flag]);
							b.putString("business_code", "A013");
							b.putString("business_name", "欢乐送");
							String phoneNum = getSharedPreferences("ouda.preferences", Context.MODE_PRIVATE)
									.getString("login_phone", "");
							b.putString("phoneNum", phoneNum);
							b.putInt("deal_grade", 8);
							b.putString("orderNum",dtoHappy.getOrderId());
							b.putString("goodsNum", "1");
							b.putString("rate", null);
							b.putString("shopName", "");
							b.putInt("settlement", 1);//欢乐送跳转
							intent.putExtras(b);
							startActivity(intent);
						}else{
							AppToast.showLongText(mContext, dtoHappy.getRetMessage());
						}
					}
					break;
			}
		}
	}

	private Context mContext = this;

	/**
	 * Handles the dialog and text message ids: it shows or dismisses the HProgress dialog, or
	 * shows a toast built from msg.arg1.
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
						AppToast.showLongText(mContext, msg.arg1);
					}
					break;
			}
		}
	};
}
