/*
 * Shows an order awaiting settlement (shop name, formatted amount, item list), lets the user
 * choose between pickup and delivery, and submits the order to the server. onCreate reads the
 * launch extras into fields and init fills the list and labels. Tapping the closed switch queries
 * the most recent delivery address; either that reply or an OK result from ManageAddressActivity
 * calls showSendInfo, which fills the address fields and sets sendType to 0. settle builds the
 * item list, then request posts the settlement JSON. NetCotnent parses each reply according to its
 * type code and, on success, opens RepaymentsDetailsActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.settlementListAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SearchRecentlyTgAddressResponseDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettlementDetialActivity extends BaseActivity {

	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.shop_name)
	TextView mshop_name;
	@InjectView(R.id.tv_price)
	TextView mtv_price;
	@InjectView(R.id.tv_name)
	TextView tv_name;
	@InjectView(R.id.tv_phone)
	TextView tv_phone;
	@InjectView(R.id.edt_msg)
	EditText edt_msg;
	@InjectView(R.id.settleBtn)
	Button settleBtn;
	@InjectView(R.id.tv_address)
	TextView tv_address;
	@InjectView(R.id.order_list)
	ListView order_list;
	@InjectView(R.id.address_layout)
	RelativeLayout address_layout;
	@InjectView(R.id.rl_switch_notification)
	RelativeLayout rl_switch;
	@InjectView(R.id.iv_switch_open_notification)
	ImageView iv_switch_open;
	@InjectView(R.id.iv_switch_close_notification)
	ImageView iv_switch_close;
	private settlementListAdapter mAdapter;
	private static final String TAG = SettlementDetialActivity.class.getSimpleName();
	private List<DpProduct> datas;
	private Context mContext = this;
	private String money;
	private Bundle bundle;
	/**
	 * ADDRESS_CODE equals the value 1 that request tests, so request(ADDRESS_CODE) takes the
	 * address-query branch; any other code, including SETTLEMENT_CODE, takes the settlement
	 * branch.
	 */
	private static final int ADDRESS_CODE = 1;
	private static final int SETTLEMENT_CODE = 2;
	/**
	 * Starts at 1, the pickup mode. It becomes 0 only through showSendInfo and returns to 1
	 * through sendClose.
	 */
	private int sendType = 1;
	/**
	 * Null until an address is picked or fetched, and sent unchanged in the settlement request, so
	 * it can still be null in pickup mode.
	 */
	private String address_id;
	/**
	 * Receives the progress and text messages posted by the network task on the UI thread;
	 * ui_show_text passes msg.arg1 straight to showLongText.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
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
			default:
				break;
			}

		}
	};
	/**
	 * Rebuilt by settle just before each settlement request, which reads it; calling
	 * request(SETTLEMENT_CODE) by any other path would send a stale or null list.
	 */
	private List<HashMap<String, String>> listDatas;
	private String priceSum;
	private int goodsNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlement_detial_layout);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);
		mTopBar.setTitle(getResources().getString(R.string.settlement_detial));
		// The launch intent must carry extras, or the getString calls below fail. The same bundle
		// is later extended and forwarded to the next screen.
		bundle = getIntent().getExtras();
		// money is the payable amount. It is sent as factAmount and forwarded as both money and
		// real_pay, while priceSum goes out as originalAmount.
		money = bundle.getString("price");
		priceSum = bundle.getString("priceSum");// 商品原价
		goodsNum = bundle.getInt("goodsNum");// 商品数量
		init();
	}

	private void init() {
		// The list is for display only; disabling it stops its rows from reacting to taps.
		order_list.setEnabled(false);
		// Expects a serializable list under "settlementDatas". A missing extra gives null and
		// fails at size(); an empty list leaves the adapter unset and the list blank.
		datas = (List<DpProduct>) getIntent().getSerializableExtra(
				"settlementDatas");
		if (datas.size() > 0) {
			mAdapter = new settlementListAdapter(this);
			mAdapter.setDatas(datas);
			order_list.setAdapter(mAdapter);
			ImageUtil.setListViewHeightBasedOnChildren(order_list);
		}
		mshop_name.setText(bundle.getString("shopName"));
		mtv_price.setText(FormatTools.getFormatAmt(money)+"元");
	}

	/**
	 * Switches back to pickup but leaves address_id and the address text views filled, and request
	 * still sends those values.
	 */
	@OnClick(R.id.iv_switch_open_notification)
	public void sendClose(View v) {
		iv_switch_open.setVisibility(View.GONE);
		iv_switch_close.setVisibility(View.VISIBLE);
		address_layout.setVisibility(View.GONE);
		sendType = 1;
	}

	/**
	 * Changes no views itself; the switch flips only when the address query returns retcode 0 or
	 * ManageAddressActivity returns RESULT_OK.
	 */
	@OnClick(R.id.iv_switch_close_notification)
	public void sendOpen(View v) {
		request(ADDRESS_CODE);
	}

	/**
	 * 跳转到管理收货地址
	 */
	@OnClick(R.id.address_layout)
	public void address_layout(View v) {
		// Request code 0 is the one onActivityResult checks before applying the chosen address.
		Intent intent = new Intent(SettlementDetialActivity.this,
				ManageAddressActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Shared by the address-query reply and onActivityResult. Setting sendType to 0 here is what
	 * marks the order for delivery.
	 */
	public void showSendInfo() {
		iv_switch_open.setVisibility(View.VISIBLE);
		iv_switch_close.setVisibility(View.GONE);
		address_layout.setVisibility(View.VISIBLE);
		sendType = 0;
	}

	/**
	 * 结算
	 */
	@OnClick(R.id.settleBtn)
	public void settle(View v) {
		// A fresh list on every tap means repeated taps do not pile up duplicate entries.
		listDatas = new ArrayList<HashMap<String, String>>();
		for(int i =0;i<datas.size();i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id",datas.get(i).getId()+"");
			// The quantity sent as "num" is taken from DpProduct.getTime().
			map.put("num",datas.get(i).getTime()+"");
			listDatas.add(map);
		}
		request(SETTLEMENT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the delivery mode and the address fields as
		// they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				showSendInfo();
				tv_address.setText(data.getStringExtra("address"));
				tv_name.setText(data.getStringExtra("name"));
				tv_phone.setText(data.getStringExtra("phone"));
				address_id = data.getStringExtra("addressId");
			}
		}
	}

	/**
	 * mType selects which response type handleResult parses. handleNetworkProcess reports "0" when
	 * a body arrived and "1" when it is null, and keeps the body in result for handleResult.
	 */
	public class NetCotnent extends NetAsyncTask {
		private Map<String, String> mParams;
		private int mType = 1;
		private String result;

		public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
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
			// mParams is null for the address query, so that request sends only the URL.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
					urls[0], mParams);
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A null or empty body is dropped here without a message to the user.
			if (result != null && !"".equals(result)) {
				switch (mType) {
				case ADDRESS_CODE:
					SearchRecentlyTgAddressResponseDTO data = (SearchRecentlyTgAddressResponseDTO) MyGson
							.fromJson(mContext, result,
									SearchRecentlyTgAddressResponseDTO.class);
					if (data != null) {
						int retcode = data.getRetCode();
						if (retcode == 0) {
							showSendInfo();
							tv_address.setText(data.getAddress());
							tv_name.setText(data.getName());
							tv_phone.setText(data.getMobile());
							address_id = data.getId();
							System.out.println("=========" + address_id);
						} else if (retcode == 48) {
							Intent intent = new Intent(
									SettlementDetialActivity.this,
									ManageAddressActivity.class);
							startActivityForResult(intent, 0);
						} else {
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case SETTLEMENT_CODE:
					SettleAccountResponseDTO settlementData = (SettleAccountResponseDTO) MyGson
							.fromJson(mContext, result,
									SettleAccountResponseDTO.class);
					if (settlementData != null) {
						int retcode = settlementData.getRetCode();
						if (retcode == 0) {
							Intent intent = new Intent(
									SettlementDetialActivity.this,
									RepaymentsDetailsActivity.class);
							// bundle still holds every launch extra, so the next screen receives
							// all of them plus these four; money is passed as both money and
							// real_pay.
							bundle.putString("money", money);
							bundle.putString("real_pay", money);
							bundle.putString("orderNum", settlementData.getOrderId());
							bundle.putInt("settlement", 1);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							AppToast.showLongText(mContext,
									settlementData.getRetMessage());
						}
					}
					break;
				}

			}
		}

	}

	/**
	 * type 1 runs the address query; every other value builds and sends the settlement request.
	 */
	private void request(int type) {
		if (type == 1) {// 选择“快递”调接口查询收货地址
			String url = "myShopAction/searchRecentlyTgAddress.action";
			new NetCotnent(mHandler, type, null).execute(url);
		} else {
			String url = "myShopAction/settleAccount.action";// 结算接口
			SettleAccountRequestDTO requestDTO = new SettleAccountRequestDTO();
			requestDTO.setOriginalAmount(priceSum);
			requestDTO.setFactAmount(money);
			requestDTO.setNum(goodsNum);
			requestDTO.setReceiveMobile(bundle.getString("phoneNum"));
			requestDTO.setDeliveryMethod(sendType);// 0选择快递，1到店自取
			requestDTO.setId(address_id);
			// The address, phone and name are read from the text views whatever sendType is, so in
			// pickup mode they carry whatever was last shown.
			requestDTO.setTgAddress(tv_address.getText().toString());
			requestDTO.setTgMobile(tv_phone.getText().toString());
			requestDTO.setTgName(tv_name.getText().toString());
			requestDTO.setBbs(edt_msg.getText().toString());
			requestDTO.setList(listDatas);
			// Bundle.getInt returns 0 when "deal_grade" is absent.
			requestDTO.setWholesaleRatail(bundle.getInt("deal_grade"));
			String jsondata = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			// The whole DTO travels as one JSON string under the single "requestData" parameter.
			params.put("requestData", jsondata);
			new NetCotnent(mHandler, type, params).execute(url);
		}
	}
}
