/*
 * Shows a merchant's product list, looked up by the phone number in the starting Intent, and lets
 * the user tap products into a cart before checking an amount for settlement. onResume triggers
 * the first page request. Each NetCotnent sends one request, and its handleResult fills the
 * header, the list, the purpose spinner and the saved merchant history, or checks the spending
 * limit. Taps update the running totals and shoppingCartDatas, which ShoppingCartDetial can
 * replace through onActivityResult. settlement validates the typed amount and then asks for the
 * limit, and only a passing limit reply calls intentTo.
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
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.XListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.ProductsAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CardLimitAmountResponseDTO;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.jsondto.DpShop;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsDictionary;
import com.tallanex.ytmpos.jsondto.SearchShopInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.SearchShopInformationResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.DownLoadImageUtil;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户商品列表
 */
public class ShopActivity extends BaseActivity implements XListView.IXListViewListener{

    private Context mContext = this;
	private Handler mHandler;
	/**
	 * list holds the first page as handed to the adapter; listMore holds the page a load-more
	 * returned.
	 */
	private List<DpProduct> list,listMore;
	/**
	 * Static list that tap positions index: it is emptied in onCreate, filled from the first page,
	 * replaced on refresh and extended on load-more.
	 */
	public static List<DpProduct> listGoods;
	private static final int GOODS_LIST_CODE_FRIST = 0;// 首次加载数据
	private static final int GOODS_LIST_CODE = 1;// 更新数据
    private static final int GOODS_LIST_MOER_CODE = 2;// 更多数据
	/**
	 * Cleared only by a successful first load or refresh, so onResume retries the first load after
	 * every failure.
	 */
	private boolean isFirstInto = true;// 判断listGoods是否第一次赋值
	private List<PmsDictionary> rateList;
	/**
	 * goodsNum counts taps, repeat taps included; refreshType decides whether dismissing the
	 * dialog stops the refresh header or the load-more footer.
	 */
	private int goodsNum,refreshType;
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.iv_stroe_img)
	ImageView miv_stroe_img;
	@InjectView(R.id.tv_store_name)
	TextView mtv_store_name;
	@InjectView(R.id.tv_business)
	TextView tv_business;
	@InjectView(R.id.red_point)
	LinearLayout red_point;
	@InjectView(R.id.goods_money)
	TextView goods_money;
	@InjectView(R.id.goods_num)
	TextView mgoods_num;
	@InjectView(R.id.edt_goods_money)
	EditText medt_goods_money;
	@InjectView(R.id.spinner_rate)
	Spinner mSpinner_rate;
	@InjectView(R.id.goods_list)
	XListView mgoods_list;
	@InjectView(R.id.shopping_cart)
	Button mshopping_cart;
	@InjectView(R.id.settlement)
	Button mSettlement;
	private ProductsAdapter mAdapter;
	/**
	 * price is the amount typed at settlement time; rate is the value of the chosen spinner entry
	 * and stays null until the user picks one.
	 */
	private String phoneNum,shopName,rate,price,phone;
	private Bundle bundle;
	private Map<String, String> historyList  ;
	/**
	 * Last requested page number; load-more raises it and steps it back when that page fails.
	 */
	private int page = 1;
	private int                        time ;
	private List<DpProduct>               shoppingCartDatas;   //购物车数据
	/**
	 * priceSum totals tapped prices, while priceSumEdt follows the amount box, so typing replaces
	 * it and later taps add onto the typed value. Example: taps of 12.5 and 3 give priceSum 15.5;
	 * typing 20 and then tapping 3 gives priceSumEdt 23 and priceSum 18.5.
	 */
	private double priceSum,priceSumEdt;
	private static final int MAX_QUOTA_CODE = 3;// 判断可消费金额
	/**
	 * Stays -11 until a spinner selection sets it to 1; intentTo sends it as deal_grade.
	 */
	private int sellType = -11;//支付方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acivity_shop);
		// Fields annotated with @InjectView are filled here, so any use of them must come after
		// this call.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);
		// bundle keeps the starting extras; intentTo adds the settlement values to it and forwards
		// it.
		bundle = getIntent().getExtras();
		mgoods_list.setPullLoadEnable(true);
		mgoods_list.setXListViewListener(this);
		phoneNum = bundle.getString("phoneNum");
		listGoods = new ArrayList<DpProduct>();
		historyList = new HashMap<String, String>();
		shoppingCartDatas = new ArrayList<DpProduct>();
		// Runs on the main thread for messages sent with these ids; ui_dismiss_dialog also closes
		// whichever pull gesture refreshType marks as open.
		mHandler = new Handler(){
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
						if(refreshType == GOODS_LIST_CODE ||refreshType == GOODS_LIST_CODE_FRIST ){
							mgoods_list.stopRefresh();
						}else {
							mgoods_list.stopLoadMore();
						}
					break;
				}
			}
		};
		mgoods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				red_point.setVisibility(View.VISIBLE);
				// position is one above the listGoods index, so position-1 selects the tapped
				// product.
				time = listGoods.get(position-1).getTime();
				goodsNum++;
				String price =listGoods.get(position-1).getPrice().toString();
				// A blank price adds nothing to the totals, but the tap still counts toward
				// goodsNum.
				if(!"".equals(price)&&price!=null){
					double parseDouble = Double.parseDouble(price);
					priceSumEdt+=parseDouble;
					priceSum+=parseDouble;
					goods_money.setText(FormatTools.getFormatAmt(""+priceSum));
					// Setting this text fires the watcher from goodsPriceChange, which parses the
					// formatted amount back into priceSumEdt.
					medt_goods_money.setText(FormatTools.getFormatAmt(""+priceSumEdt));
				}
				mgoods_num.setText(""+goodsNum);
				time ++;
				listGoods.get(position-1).setTime(time);
				BigDecimal bigId = listGoods.get(position-1).getId();
				// The cart stores the product object itself, so the count written on it shows in
				// the cart; a product already in the cart is not added again, and equalsGoodsId
				// raises that entry's count instead.
				if(shoppingCartDatas.size()==0){
					shoppingCartDatas.add(listGoods.get(position-1));
				}else{
					if (!equalsGoodsId(bigId)) {
						shoppingCartDatas.add(listGoods.get(position-1));
					}
					}
				// When the cart entry is this same object, equalsGoodsId has just raised its count
				// again; writing time once more leaves it exactly one above the count read at the
				// start of the tap.
				listGoods.get(position-1).setTime(time);
			}
		});
		goodsPriceChange();
		mSpinner_rate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions match rateList indexes because the spinner labels are built
				// from rateList in the same order; the value is also shared through
				// InitApplication.rateValue.
				rate = rateList.get(position).getValue();
				InitApplication.rateValue = rate;
				sellType = 1 ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Compares ids by their string form, so BigDecimal values of different scale, such as 5 and
	 * 5.0, count as different. On the first match it adds one to that cart entry's count and
	 * stops; with no match, including an empty cart, it returns false and changes nothing.
	 */
	public boolean equalsGoodsId(BigDecimal id){
		boolean isEquals = false;
			for (int i = 0; i < shoppingCartDatas.size(); i++) {
				if(id.toString().equals(shoppingCartDatas.get(i).getId().toString())){
					int tim = shoppingCartDatas.get(i).getTime();
					tim++;
					shoppingCartDatas.get(i).setTime(tim);
					isEquals = true;
					break;
				}
			}
		return isEquals;
	}

	private void goodsPriceChange(){
		medt_goods_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String changePrice =  medt_goods_money.getText().toString();
				if(!"".equals(changePrice)&&FormatTools.isDouble(changePrice)){
					priceSumEdt = Double.parseDouble(changePrice);
				}

			}
		});
	}
	@OnClick(R.id.select_rate)
	public void toSelect() {
		// Opens the spinner's list as if the spinner itself had been tapped, so the select_rate
		// view acts as its trigger.
		mSpinner_rate.performClick();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first load starts here; refresh and load-more come from the list's pull
		// gestures.
		if (isFirstInto) {
			requestGoods(GOODS_LIST_CODE_FRIST);
		}

	}
	/**
	 * 判断请求网络
	 * @param type
	 */
	public  void requestGoods( int type) {
		String url = "myShopAction/searchShopByMobile.action";
		SearchShopInformationRequestDTO requestDTO = new SearchShopInformationRequestDTO();
		if (!"".equals(phoneNum) ) {
			requestDTO.setMobilePhone(phoneNum);
		}
		// First load and refresh both reset page and ask for page 1 with 10 items; they differ
		// only in mark (0 or 1) and in how the reply is handled. The first load still sets
		// refreshType to GOODS_LIST_CODE, so the dialog handler stops the refresh header.
		if (type == GOODS_LIST_CODE_FRIST) {
			refreshType = GOODS_LIST_CODE;
			page = 1;
			requestDTO.setPageNum(1);
			requestDTO.setPageSize(10);
			requestDTO.setMark(0);
			String jsonData = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsonData);
			new NetCotnent(mHandler, GOODS_LIST_CODE_FRIST, params).execute(new String[]{url});
		}else if (type == GOODS_LIST_CODE) {
			refreshType = GOODS_LIST_CODE;
			page = 1;
			requestDTO.setPageNum(1);
			requestDTO.setPageSize(10);
			requestDTO.setMark(1);
			String jsonData = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsonData);
			new NetCotnent(mHandler, GOODS_LIST_CODE, params).execute(new String[]{url});
		}else if (type == MAX_QUOTA_CODE) {
			String maxLimitUrl = "commonAction/singleMaxAmtAction.action";
			// The limit query sends no parameters and leaves page and refreshType untouched.
			new NetCotnent(mHandler, MAX_QUOTA_CODE, null).execute(new String[]{maxLimitUrl});
		}else{
			  // Any other type counts as load-more. page advances before sending, and a non-zero
			  // retCode, an empty body or no answer steps it back.
			  refreshType = GOODS_LIST_MOER_CODE;
			  // Example: after the first page, page is 1, so load-more asks for page 2; a failure
			  // returns page to 1 and the next attempt asks for page 2 again.
			  page += 1;
				requestDTO.setPageNum(page);
				requestDTO.setPageSize(10);
				requestDTO.setMark(1);
				String jsonData = MyGson.toJson(requestDTO);
				Map<String, String> params = new HashMap<String, String>();
				params.put("requestData", jsonData);
				new NetCotnent(mHandler, type, params).execute(new String[]{url});
			}
	}

	/**
	 * Sends one request in the background step and then acts on the reply according to mType; each
	 * request gets a new instance that keeps its own raw result.
	 */
	public class NetCotnent extends NetAsyncTask {
		private int mType = 1;// 0：第一次进入页面加载 1：用户下拉刷新 2：用户上拉加载更多 3：查询最大限额
		private Map<String, String> mParams;
		private String result;

		public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			this.mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... url) throws Exception {
			// Sends the action path with the shared base URL constant and mParams; the limit query
			// passes null params.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, url[0], mParams);
			// Returns "0" when a body arrived and "1" when not. handleResult shows no toast for null
			// or empty bodies; a load-more only steps page back then.
			return result != null ? "0" : "1";
		}

		@Override
		protected void onPostExecute(String state) {
			// A load-more request that got no answer steps page back too.
			if (!"0".equals(state) && mType == GOODS_LIST_MOER_CODE) {
				page -=1;
			}
			super.onPostExecute(state);
		}

		@Override
		protected void handleResult() {
			if (result == null || "".equals(result)) {
				if (mType == GOODS_LIST_MOER_CODE) {
					page -=1;
				}
				return;
			}
			// The body is parsed as a shop response for every type; the limit case parses it again
			// as its own response type below.
			SearchShopInformationResponseDTO data = (SearchShopInformationResponseDTO) MyGson.fromJson(mContext, result, SearchShopInformationResponseDTO.class);
			switch (mType) {
				case GOODS_LIST_CODE_FRIST:///第一次请求，刷新处理布局，和刷新商品列表
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							// Clearing isFirstInto stops onResume from reloading each time the
							// user returns to this screen.
							isFirstInto = false;
							DpShop shop = data.getShop();
							shopName = shop.getName();
							phone = shop.getMobile();
							tv_business.setText(phone);
							mtv_store_name.setText(shopName);
							String imageUrl = shop.getPicUrl();
							DownLoadImageUtil downloadImage = new DownLoadImageUtil();
							downloadImage.downloadShopImg(imageUrl, miv_stroe_img,mContext);
							mTopBar.setTitle(shopName);
							saveHistory(phone, shopName);
							list = data.getProductList();
							// listGoods receives the same product objects, while the adapter is
							// given list itself.
							listGoods.addAll(list);
							mAdapter = new ProductsAdapter(mContext);
							mAdapter.setDatas(list);
							mgoods_list.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							rateList = data.getCommodityType();
							// Without commodity types the spinner gets no adapter, rate stays
							// empty, and settlement is refused with a prompt to choose a purpose.
							if (rateList != null) {
								List<String> rateData = new ArrayList<String>();
								rateData.clear();
								for (PmsDictionary rateinfo : rateList) {
									rateData.add(rateinfo.getDescription());
								}
								ArrayAdapter<String> adapter1 = new TestArrayAdapter(ShopActivity.this, rateData);
								adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								mSpinner_rate.setAdapter(adapter1);
							}
						}else if(retCode == 47){
							AppToast.showLongText(mContext, data.getRetMessage());
						}else {
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case GOODS_LIST_CODE: //刷新商品列表
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							isFirstInto = false;
							// A refresh replaces listGoods with the reply's list instead of
							// merging; entries already in shoppingCartDatas stay the old objects
							// and are still matched by id.
							listGoods = data.getProductList();
							if (mAdapter == null) {
								mAdapter = new ProductsAdapter(mContext);
							}
							mAdapter.setDatas(listGoods);
							mgoods_list.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

						} else {
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case GOODS_LIST_MOER_CODE://上拉加载更多商品列表
					if(data != null){
						int retCode = data.getRetCode();
						if (retCode == 0) {
							listMore = data.getProductList();
							listGoods.addAll(listMore);
							// Clearing listMore after addAll leaves listGoods intact, since addAll
							// copied the references.
							listMore.clear();
							if (mAdapter != null) {
								mAdapter.setDatas(listGoods);
								mAdapter.notifyDataSetChanged();
							}
						}else{
							page -=1;
							AppToast.showLongText(mContext, data.getRetMessage());
						}

					}
					break;
				case MAX_QUOTA_CODE: //比较最大可消费额度和输入金额
					CardLimitAmountResponseDTO limitRate = (CardLimitAmountResponseDTO) MyGson.fromJson(mContext,result,CardLimitAmountResponseDTO.class );
					if(limitRate !=null) {
						int retCode = limitRate.getRetCode();
						if (retCode == 0) {
							String limitMoney =  limitRate.getMoney();
							// Both amounts pass through FormatTools.getFormatAmt before being
							// compared as floats. Example: with a limit of 3000, an entered 3500
							// shows the limit message and an entered 2000 opens settlement.
							float limitMon = Float.parseFloat(FormatTools.getFormatAmt(limitMoney));
							float priceMon = Float.parseFloat(FormatTools.getFormatAmt(price));
							if(limitMon < priceMon){
								AppToast.showLongText(mContext, "最大限额不能超过"+limitMoney+"元");
							}else {
								intentTo();
							}
						}else if(retCode == 6){
							float priceMon = Float.parseFloat(FormatTools.getFormatAmt(price));
							if(priceMon > 5000){
								AppToast.showLongText(mContext, "最大限额不能超过 5000元");
							}else {
								intentTo();
							} 
						}
						else{
							AppToast.showLongText(mContext,limitRate.getRetMessage());
						}
					}
					break;
			}
		}
	}
	@OnClick(R.id.shopping_cart)
	public void shoppingCart(){
		// goodsNum is zero until a tap or a cart reply sets it, so an empty cart never opens the
		// detail screen.
		if(goodsNum == 0){
			AppToast.showLongText(mContext, getString(R.string.empty_shopping_card));
		}else{
			Intent intent = new Intent(this,ShoppingCartDetial.class);
			intent.putExtra("shoppingCartDatas",(Serializable) shoppingCartDatas);
			// Request code 1 is what onActivityResult checks for the cart reply.
			startActivityForResult(intent,1);
		}
	}
	@OnClick(R.id.settlement)
	public void settlement(){
		price = medt_goods_money.getText().toString();
		String amt = FormatTools.getFormatAmt(""+priceSum);
		// Checks run in order, and the first failure shows its message and stops. Example: with
		// priceSum 15.5, typing 8 fails the minimum of 10 and typing 12 fails for being below the
		// formatted total; typing 16 with a purpose chosen goes on to the limit query.
		if (price ==null || "".equals(price)) {
			AppToast.showLongText(mContext, getString(R.string.input_money));
		}else if(!FormatTools.isDouble(price) ) {
			AppToast.showLongText(mContext, "输入金额格式不对");
		}else if(priceSum == 0 || "".equals(priceSum)){
			AppToast.showLongText(mContext, getString(R.string.select_goods));
		}else if(Double.parseDouble(price) < 10 ){
			AppToast.showLongText(mContext, getString(R.string.min_limit_money));
		}else if( Double.parseDouble(price) < Double.parseDouble(amt)){
			AppToast.showLongText(mContext, getString(R.string.equal_money));
		}else if(TextUtils.isEmpty(rate)){
			AppToast.showLongText(mContext, "请选择付款用途");
		}else{
			// Settlement opens only from the limit reply in handleResult.
			requestGoods(MAX_QUOTA_CODE);}
	}
	public void intentTo(){
		Intent intent = new Intent(mContext,SettlementDetialActivity.class);
		// priceSum goes out as the tapped-goods total and price as the typed amount, which
		// settlement has already checked is at least that total.
		bundle.putString("priceSum",""+priceSum);
		bundle.putString("price",price);
		bundle.putString("rate",rate);
		bundle.putString("shopName",shopName);
		bundle.putInt("goodsNum",goodsNum);
		bundle.putInt("deal_grade",sellType);
		intent.putExtra("settlementDatas",(Serializable) shoppingCartDatas);
		intent.putExtras(bundle);
		startActivity(intent);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the cart request is applied; a cancelled cart leaves the
		// totals and the cart unchanged.
		if (resultCode == RESULT_OK && requestCode == 1) {
			List<DpProduct> updataDatas = (List<DpProduct>) data.getSerializableExtra("updataDatas");
			// The returned list replaces the cart, so its objects are no longer those in
			// listGoods, and later taps on those products are matched only by id.
			shoppingCartDatas = updataDatas;
			double extraPrice = data.getDoubleExtra("sumPrice", 0);
			int extraTime = data.getIntExtra("timeSum", 0);
			goodsNum =  extraTime;
			priceSum = extraPrice;
			// The total is shown as raw double text, not through FormatTools.
			goods_money.setText(""+extraPrice);
			// Setting the box fires the watcher, which sets priceSumEdt to the returned total.
			medt_goods_money.setText(""+extraPrice);
			mgoods_num.setText(""+extraTime);

		}
	}

	private void onLoad(){
		// Builds the label for the header's last-refresh time from the current date and time,
		// abbreviated relative to now.
		String refreshTime = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_RELATIVE);
		mgoods_list.setRefreshTime(refreshTime);
	}
	/**
	 * 商品列表下拉刷新事件
	 */
	@Override
	public void onRefresh() {
		onLoad();
		requestGoods(GOODS_LIST_CODE);
	}

	/**
	 * 商品列表,上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// GOODS_LIST_MOER_CODE falls into the last branch of requestGoods, which advances page.
		requestGoods(GOODS_LIST_MOER_CODE);
	}

	/**
	 * 将历史记录保存在SharedPreferences中
	 *
	 * @param phone 商户手机号,作为记录的key
	 * @param name 商户名称
	 */
	public void saveHistory(String phone, String name) {
		// The stored history is read back by Base64-decoding the string under key historyMap in
		// the preference file of the same name and deserializing it as a Java object.
		SharedPreferences guidePrefs = getSharedPreferences("historyMap", MODE_PRIVATE);
		// Stored entries are merged only when a non-empty value exists; otherwise only what
		// historyList already holds is written back.
		if (!(guidePrefs.getString("historyMap", null) == null) && !"".equals(guidePrefs.getString("historyMap", null))) {
			// 先读出以前的记录
			byte[] mobileBytes = Base64.decode(guidePrefs.getString("historyMap", null), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
			ObjectInputStream ois = null;

			try {
				ois = new ObjectInputStream(bais);
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Map<String, String> history = null;
			try {
				history = (Map<String, String>) ois.readObject();
			} catch (OptionalDataException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// A failed read leaves history null, so only historyList's current contents plus the
			// new entry are saved.
			if (history != null) {
				historyList.putAll(history);
			}

		}

		// The phone number is the key, so a merchant seen again overwrites its entry; the value is
		// the phone and name joined with no separator.
		historyList.put(phone, phone + name);
		String list2String = null;
		try {
			list2String = FileManager.SceneList2String(historyList);
		} catch (IOException e) {
			e.printStackTrace();
		}

		SharedPreferences mySharedPreferences = getSharedPreferences("historyMap", MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("historyMap", list2String);
		// commit writes synchronously on the calling thread, which here is the main thread.
		edit.commit();
	}
	/**
	 * Spinner adapter that uses the platform item layouts but sets a 14sp text size for both the
	 * closed spinner and its dropdown rows.
	 */
	private class TestArrayAdapter extends ArrayAdapter<String>{

		private List<String> mStringArray;
		private Context mContext;

		public TestArrayAdapter(Context context, List<String> stringArray){
			super(context,android.R.layout.simple_spinner_item, stringArray);
			this.mContext = context;       
			this.mStringArray = stringArray;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			// A recycled row is reused as is, and only a missing one is inflated.
			if (convertView == null){
				LayoutInflater inflater = LayoutInflater.from(this.mContext);
				convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}

			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setText(this.mStringArray.get(position));
			tv.setTextSize(14);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				LayoutInflater inflater = LayoutInflater.from(this.mContext);
				convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			}

			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setText(this.mStringArray.get(position));
			tv.setTextSize(14);

			return convertView;
		}
	}
}
