/*
 * Shows one order's details and lets the user go on to pay for it. The order number arrives as the
 * "orderNum" extra, and the first onResume that has it sends a detail request through NetContent.
 * On a zero return code the response fills the header fields, the line-item list and the delivery
 * block, and it adds extra keys to the launch Bundle. A tap on the pay button forwards that
 * Bundle, plus the amounts, to RepaymentsDetailsActivity. All UI work happens through mHandler or
 * handleResult, never on the network thread.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.orderDeialAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpOrderDetail;
import com.tallanex.ytmpos.jsondto.DpOrderDetailRequestDTO;
import com.tallanex.ytmpos.jsondto.DpOrderDetailResponseDTO;
import com.tallanex.ytmpos.jsondto.DpOrderMain;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	
	@InjectView(R.id.order_state)
	TextView order_state;
	
	@InjectView(R.id.order_num)
	TextView order_num;
	
	@InjectView(R.id.order_cost)
	TextView order_cost;
	
	@InjectView(R.id.overbooking_num)
	TextView overbooking_num;

	@InjectView(R.id.order_time)
	TextView order_time;
	
	@InjectView(R.id.fact_price)
	EditText fact_price;
	
	@InjectView(R.id.tv_name)
	TextView tv_name;
	
	@InjectView(R.id.tv_phone)
	TextView tv_phone;
	
	@InjectView(R.id.tv_address)
	TextView tv_address;
	
	@InjectView(R.id.sendInfo)
	LinearLayout sendInfo;
	
	@InjectView(R.id.order_list)
	ListView order_list;
	
	@InjectView(R.id.nextBtn)
	Button nextBtn;
	
	private static final int INFO_CODE = 1;
	/**
	 * Stays true until a load succeeds, so a failed or rejected request is retried on every later
	 * onResume.
	 */
	private boolean isFirstInto = true;
	private orderDeialAdapter mAdapter;
	private List<DpOrderDetail> list;
	private String orderId;
	private Bundle mBundle;
	/**
	 * Boxed order status from the response; it is null until the first successful load.
	 */
	private Short status;
	/**
	 * Displayed actual amount with the "￥" prefix. It stays null until a load succeeds, and
	 * nextBtn treats null as empty.
	 */
	private String factPrice;
	private Context mContext = this;
	/**
	 * Routes progress and toast requests posted by the network task to the UI thread. For toasts,
	 * arg1 is passed straight to AppToast.showLongText as an int.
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
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is order_list_item, and every @InjectView id must be found in it, or
		// ButterKnife.inject fails on the next line.
		setContentView(R.layout.order_list_item);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);
		mTopBar.setTitle(getResources().getString(R.string.order_detial));
		// The extras are kept and changed later. handleResult and nextBtn add keys to this same
		// Bundle before it is forwarded.
		mBundle=getIntent().getExtras();
		if (mBundle != null) {
			orderId=mBundle.getString("orderNum");
			order_num.setText(orderId);
		}
		// The list is shown only for reading: it is disabled here, and later it is sized to its
		// children so that it does not scroll by itself.
		order_list.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Needs a non-empty orderId from the extras, and nothing is fetched after the first
		// success.
		if (orderId != null && !"".equals(orderId) && isFirstInto) {
			request(INFO_CODE);
		}
	}

	
	/**
	 * Asks for page 1 with a page size of 1000, so the whole order should arrive in one response.
	 * The request DTO is sent as JSON under the single "requestData" parameter.
	 */
	private void request(int shortInfoCode) {
		String url = "myShopAction/searchOrderDetail.action";
		DpOrderDetailRequestDTO requestDTO = new DpOrderDetailRequestDTO();
		requestDTO.setMark(0);
		requestDTO.setOrderId(orderId);
		requestDTO.setPageNum(1);
		requestDTO.setPageSize(1000);
		String jsonData = MyGson.toJson(requestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent(mHandler, shortInfoCode, params)
				.execute(new String[] { url });
	}

	/**
	 * One network call. handleNetworkProcess fetches the raw response text in the background, and
	 * handleResult parses it by mType and fills the views.
	 */
	public class NetContent extends NetAsyncTask {
		private String result;
		private int mType = INFO_CODE;
		private Map<String, String> mParams;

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
		protected String handleNetworkProcess(String... params)
				throws Exception {
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
					params[0], mParams);
			// Returns "0" when any response text came back and "1" when it did not. The text
			// itself is kept in result for handleResult.
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {
			// An empty or missing response ends handling silently, with no toast.
			if (result == null || "".equals(result)) {
				return;
			}
			switch (mType) {
			case INFO_CODE:
				DpOrderDetailResponseDTO data = (DpOrderDetailResponseDTO) MyGson.fromJson(mContext,
						result, DpOrderDetailResponseDTO.class);
				if (data != null) {
					int retCode = data.getRetCode();
					if (retCode == 0) {
						// Set only on retCode 0, so later resumes skip the request. A nonzero code
						// shows the server's message and leaves the flag true.
						isFirstInto = false;
						list=data.getList();
						DpOrderMain orderMain=data.getOrderMain();
						status=orderMain.getStatus();
						setState();
						overbooking_num.setText(orderMain.getPaymentMobile());
						// Both amounts are formatted by FormatTools and shown with a "￥" prefix.
						// The actual amount is also kept in factPrice for the payment step.
						order_cost.setText("￥"+FormatTools.getFormatAmt(orderMain.getOriginalAmount()+""));
						factPrice = "￥"+FormatTools.getFormatAmt(orderMain.getFactAmount()+"");
						fact_price.setText(factPrice);
						order_time.setText(orderMain.getOrderTime());
						// These keys go into the launch Bundle only so that nextBtn can forward
						// them later. They are present only after a successful load.
						mBundle.putString("phoneNum", orderMain.getReceiveMobile());
						mBundle.putInt("deal_grade", orderMain.getWholesaleRatail());
						mBundle.putString("shopName", orderMain.getShopName());
						mBundle.putString("business_code", "A013");
						// A new adapter is built on each successful load rather than being
						// refilled.
						mAdapter = new orderDeialAdapter(mContext);
						mAdapter.setDatas(list);
						order_list.setAdapter(mAdapter);
						ImageUtil.setListViewHeightBasedOnChildren(order_list);
						// A delivery method of 1 hides the recipient block. Any other value fills
						// in its name, phone and address.
						if(orderMain.getDeliveryMethod()==1){
							sendInfo.setVisibility(View.GONE);
						}else{
							tv_name.setText(orderMain.getTgName());
							tv_phone.setText(orderMain.getTgMobile());
							tv_address.setText(orderMain.getTgAddress());
						}
					} else {
						AppToast.showLongText(mContext, data.getRetMessage());
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@OnClick(R.id.nextBtn)
	public void nextBtn(View v) {
		// factPrice is null until an order has loaded, so a tap before that point shows the
		// empty_money toast instead of navigating.
		String money= factPrice != null ? factPrice : "";
		if(!"".equals(money.trim())){
			Intent intent = new Intent(mContext, RepaymentsDetailsActivity.class);
			// money and real_pay both get the same value: the displayed amount after
			// StringTools.remove$ is applied to it.
			mBundle.putString("money",StringTools.remove$(money));
			mBundle.putString("real_pay",StringTools.remove$(money));
			mBundle.putString("business_code",  "A013");
			mBundle.putString("business_name", "闪购");
			mBundle.putInt("settlement", 1);
			intent.putExtras(mBundle);
			startActivity(intent);
		}else{
			AppToast.showLongText(mContext, getString(R.string.empty_money));
		}
	}
	
	private void setState() {
		// Only status 1 keeps the button visible, relabelled for paying. Status 2 and every other
		// value hide it, with different state text.
		if(status==1){
			order_state.setText("等待买家付款");
			nextBtn.setText("立即付款");
		}else if(status==2){
			order_state.setText("已完成");
			nextBtn.setVisibility(View.GONE);
		}else{
			order_state.setText("已关闭");
			nextBtn.setVisibility(View.GONE);
		}
	}
}
