/*
 * Lets the user pick a bank from a server-supplied list and returns the chosen bank's name and id
 * to the calling activity. On each resume until a load succeeds, and when the search button is
 * pressed with text, request builds a JSON query and runs it through the inner NetContent task.
 * NetContent shares the activity's Handler for progress and toast messages. On success,
 * handleResult fills list and the ListView adapter, and the item click handler reads that same
 * list by position.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.CardNameListAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsSupportBankInfo;
import com.tallanex.ytmpos.jsondto.SearchSupportBankListRequestDTO;
import com.tallanex.ytmpos.jsondto.SearchSupportBankListResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行卡列表
 *
 */
public class CardNameListActivity extends BaseActivity {
	private static final String TAG = "CardNameListActivity";
	/**
	 * Request type passed to NetContent; handleResult only acts on responses tagged with this
	 * value.
	 */
	private static final int CARD_CODE = 1;


	private Context mContext = this;
	private CardNameListAdapter adapter;
	private List<PmsSupportBankInfo> list;

	/**	顶部导航栏 */
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.et_mer)
	EditText etSearch;
	@InjectView(R.id.tv_search)
	TextView tvSearch;
	@InjectView(R.id.card_lv)
	ListView mCard_lv;

	/**
	 * Trimmed search text captured by Search; request adds a bank name filter only when this is
	 * non-empty, so before any search the full list is requested.
	 */
	private String bankName;

	/**
	 * Stays true until a successful response, so onResume keeps re-requesting the unfiltered list
	 * on every resume until one load succeeds.
	 */
	private Boolean isFirst = true;

	/**	异步消息处理Handler */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles UI messages for this handler, which NetContent passes to its base class:
			// show or dismiss the progress dialog, or show msg.arg1 as a long toast; other ids are
			// ignored.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_list);
		// 绑定View
		ButterKnife.inject(this);
		// 关联Activity
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);

		mTopBar.setTitle(getResources().getString(R.string.card_name_list));
		mCard_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int postion,
					long arg3) {
				Intent intent = new Intent();
				// postion indexes the list from the last successful response; the bank name and id
				// go back as the cardName and bankCode extras with RESULT_OK.
				String cardName = list.get(postion).getBankname();
				intent.putExtra("cardName", cardName);
				intent.putExtra("bankCode", list.get(postion).getBankid());
				CardNameListActivity.this.setResult(RESULT_OK, intent);
				CardNameListActivity.this.finish();
			}

		});
	}

	@OnClick(R.id.tv_search)
	public void Search(){
		// Example: "  abc " becomes "abc" and triggers a filtered request, while empty or
		// all-space input only shows a toast.
		bankName = etSearch.getText().toString().trim();
		if (!TextUtils.isEmpty(bankName)) {
			request(CARD_CODE);
		}else{
			AppToast.makeToast(mContext, "请输入银行名称");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			request(CARD_CODE);
		}

	}

	/**
	 * 查询银行列表请求
	 * @param type		请求方式
	 */
	private void request(int type) {
		String url = "payCmmtufitAction/searchBankList.action";
		SearchSupportBankListRequestDTO requestDTO = new SearchSupportBankListRequestDTO();
		requestDTO.setPageNum("1");
		// Always asks for page 1 with a page size of 200 and never requests further pages, so the
		// list holds only what comes back for this one page.
		requestDTO.setPageSize("200");
		if (!TextUtils.isEmpty(bankName)) {
			requestDTO.setBankName(etSearch.getText().toString().trim());
		}

		String jsondata = MyGson.toJson(requestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsondata);

		(new NetContent(mHandler, type, params)).execute(url);
	}



	/**	异步网络连接处理 */
	public class NetContent extends NetAsyncTask {
		private int mType = 1;
		private String result;
		private Map<String, String> mParams;//请求参数

		/**
		 * @param uiHandler 异步消息处理Handler
		 * @param type 请求方式
		 */
		public NetContent(Handler uiHandler, int type,
				Map<String, String> params) {
			super(uiHandler);
			mType = type;
			mParams = params;
			setDialogId(1);
		}

		/*
         * (non-Javadoc)
         * 
         * @see com.tallanex.ytmpos.net.NetAsyncTask#handlePreExecute()
         */
		@Override
		protected void handlePreExecute() {

		}

		/*
         * (non-Javadoc)
         * 
         * @see com.tallanex.ytmpos.net.NetAsyncTask#handleNetworkProcess(java.lang.String[])
         */
		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			// A non-null response maps to "0" and null to "1"; the raw text is kept in result for
			// handleResult to parse.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
			return result != null ? "0" : "1";
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see com.tallanex.ytmpos.net.NetAsyncTask#handleResult()
		 */
		@Override
		protected void handleResult() {
			// Null or empty responses are dropped without a message; a non-zero retCode shows the
			// server's retMessage instead of updating the list.
			if (result != null && !"".equals(result)) {
				/**	获取返回结果 */
				SearchSupportBankListResponseDTO data = (SearchSupportBankListResponseDTO) MyGson
						.fromJson(mContext, result, SearchSupportBankListResponseDTO.class);

				switch (mType) {
					case CARD_CODE:
						if (data != null) {
							/**	获取状态码 */
							int retCode = data.getRetCode();
							if (retCode == 0) {
								isFirst = false;
								list = data.getList();
								// Each success replaces list and builds a new adapter, so the
								// click handler and the displayed rows index the same data.
								adapter = new CardNameListAdapter(CardNameListActivity.this, list);
								mCard_lv.setAdapter(adapter);
							} else {
								AppToast.showLongText(mContext, data.getRetMessage());
							}
						}
						break;
				}
			}
		}
	}

}
