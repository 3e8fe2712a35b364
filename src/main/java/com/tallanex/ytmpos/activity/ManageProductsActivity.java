/*
 * Lists the shop's products page by page in a pull-to-refresh swipe list, lets a row be swiped
 * open and deleted, and opens AddGoodsActivity to add a product. Every load or delete goes through
 * requestGoods, which builds a JSON request and runs a NetCotnent task. Its handleResult then
 * updates the activity's shared list, adapter, page and priceLimit. The handler closes the refresh
 * or load-more indicator according to refreshType, which requestGoods sets before each list task
 * starts.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.XListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.ProductsAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DeleteProductRequestDTO;
import com.tallanex.ytmpos.jsondto.DeleteProductResponseDTO;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.MyProductListRequestDTO;
import com.tallanex.ytmpos.jsondto.MyProductListResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageProductsActivity extends BaseActivity implements XListView.IXListViewListener{
	
	@InjectView(R.id.topbar)TopBarView mTopBar;
	@InjectView(R.id.addGoods)LinearLayout mAddGoods;
	@InjectView(R.id.product_list)SwipeMenuListView mproduct_list;
	
	private Context mContext = this;
	/**
	 * Stays true until a first-page load succeeds; while it is true, onResume reloads the first
	 * page each time the screen comes back.
	 */
	private boolean isFirstInto = true;
	private static final int GOODS_LIST_CODE = 1;// 请求商品列表
	private static final int GOODS_LIST_MOER_CODE = 2; // // 请求查看更多
	private static final int DELETE_ITEM_CODE = 3; // // 请求删除
	private ProductsAdapter mAdapter;
	private List<DpProduct> list;
	private List<DpProduct> listMore;
	/**
	 * Number of the last page merged into list; a first-page request resets it to 1, and it is
	 * raised only after a later page arrives.
	 */
	private int page = 1;
	/**
	 * 1 after a first-page request and 2 after a load-more request. A delete leaves it unchanged,
	 * so its dismissal stops whichever indicator the previous request used. Before any request it
	 * is 0, which counts as load-more.
	 */
	private int refreshType;
	/**
	 * Row index of the product being deleted, kept from the swipe click until the delete response
	 * removes that row from list.
	 */
	private int mPosition;
	private BigDecimal goodsId;
	/**
	 * Price limit from the last successful first-page response, handed to AddGoodsActivity as the
	 * "priceLimit" extra.
	 */
	private String priceLimit;
	
	/**
	 * Handler passed to each NetCotnent task. On dismiss it hides the progress dialog and stops
	 * the list's refresh header when refreshType is 1, otherwise the load-more footer.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_dismiss_dialog:	
				HProgress.dismiss();
				if(refreshType == 1){
					mproduct_list.stopRefresh();
				}else{
					mproduct_list.stopLoadMore();
				}
				break;
			case R.id.ui_show_dialog:
				if(mContext!=null)
					HProgress.show(mContext, null);
				break;

			case R.id.ui_show_text:
				if(mContext!=null)
					AppToast.showLongText(mContext, msg.arg1);
				break;

			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_products);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);
		mTopBar.setTitle(getResources().getString(R.string.manage_products));
		// Enables the load-more footer and routes pull and load events to onRefresh and
		// onLoadMore.
		mproduct_list.setPullLoadEnable(true);
		mproduct_list.setXListViewListener(this);
		 // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mproduct_list.setMenuCreator(creator);
        mproduct_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        mPosition = position;
                        // The row is looked up by position in list, and the position is saved
                        // because handleResult removes that entry once the server accepts the
                        // delete.
                        goodsId = list.get(position).getId();
                        requestGoods(DELETE_ITEM_CODE);
                        break;
                }
				return false;
            }
        });
	}
	
	/**
	 * Converts dp to pixels for this display and truncates the float result, so 90 dp at density
	 * 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	/**
	 * Stamps the pull header with the current date and time, abbreviated, as the last refresh
	 * time.
	 */
	private void onLoad() {
    	String refreshTime = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
		mproduct_list.setRefreshTime(refreshTime);
	}
	
	@Override
	public void onRefresh() {
		// The time is set before the request is sent, so it shows when the pull happened even if
		// the load then fails.
		onLoad();
		requestGoods(GOODS_LIST_CODE);
	}

	@Override
	public void onLoadMore() {
		if(list == null){
			// Nothing is loaded yet, so the first page is requested instead.
			mproduct_list.stopLoadMore();
			requestGoods(GOODS_LIST_CODE);
			return;
		}
		requestGoods(GOODS_LIST_MOER_CODE);
	}

	@OnClick(R.id.addGoods)
	public void addGoods(){
		Intent intent = new Intent(this,AddGoodsActivity.class);
		intent.putExtra("priceLimit",priceLimit);
		// Request code 1 equals GOODS_LIST_CODE, which onActivityResult checks to reload the first
		// page when the add screen returns RESULT_OK.
		startActivityForResult(intent,GOODS_LIST_CODE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// After the first successful load, coming back from other screens keeps the shown list;
		// only an OK result from AddGoodsActivity reloads it.
		if(isFirstInto){
			requestGoods(GOODS_LIST_CODE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 1){
			requestGoods(GOODS_LIST_CODE);
		}
	}
	
	/**
	 * Sends one of three requests by type. GOODS_LIST_CODE fetches page 1 with 10 items per page,
	 * GOODS_LIST_MOER_CODE fetches the page after page, and any other value deletes the product
	 * with goodsId. Every request posts its DTO as JSON under the "requestData" key.
	 */
	public void requestGoods(int type){
		if(type == GOODS_LIST_CODE){
			refreshType = 1;
			String url = "myShopAction/searchProductList.action";
			MyProductListRequestDTO requestDTO = new MyProductListRequestDTO();
			// Resets paging so that a later load-more asks for page 2.
			page = 1;
			requestDTO.setPageNum(page);
			requestDTO.setPageSize(10);
			
			String jsondata = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsondata);
			new NetCotnent(mHandler, type, params).execute(url);
		}else if(type == GOODS_LIST_MOER_CODE){
			refreshType = 2;
			String url = "myShopAction/searchProductList.action";
			MyProductListRequestDTO requestDTO = new MyProductListRequestDTO();
			// Asks for the next page; handleResult advances page only when that page arrives, so
			// the next try after any failure asks for the same page.
			requestDTO.setPageNum(page + 1);
			requestDTO.setPageSize(10);
			
			String jsondata = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsondata);
			new NetCotnent(mHandler, type, params).execute(url);
		}else{
			String url = "myShopAction/deleteProduct.action";
			DeleteProductRequestDTO requestDTO = new DeleteProductRequestDTO();
			// goodsId is set by the swipe delete click, and it is sent as its decimal text.
			requestDTO.setId(goodsId.toString());
			
			String jsondata = MyGson.toJson(requestDTO);
			Map<String, String> params = new HashMap<String, String>();
			params.put("requestData", jsondata);
			new NetCotnent(mHandler, type, params).execute(url);
		}
	}
	
	/**
	 * Runs one request in the background through NetAsyncTask and applies the response to the
	 * activity's fields; mType chooses how the response is read.
	 */
	public class NetCotnent extends NetAsyncTask {
		private String result;
		private Map<String, String> mParams;
		private int mType = GOODS_LIST_CODE;

		public NetCotnent(Handler uiHandler, int type,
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
		protected String handleNetworkProcess(String... urls) throws Exception {
			// The body is kept in result for handleResult to parse. The returned code is "0" when
			// a body came back and "1" when it is null.
			result = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
			return result != null ? "0" : "1";
		}

		/**
		 * 网络请求数据返回处理
		 */
		@Override
		protected void handleResult() {
			// A null or empty body is dropped without any message to the user.
			if (result != null && !"".equals(result)) {
				// The body is parsed as a list response for every type, including deletes, which
				// are parsed again as a delete response below.
				MyProductListResponseDTO data = (MyProductListResponseDTO) MyGson.fromJson(mContext, result, MyProductListResponseDTO.class);
				switch (mType) {
				case GOODS_LIST_CODE:
					if(data!=null){
						int retcode = data.getRetCode();
						if(retcode == 0){
							isFirstInto = false;
							// Replaces the whole list and builds a new adapter, so a refresh
							// discards any pages loaded earlier.
							list = data.getList();
							priceLimit = data.getProductPriceLimit();
							mAdapter = new ProductsAdapter(mContext);
							mAdapter.setDatas(list);
							mproduct_list.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}else{
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case GOODS_LIST_MOER_CODE:
					if(data!=null){
						int retcode = data.getRetCode();
						if(retcode == 0){
							// Example: with only page 1 shown, the request asked for page 2. On
							// success page becomes 2, so the next load-more asks for page 3.
							page += 1;
							listMore = data.getList();
							list.addAll(listMore);
							// Clearing the response list after addAll leaves the items already
							// copied into list.
							listMore.clear();
							mAdapter.setDatas(list);
							mAdapter.notifyDataSetChanged();
						}else{
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case DELETE_ITEM_CODE:
					DeleteProductResponseDTO dataDelete = (DeleteProductResponseDTO) MyGson.fromJson(mContext, result, DeleteProductResponseDTO.class);
					if(dataDelete!=null){
						int retcode = dataDelete.getRetCode();
						if(retcode == 0){
							// Removes the row at the saved position, and the adapter is notified
							// so the list redraws without it.
							list.remove(mPosition);
							mAdapter.notifyDataSetChanged();
							AppToast.showLongText(mContext, "删除成功");
						}else{
							AppToast.showLongText(mContext, dataDelete.getRetMessage());
						}
					}
					break;
				}
			}
		}
	}
	
}
