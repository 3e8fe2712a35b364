/*
 * Shows the shop's orders for one status in a pull-to-refresh list, ten per page, fetched from the
 * searchOrder action. A radio group picks the status and reloads page 1. A header pull reloads
 * page 1 and a footer pull asks for the next page. request builds the JSON parameters and starts a
 * NetCotnent task, whose handleResult replaces or extends the shared list, while mHandler messages
 * drive the progress dialog and the retry image. Tapping an order opens its details.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.OrderAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpOrderListRequestDTO;
import com.tallanex.ytmpos.jsondto.DpOrderListResponseDTO;
import com.tallanex.ytmpos.jsondto.DpOrderMain;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAllOrderActivity extends BaseActivity {

	@InjectView(R.id.topbar) TopBarView mTopBar;
	@InjectView(R.id.order_radioGroup) RadioGroup mRadioGroup;
	@InjectView(R.id.radio_unpaid) RadioButton radio_unpaid;
	@InjectView(R.id.iv) ImageView miv;
	@InjectView(R.id.radio_obligation) RadioButton radio_obligation;
	@InjectView(R.id.radio_completed) RadioButton radio_completed;
	@InjectView(R.id.order_listView) PullToRefreshListView order_listView;
	
	/**
	 * Request types passed to request and kept in NetCotnent.mType to choose how the response is
	 * merged.
	 */
	private static final int GOODS_LIST_CODE=1;
	private static final int GOODS_LIST_MOER_CODE=2;
	private List<DpOrderMain> list;
	private List<DpOrderMain> listMore;
	private OrderAdapter mAdapter;
	/**
	 * Last page number requested: reset to 1 on reload, raised before each load-more and lowered
	 * again when that load-more fails.
	 */
	private int page=1;
	private Context mContext =MyAllOrderActivity.this;
	private Bundle bundle;
	/**
	 * Stays true until a page-1 response with retCode 0 arrives, so onResume repeats the first
	 * load on every resume until one succeeds.
	 */
	private boolean isFirstInto=true;
	/**
	 * Status sent with every request: 1 for radio_unpaid, 2 for radio_obligation, 3 for
	 * radio_completed.
	 */
	private int state=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_all_order_layout);
        ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);
		mTopBar.setTitle(getResources().getString(R.string.all_order));
	    bundle=new Bundle();
	    radio_unpaid.isChecked();
	    setRadioGroup();
		mAdapter= new OrderAdapter(this);
		setRefreshListener();
		setRefreshItemClick();
		// Tapping the empty-list image reloads page 1. Returning true consumes the event.
		miv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					request(GOODS_LIST_CODE);
				}
				return true;
			}
		});
	}
	

	private void setRefreshItemClick(){
		order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the list's refresh header row, so position 1 maps to list index
				// 0.
				String orderId = list.get(position-1).getOrderId();
				Intent intent = new Intent(MyAllOrderActivity.this,OrderDetailsActivity.class);
				// The same bundle field is reused, so each tap overwrites its orderNum before
				// starting the details screen.
				bundle.putString("orderNum", orderId);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first load runs here rather than in onCreate, so returning to the screen retries it
		// while isFirstInto is still true.
		if(isFirstInto)
		request(GOODS_LIST_CODE);
		
		
	}
	
	private void setRefreshListener() {
		// BOTH enables header pulls (reload) and footer pulls (next page).
		order_listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Only one side's labels are set, chosen by which loading layout is shown at setup time.
		if (order_listView.isHeaderShown()) {
			ILoadingLayout startLabels = order_listView.getLoadingLayoutProxy(
					true, false);
			startLabels.setRefreshingLabel("正在加载");
			
			startLabels.setReleaseLabel("放开刷新");
			
			startLabels.setPullLabel("下拉刷新");
		} else {
			ILoadingLayout endLabels = order_listView.getLoadingLayoutProxy(
					false, true);
			endLabels.setPullLabel("上拉加载");
			endLabels.setRefreshingLabel("正在加载");
			endLabels.setReleaseLabel("放开刷新");
		}

		// The last-updated text is built once here and is not renewed on later pulls.
		String str = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		order_listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新:" + str);
		order_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The list is emptied in place and the adapter notified, so old rows vanish
					// before page 1 returns.
					if(refreshView.isHeaderShown()){
						if(list!=null){
							list.removeAll(list);
							mAdapter.notifyDataSetChanged();
						}
						request(GOODS_LIST_CODE);
					}else{
						if(listMore!=null)
							listMore.removeAll(listMore);
						// Until a first page has loaded, a footer pull loads page 1.
						request(list==null?GOODS_LIST_CODE:GOODS_LIST_MOER_CODE);
					}	
						
					}

				});
	}
	
	/**
	 * Dispatches on msg.what. It shows the progress dialog, dismisses it and ends the refresh
	 * animation, or shows the retry image with the toast text from arg1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_show_dialog: {
				if (mContext != null) {
					HProgress.show(mContext, null);
				}
			}
				break;
			case R.id.ui_dismiss_dialog: {
				HProgress.dismiss();
				order_listView.onRefreshComplete();
				// Scrolls to the end of the current list, where rows from a load-more land.
				if (list != null)
					order_listView.setSelection(list.size());
			}
				break;
			case R.id.ui_show_text:
				if(mContext != null){
					// On an error the list is hidden and the tappable image shown, so a tap can
					// retry page 1.
					miv.setVisibility(View.VISIBLE);
					miv.setClickable(true);
					order_listView.setVisibility(View.GONE);
					AppToast.showLongText(mContext, msg.arg1);
					order_listView.onRefreshComplete();
					 	
						if(list!=null&&!"".equals(list))
	        	    		order_listView.setSelection(list.size());
				}
			}
		};
	};

	/**
	 * Both types send the current state with pageSize 10 as JSON under requestData. Any other type
	 * sends nothing. Example: after pages 1 and 2 have loaded, page is 2, so the next footer pull
	 * sends pageNum 3.
	 */
	public void request(int type) {
		String url = "myShopAction/searchOrder.action";
		DpOrderListRequestDTO requestDTO = new DpOrderListRequestDTO();
		switch (type) {
		case GOODS_LIST_CODE:
			page=1;
			requestDTO.setStatus(state);
			requestDTO.setPageNum(1);
			
				requestDTO.setPageSize(10);
				String jsondata = MyGson.toJson(requestDTO);
				Map<String, String> params = new HashMap<String, String>();
				params.put("requestData", jsondata);
				new NetCotnent(mHandler, type, params).execute(url);
			break;
		case GOODS_LIST_MOER_CODE:
			page++;
			requestDTO.setStatus(state);
			requestDTO.setPageNum(page);
			
				requestDTO.setPageSize(10);
				String jsondata1 = MyGson.toJson(requestDTO);
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("requestData", jsondata1);
				new NetCotnent(mHandler, type, params1).execute(url);	
			break;}
	}

	/**
	 * Performs one request and keeps the raw response in result for handleResult. mType decides
	 * whether that response replaces the list or is appended to it.
	 */
	public class NetCotnent extends NetAsyncTask {
		private Map<String, String> mParams;
		private String result;
		private int mType = 1;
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

			result = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
			// "0" means a body came back and "1" means none. onPostExecute reads this value.
			if (result == null) {
				return "1";
			} else {
				return "0";
			}
		}

		@Override
		protected void onPostExecute(String state) {
			// A load-more request that got no answer steps page back too.
			if (!"0".equals(state) && mType == GOODS_LIST_MOER_CODE) {
				page=page-1;
			}
			super.onPostExecute(state);
		}

		@Override
		protected void handleResult() {
			// Null or empty responses leave the list unchanged; a load-more steps page back.
			if (result != null && !"".equals(result)) {
				 DpOrderListResponseDTO data = null;
				switch (mType) {
				case GOODS_LIST_CODE:
					data = (DpOrderListResponseDTO) MyGson
							.fromJson(mContext,result, DpOrderListResponseDTO.class);
					if (data != null) {
						int retcode = data.getRetCode();
						if (retcode == 0) {
							// This is the only place isFirstInto is cleared, so only a successful
							// page-1 load stops the onResume reloads.
							isFirstInto=false;
							list = data.getList();
							// An empty first page swaps the list for the image, which can then be
							// tapped to reload.
							if(list.size()==0){
								miv.setVisibility(View.VISIBLE);
								order_listView.setVisibility(View.GONE);}else{
									miv.setVisibility(View.GONE);
									order_listView.setVisibility(View.VISIBLE);
									
								}
							mAdapter.setDatas(list);
							// Setting the adapter again after setDatas makes the list view rebind
							// to the new data.
							order_listView.setAdapter(mAdapter);
						} else {
							AppToast.showLongText(mContext,
									data.getRetMessage());
						}
					}
					break;
					
				case GOODS_LIST_MOER_CODE:
					data = (DpOrderListResponseDTO) MyGson
							.fromJson(mContext,result, DpOrderListResponseDTO.class);
					if (data != null) {
						int retcode = data.getRetCode();
						if (retcode == 0) {
							//1保留上一次的值，2最后返回一个listmore
							listMore = data.getList();
							// Appends the new page to list, the list last handed to the adapter,
							// and then notifies. Here list must already be non-null, which the
							// footer pull ensures by asking for page 1 while list is null.
							list.addAll(listMore);
							// Emptying listMore after the copy does not touch list, because addAll
							// copied the element references into it.
							listMore.removeAll(listMore);
							mAdapter.notifyDataSetChanged();
							order_listView.setAdapter(mAdapter);
							
						} else {
							//出错之后还原page
							page=page-1;
							
							AppToast.showLongText(mContext,
									data.getRetMessage());
						}
					} else {
						page=page-1;
					}
					break;

				default:
					break;
				}
			} else if (mType == GOODS_LIST_MOER_CODE) {
				page=page-1;
			}
		}
	}
	
	private void setRadioGroup(){
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressLint("ResourceAsColor") @Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching status empties the shown rows first, so orders from the old status are
				// not mixed into the new one.
				if (list != null) {
					list.clear();
					mAdapter.notifyDataSetChanged();
				}
				// Each case sets state, reloads page 1 for it, and colours the chosen button white
				// and the other two main_content.
				switch (checkedId) {
				case R.id.radio_unpaid:
					
					state=1;
					request(GOODS_LIST_CODE);
					radio_unpaid.setTextColor(Color.WHITE);
					radio_obligation.setTextColor(getResources().getColor(R.color.main_content));
					radio_completed.setTextColor(getResources().getColor(R.color.main_content));
					break;
				case R.id.radio_obligation:
					
					state=2;
					request(GOODS_LIST_CODE);
					radio_obligation.setTextColor(Color.WHITE);
					radio_unpaid.setTextColor(getResources().getColor(R.color.main_content));
					radio_completed.setTextColor(getResources().getColor(R.color.main_content));
					break;
				case R.id.radio_completed:
					state=3;
					request(GOODS_LIST_CODE);
					radio_unpaid.setTextColor(getResources().getColor(R.color.main_content));
					radio_obligation.setTextColor(getResources().getColor(R.color.main_content));
					radio_completed.setTextColor(Color.WHITE);
					break;
				}
			}

			
		});
	}
}
