/*
 * Shows the user's saved credit cards in a list with swipe-to-delete and pull-to-refresh, fetching
 * them from the server page by page. Every request goes through requestCardList, which picks the
 * URL and JSON body from a type code and starts a NetContent task. handleResult then branches on
 * the same code to fill the list, append a page, open the next screen with the card's available
 * transaction count, or remove a deleted row. The fields list, page, refreshType, mPosition and
 * mBundle are shared between the click listeners and these tasks, so each request relies on the
 * values set just before it. An empty first page hides the list and shows a tappable image that
 * retries.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.XListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.CreditCardListAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BankCardHistoryRecordListRequestDTO;
import com.tallanex.ytmpos.jsondto.BankCardHistoryRecordListResponseDTO;
import com.tallanex.ytmpos.jsondto.DeleteCreditCardRequestDTO;
import com.tallanex.ytmpos.jsondto.DeleteCreditCardResponseDTO;
import com.tallanex.ytmpos.jsondto.GetTransNumberOfAvailableRequestDTO;
import com.tallanex.ytmpos.jsondto.GetTransNumberOfAvailableResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsTransHistoryRecord;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditCardListActivity extends BaseActivity
		implements XListView.IXListViewListener {

	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.iv)
	ImageView miv;
	private SwipeMenuListView mRefresh_lv;
	private Context mContext = this;
	/**
	 * Stays true until a first-page load succeeds, so onResume keeps repeating the fetch each time
	 * the screen returns.
	 */
	private boolean isFirstInto = true;
	/**
	 * Last page number requested. A first-page load resets it to 1, and it is raised before each
	 * load-more request and lowered when that request fails. For example, if page 3 fails, page
	 * goes back to 2, so the next attempt asks for page 3 again.
	 */
	private int page = 1;
	private CreditCardListAdapter adapter;
	private List<PmsTransHistoryRecord> list, listMore;
	private String cardNum;
	private String cardNumStr;// 要删除的卡号
	private String time_numStr;
	/**
	 * Tells stopRefresh which list animation to end. Only the two list requests set it, so delete
	 * and count requests leave the previous value in place.
	 */
	private int refreshType;// 1 刷新 2 加载更多
	/**
	 * Index of the row to remove once the server confirms the deletion.
	 */
	private int mPosition;// 删除某项
	/**
	 * Intent extras this screen was started with. They are passed on to the add-card screen and
	 * filled with the tapped card's details before the next screen opens.
	 */
	private Bundle mBundle = null;
	private static final String TAG = "CreditCardListActivity";

	/**
	 * Request type codes shared by requestCardList and NetContent.handleResult; requestCardList
	 * treats any other value the same as TIME_CODE.
	 */
	private static final int INFO_CODE = 1;
	private static final int MORE_CODE = 2;
	private static final int TIME_CODE = 3;
	private static final int DELETE_ITEM_CODE = 4;

	/**
	 * Handles UI messages on the main thread and is passed to every NetContent task. Both
	 * ui_dismiss_dialog and ui_show_text end the list's refresh or load-more animation;
	 * ui_show_text also swaps the list for the retry image and shows msg.arg1 as a toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.ui_show_dialog :
					if (CreditCardListActivity.this.mContext != null) {
						HProgress.show(CreditCardListActivity.this.mContext,
								null);
					}
					break;
				case R.id.ui_dismiss_dialog :
					HProgress.dismiss();
					stopRefresh();
					break;
				case R.id.ui_show_text :
					if (CreditCardListActivity.this.mContext != null) {
						miv.setVisibility(View.VISIBLE);
					}
					miv.setClickable(true);
					mRefresh_lv.setVisibility(View.GONE);
					AppToast.showLongText(CreditCardListActivity.this.mContext,
							msg.arg1);
					stopRefresh();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_card_list);
		// Must run after setContentView so the injected views exist, and before init, which uses
		// mTopBar and miv.
		ButterKnife.inject(this);
		InitApplication.getInstance().addActivity(this);
		mBundle = this.getIntent().getExtras();
		init();
	}

	private void init() {
		mRefresh_lv = (SwipeMenuListView) findViewById(R.id.refresh_lv);
		mTopBar.setActivity(this);
		mTopBar.setRightVisible(true);
		CloseActivity.add(this);

		mTopBar.setTitle(getResources().getString(R.string.credit_card));

		setRefreshItemClick();
		addBank();
		// Tapping the empty-state image retries the first page. Only ACTION_UP triggers the
		// request, and returning true consumes every touch event.
		miv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					requestCardList(INFO_CODE);
				}
				return true;
			}
		});
		setDeleteEvent();
	}

	private void setDeleteEvent() {
		// Enables load-more paging and routes the pull-to-refresh and load-more gestures to
		// onRefresh and onLoadMore.
		mRefresh_lv.setPullLoadEnable(true);
		mRefresh_lv.setXListViewListener(this);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets a single red delete item 90 dp wide, so menu index 0 is always the
			// delete action.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mRefresh_lv.setMenuCreator(creator);

		// step 3. listener item click event
		mRefresh_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			// Saves the row position and its card number before requesting deletion, because the
			// response handler removes entry mPosition from list once the server confirms.
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {

				switch (index) {
					case 0 :
						// delete
						mPosition = position;
						cardNumStr = list.get(position).getBankcardnumber();
						requestCardList(DELETE_ITEM_CODE);
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}

	/**
	 * Converts dp to pixels using the screen density; for example, 90 dp on a density-2.0 screen
	 * gives 180 px, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the first-page request on every resume until one succeeds; after that, returning
		// from other screens does not reload the list.
		if (isFirstInto) {
			requestCardList(INFO_CODE);
		}
	}

	private void addBank() {

		mTopBar.mIvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CreditCardListActivity.this,
						AddCreditCardActivity.class);
				intent.putExtras(mBundle);
				// Request code 1 is matched in onActivityResult so the list reloads after a card
				// is added.
				startActivityForResult(intent, 1);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 only when the add-card screen returns RESULT_OK for request code 1.
		if (resultCode == RESULT_OK && requestCode == 1) {
			requestCardList(INFO_CODE);
		}
	}

	private void setRefreshItemClick() {
		mRefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 - 1 turns the clicked position into a list index by skipping the list's
				// header row. The tapped card's details go into mBundle for the next screen, and
				// the TIME_CODE request then fetches the card's available transaction count.
				cardNum = list.get(arg2 - 1).getBankcardnumber();

				mBundle.putString("bank_name", list.get(arg2 - 1).getBankname());
				mBundle.putString("city_id", list.get(arg2 - 1).getCityid());
				mBundle.putString("pro", list.get(arg2 - 1).getProvinceid());
				mBundle.putString("real_name", list.get(arg2 - 1)
						.getCardholdername());
				mBundle.putString("tail_number",
						list.get(arg2 - 1).getShortbankcardnumber());
				mBundle.putString("bank_code", list.get(arg2 - 1).getBankid());
				mBundle.putString("card_num",
						list.get(arg2 - 1).getBankcardnumber());

				requestCardList(TIME_CODE);
			}
		});
	}

	/**
	 * Builds the action URL and a single "requestData" parameter holding the JSON request, then
	 * starts a NetContent task tagged with the type. INFO_CODE resets page to 1 and MORE_CODE
	 * increments it, both asking for 10 records; DELETE_ITEM_CODE sends cardNumStr, and any other
	 * type asks for cardNum's available transaction count.
	 */
	private void requestCardList(int type) {
		String url;
		Map<String, String> params;
		if (type == INFO_CODE) {// 获取卡列表
			refreshType = 1;
			url = "pmsTransHistoryRecordAction/transHistoryRecordList.action";
			BankCardHistoryRecordListRequestDTO requestDTO = new BankCardHistoryRecordListRequestDTO();
			page = 1;
			requestDTO.setPageNum(1);
			requestDTO.setBusinessCode(1);
			requestDTO.setPageSize("10");
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData", jsonData);
		} else if (type == MORE_CODE) {// 加载更多卡列表
			refreshType = 2;
			url = "pmsTransHistoryRecordAction/transHistoryRecordList.action";
			BankCardHistoryRecordListRequestDTO requestDTO = new BankCardHistoryRecordListRequestDTO();
			page++;
			requestDTO.setPageNum(page);
			requestDTO.setBusinessCode(1);
			requestDTO.setPageSize("10");
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData", jsonData);
		} else if (type == DELETE_ITEM_CODE) {// 删除卡
			url = "creditCardPaymentsAction/deleteCreditCard.action";
			DeleteCreditCardRequestDTO requestDTO = new DeleteCreditCardRequestDTO();
			requestDTO.setBankCardNumber(cardNumStr);
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData", jsonData);
		} else {// 获取卡的可用交易笔数
			url = "pmsTransHistoryRecordAction/getTransNumberOfAvailable.action";
			GetTransNumberOfAvailableRequestDTO requestDTO = new GetTransNumberOfAvailableRequestDTO();
			requestDTO.setBankCardNumber(cardNum);
			requestDTO.setBusinessCode(1);
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData", jsonData);
		}
		new NetContent(mHandler, type, params).execute(new String[]{url});
	}

	/**
	 * Runs one request off the main thread and handles its reply according to mType; the raw body
	 * is kept in result between handleNetworkProcess and handleResult.
	 */
	public class NetContent extends NetAsyncTask {
		private String result;
		private int mType = INFO_CODE;
		private Map<String, String> mParams;

		public NetContent(Handler uiHandler, int type,
				Map<String, String> params) {
			super(uiHandler);
			mType = type;
			mParams = params;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {

		}

		@Override
		protected String handleNetworkProcess(String... arg0) throws Exception {
			// The call receives the POST base URL, the action path and the params; the returned
			// state is "0" when a body came back and "1" when it is null.
			result = httptask.getRequestbyGET(
					ActionOfUrl.JsonAction.POST_URL,
					arg0[0], mParams);
			return result == null ? "1" : "0";
		}

		@Override
		protected void onPostExecute(String state) {
			// A load-more request that got no answer steps page back too.
			if (!"0".equals(state) && mType == MORE_CODE) {
				page--;
			}
			super.onPostExecute(state);
		}

		@Override
		protected void handleResult() {
			// An empty or missing body leaves the UI unchanged; only a failed load-more rolls page
			// back.
			if (result == null || "".equals(result)) {
				if (mType == MORE_CODE) {
					page--;
				}
				return;
			}
			// The body is first parsed as a list response whatever the type; TIME_CODE and
			// DELETE_ITEM_CODE parse it again into their own response types.
			BankCardHistoryRecordListResponseDTO data = (BankCardHistoryRecordListResponseDTO) MyGson
					.fromJson(mContext, result,
							BankCardHistoryRecordListResponseDTO.class);
			switch (mType) {
				case INFO_CODE :
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							// Cleared only when retCode is 0, so onResume stops reloading once a
							// first page has arrived.
							isFirstInto = false;
							list = data.getList();
							if (list.size() == 0) {
								miv.setVisibility(View.VISIBLE);
								mRefresh_lv.setVisibility(View.GONE);
							} else {
								miv.setVisibility(View.GONE);
								mRefresh_lv.setVisibility(View.VISIBLE);
							}
							// A new adapter replaces the old one, so a refresh drops any pages
							// appended earlier.
							adapter = new CreditCardListAdapter(mContext);
							adapter.setDatas(list);
							mRefresh_lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case MORE_CODE :
					if (data == null) {
						page--;
					}
					if (data != null) {
						int retCode = data.getRetCode();
						if (retCode == 0) {
							// Appends the new page to list in place; clearing listMore afterwards
							// does not remove the entries already copied into list.
							listMore = data.getList();
							list.addAll(listMore);
							listMore.clear();
							adapter.setDatas(list);
							adapter.notifyDataSetChanged();
						} else {
							// A non-zero retCode rolls page back so the same page is requested
							// next time; for example, a failed page 3 leaves page at 2.
							page--;
							AppToast.showLongText(mContext, data.getRetMessage());
						}
					}
					break;
				case TIME_CODE :
					GetTransNumberOfAvailableResponseDTO dataTime = (GetTransNumberOfAvailableResponseDTO) MyGson
							.fromJson(
									mContext,
									result,
									GetTransNumberOfAvailableResponseDTO.class);
					if (dataTime != null) {
						int retCode = dataTime.getRetCode();
						if (retCode == 0) {
							// 传参
							time_numStr = dataTime.getCount();
							mBundle.putString("time_num", time_numStr);
							Intent intent = new Intent(CreditCardListActivity.this,
									AddCreditCardNextActivity.class);
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							AppToast.showLongText(mContext,
									dataTime.getRetMessage());
						}
					}
					break;
				case DELETE_ITEM_CODE :
					DeleteCreditCardResponseDTO dataDelete = (DeleteCreditCardResponseDTO) MyGson
							.fromJson(
									mContext,
									result,
									DeleteCreditCardResponseDTO.class);
					if (dataDelete != null) {
						int retCode = dataDelete.getRetCode();
						if (retCode == 0) {
							// Removes the row by the position saved at swipe time, so list must
							// not change between the swipe and this response.
							list.remove(mPosition);
							adapter.notifyDataSetChanged();
							AppToast.showLongText(mContext,
									"删除成功");
						} else {
							AppToast.showLongText(mContext,
									dataDelete.getRetMessage());
						}
					}
					break;
			}

		}
	}

	private void onLoad() {
		// Shows the current date and time, abbreviated, as the list's last-refresh label.
		String refreshTime = DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mRefresh_lv.setRefreshTime(refreshTime);
	}

	@Override
	public void onRefresh() {
		onLoad();
		requestCardList(INFO_CODE);
	}

	@Override
	public void onLoadMore() {
		if (list == null) {
			// Nothing is loaded yet, so the first page is requested instead.
			mRefresh_lv.stopLoadMore();
			requestCardList(INFO_CODE);
			return;
		}
		requestCardList(MORE_CODE);
	}

	/**
	 * Ends only the animation for the last list request type: refreshType 1 stops pull-to-refresh,
	 * 2 stops load-more, and any other value does nothing.
	 */
	private void stopRefresh() {
		if (refreshType == 1) {
			mRefresh_lv.stopRefresh();
		} else if (refreshType == 2) {
			mRefresh_lv.stopLoadMore();
		}
	}
}
