/*
 * Shows the POS terminal state for the current merchant and lets the user apply for a terminal. On
 * resume it queries the server until one query returns text. The reply's retCode picks one of
 * three sections to show: the apply form, the bound terminal, or the pending application.
 * Submitting the form sends the entered details as JSON; on success it moves to
 * ApplySuccessActivity and closes this screen. Both requests run on NetContent, which gets
 * mHandler for progress and toast messages and writes its results into this activity's views.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.ApplyPosRequestDTO;
import com.tallanex.ytmpos.jsondto.BaseResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PosListDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
* 机具申请
*
*/
public class ApplyPosActivity extends BaseActivity {
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.apply_pos)
	LinearLayout mApplyPos; // 申请填写页面
	@InjectView(R.id.usernameEdit) 
	EditText mUserName; // 收货人
	@InjectView(R.id.userPhoneEdit)
	EditText mUserPhone;
	@InjectView(R.id.edt_address)
	EditText mAddress; // 详细地址
	@InjectView(R.id.info_layout)
	LinearLayout info_layout; //申请信息页面
	@InjectView(R.id.number)
	TextView number;   //机具编号
	@InjectView(R.id.state)
	TextView state;   //审核状态
	@InjectView(R.id.name)
	TextView name;    //申请人
	@InjectView(R.id.phone_number)
	TextView phone_number;   //申请电话
	@InjectView(R.id.one_layout)
	LinearLayout one_layout;  //已绑定pos
	@InjectView(R.id.model)
	TextView model;
	@InjectView(R.id.bind_time)
	TextView bind_time;
	private Context mContext = this;

	private static final int POS_CODE = 0;// 查询pos机申请记录
	private static final int APPLY_POS = 5; // 申请机具

	/**
	 * Stays true until a query reply with non-empty text is handled. Each onResume repeats the
	 * query after a null or empty reply, but once data has arrived, returning to this screen does
	 * not refresh it.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_pos);

		// Must run after setContentView, because the views are found in the inflated layout, and
		// before mTopBar is used below.
		ButterKnife.inject(this);
		CloseActivity.add(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("申请机具");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			request(POS_CODE);

		}
	}

	@OnClick(R.id.saveBtn)
	void applyPos() {
		requestOrder();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Receives the message ids used by the NetContent tasks, which get this handler through
		// their constructor. Any other id is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_show_dialog:
				if (mContext != null)
					HProgress.show(mContext, null);
				break;
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
			case R.id.ui_show_text:
				if (mContext != null)
					AppToast.showLongText(mContext, msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	/** 发送请求 */
	private void requestOrder() {
		// Copies the three form fields as typed, plus BuildConfig.AGENT_NUNBER, into one JSON
		// string sent as the single parameter requestData. The APPLY_POS branch of handleResult
		// handles the reply.
		String url = "pmsPosApplyAction/applyPos.action";
		ApplyPosRequestDTO posDTO = new ApplyPosRequestDTO();
		posDTO.setAddress(mAddress.getText().toString());
		posDTO.setMerchantName(mUserName.getText().toString());
		posDTO.setAgentNumber(BuildConfig.AGENT_NUNBER);
		posDTO.setPhoneNum(mUserPhone.getText().toString());
		String jsonData = MyGson.toJson(posDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonData);
		new NetContent(mHandler, APPLY_POS, params).execute(url);

	}

	/** 发送请求 */
	private void request(int type) {
		// Passes null params, so the query carries only the action path. In this class it is
		// called only from onResume, with POS_CODE.
		String url = "pmsMerchantPosAction/searchM9MerchantPosInfo.action";
		new NetContent(mHandler, type, null).execute(url);
	}

	public class NetContent extends NetAsyncTask {
		private String result;
		private int mType = 1;
		private Map<String, String> mParams;

		/** 构造函数 */
		public NetContent(Handler uiHandler, int type,
				Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			this.setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {

		}

		/** 发送请求 */
		@Override
		protected String handleNetworkProcess(String... arg0) throws Exception {
			// Combines the POST_URL constant with the action path given to execute and with
			// mParams. The raw reply is kept in result for handleResult; only whether it is null
			// decides the returned code.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
					arg0[0], mParams);
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {

			// A null or empty reply is dropped with no message, so isFirst and the views stay as
			// they were.
			if (result == null || "".equals(result))
				return;

			switch (mType) {
			case POS_CODE:
				isFirst = false;
				PosListDTO post = MyGson.fromJson(mContext, result,
						PosListDTO.class);
				if (post != null) {
					int retCode = post.getRetCode();
					// The applicant's name and phone are filled for every retCode, but only when
					// present.
					if (post.getApplyName()!=null) {
						name.setText(post.getApplyName());
					}
					if (post.getApplyPhone()!=null) {
						phone_number.setText(post.getApplyPhone());
					}

					// 0 shows the apply form, 1 the bound terminal, 2 only a toast with retMessage
					// and no visibility change, and 3 the pending application. Any other code
					// changes nothing.
					switch (retCode) {
					case 0:
						one_layout.setVisibility(View.GONE); 
						info_layout.setVisibility(View.GONE);
						mApplyPos.setVisibility(View.VISIBLE);
						mUserName.setText(BuildConfig.SHORT_NAME);
						mUserPhone.setText(BuildConfig.CREATE_NAME);
						break;
					case 1:
						one_layout.setVisibility(View.VISIBLE); 
						info_layout.setVisibility(View.GONE);
						mApplyPos.setVisibility(View.GONE);
						// The serial and the start date are each set only when the bound record
						// and that value exist; otherwise the old text stays.
						if (post.getBindingPos()!=null&& post.getBindingPos().getSerialno()!=null) {
							model.setText(post.getBindingPos().getSerialno());
						}
						if (post.getBindingPos()!=null&& post.getBindingPos().getStartusedate()!=null) {
							bind_time.setText(post.getBindingPos().getStartusedate());
						}
						break;
						case 2:
						AppToast.showShortText(mContext, post.getRetMessage());
						break;
					case 3:
						info_layout.setVisibility(View.VISIBLE);
						mApplyPos.setVisibility(View.GONE);
						one_layout.setVisibility(View.GONE);
						// A null or empty serial shows "-". An empty status leaves the previous
						// state text unchanged.
						if (post.getPsoSN()!= null&&!"".equals(post.getPsoSN())) {
							number.setText(post.getPsoSN());
						}else{
							number.setText("-");
						}
						if ((post.getApplyStatus())!= null&&!"".equals(post.getApplyStatus())) {

							state.setText(post.getApplyStatus());

						}
						
						
						break;
					default:
						break;
					}
				}
				break;
			// retCode 0 opens ApplySuccessActivity and finishes this one, so back does not return
			// to the form. Any other code shows retMessage and keeps the form for another try. A
			// null parse result does nothing.
			case APPLY_POS:
				BaseResponseDTO resData = MyGson.fromJson(mContext, result,
						BaseResponseDTO.class);
				if (resData != null) {
					int retCode = resData.getRetCode();
					if (retCode == 0) {
						Intent intent = new Intent(ApplyPosActivity.this,
								ApplySuccessActivity.class);
						startActivity(intent);
						finish();

					} else {
						AppToast.showLongText(mContext,
								resData.getRetMessage());
					}
				}
				break;
			}

		}

	}
}
