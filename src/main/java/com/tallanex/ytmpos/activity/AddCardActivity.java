/*
 * Runs the screen where a user enters a settlement bank card and submits it to the server. save
 * checks the typed input in a fixed order and stops at the first failure with a toast. The chosen
 * bank comes back from CardNameListActivity through onActivityResult, and province and city come
 * back from AreaDialog through the SelectAreaInterface callbacks. request turns that shared state
 * into a JSON body and runs it on a NetContent task. The task's result is parsed in handleResult,
 * and a return code of 0 closes the screen with RESULT_OK.
 */
package com.tallanex.ytmpos.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AddBankCardRequestDTO;
import com.tallanex.ytmpos.jsondto.AddBankCardResponseDTO;
import com.tallanex.ytmpos.jsondto.ChangBankCardRequestDTO;
import com.tallanex.ytmpos.jsondto.ChangeBankCardResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectAreaInterface;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.widget.AreaDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class AddCardActivity extends BaseActivity implements SelectAreaInterface {

	private static final String TAG = "AddCardActivity";
	/**
	 * These two codes choose the request in request() and the response parsing in
	 * NetContent.handleResult.
	 */
	private static final int SAVE_CODE = 1;
	private static final int CHANGE_CODE = 2;
	private Context mContext = this;
	private AreaDialog dialog;
	private String cityId;
	private String backCode;
	private String provinceId;

	@InjectView(R.id.topbar)TopBarView mTopBar;
	@InjectView(R.id.tv_name)TextView mtv_name;
	@InjectView(R.id.bank_name)TextView mBank_name;
	@InjectView(R.id.cardNumOne)EditText mCardNumOne;
	@InjectView(R.id.cardNumTwo)EditText mCardNumTwo;
	@InjectView(R.id.area_province)TextView mArea_province;
	@InjectView(R.id.area_city)TextView mArea_city;
	@InjectView(R.id.layout_area)RelativeLayout mlayout_area;
	@InjectView(R.id.layout_cardname)RelativeLayout mlayout_cardname;
	@InjectView(R.id.saveBtn)Button msaveBtn;
	@InjectView(R.id.bank_phone)EditText bank_phone;

	private String mCardNumOneStr = "";
	private String mCardNumTwoStr = "";
	private String mBankNameStr = "";
	private String mCardNameStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_card);
		// Injection must follow setContentView, because the views are looked up in the inflated
		// layout; mTopBar and mtv_name are only usable after this call.
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.add_card));
		mtv_name.setText(BuildConfig.USER_NAME);
		FormatTools.bankCardNumAddSpace(mCardNumOne);
		FormatTools.bankCardNumAddSpace(mCardNumTwo);
	}

	/**
	 * Each branch builds a request DTO, serialises it with MyGson, and sends it as the single form
	 * parameter "requestData". The relative action path goes to execute and reaches
	 * handleNetworkProcess as param[0].
	 */
	private void request(int type) {
		String url = "";
		Map<String, String> params = null;
		if(type == SAVE_CODE){
			url = "pmsMerchantBindingcardInfoAction/addBankCard.action";
			AddBankCardRequestDTO requestDTO = new AddBankCardRequestDTO();
			requestDTO.setHeadquartersName(mBankNameStr);
			requestDTO.setBankCardNumber(mCardNumTwoStr);
			// cityId, backCode and provinceId stay null until the area dialog and the bank list
			// have reported a choice.
			requestDTO.setCityId(cityId);
			requestDTO.setBankCode(backCode);
			requestDTO.setProvinceId(provinceId);
			requestDTO.setTimeStamp(SystemUtil.getTimeStamp());
			requestDTO.setBankPhone(bank_phone.getText().toString());
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData", jsonData);
			new NetContent(mHandler,type,params).execute(url);
		}
		if(type == CHANGE_CODE){
			url = "lklMerchantBusinessAction/updateBankCard.action";
			ChangBankCardRequestDTO requestDTO = new ChangBankCardRequestDTO();
			requestDTO.setBankname(mBankNameStr);
			requestDTO.setSettlenentname(mtv_name.getText().toString().trim());
			requestDTO.setClrmerc(mCardNumTwoStr);
			String jsonData = MyGson.toJson(requestDTO);
			params = new HashMap<String, String>();
			params.put("requestData",jsonData);
			new NetContent(mHandler, type, params).execute(url);
		}
	}

	@OnClick(R.id.saveBtn)
	public void save(){
		mBankNameStr = mBank_name.getText().toString();
		mCardNumTwoStr = StringTools.subString(mCardNumTwo.getText().toString());
		mCardNumOneStr = StringTools.subString(mCardNumOne.getText().toString());
		if ("".equals(mCardNumOneStr)){
			AppToast.showLongText(this,getString(R.string.inputCardOne));
		}else if (!FormatTools.checkBankCard(mCardNumOneStr)){
			AppToast.showLongText(this,getString(R.string.error_cardnum));
		}else if (mCardNumTwoStr.equals("")){
			AppToast.showLongText(this, getString(R.string.inputCardTwo));
		}
		else if (mArea_city.getText().toString().equals("")){
			AppToast.showLongText(this,getString(R.string.open_city));
		}
		else if (!mCardNumOneStr.equals(mCardNumTwoStr)){
			AppToast.showLongText(this,getString(R.string.inputCardEquals));
		}
		else if (!FormatTools.checkBankCard(StringTools.subString(mCardNumTwoStr))){
			AppToast.showLongText(this,getString(R.string.error_cardnum));
		}else if (bank_phone.getText().toString().equals("")){
			// This prompt is a literal string, unlike the other messages, which come from string
			// resources.
			AppToast.showLongText(this,"请输入银行预留手机号");
		}else if (mBank_name.getText().toString().equals("")){
			AppToast.showLongText(this,getString(R.string.select_bankname));
		}
		else {
			request(SAVE_CODE);
		}
	}

	@OnClick(R.id.layout_cardname)
	public void cardNameList(){
		Intent intent = new Intent(this,CardNameListActivity.class);
		// Request code 1 is matched in onActivityResult to tell this result apart.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.layout_area)
	public void area(){
		// The activity passes itself as the SelectAreaInterface, so the dialog's choices come back
		// through the four listener methods below.
		dialog = new AreaDialog(this,R.style.mydialog,this);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list screen returns the display name in "cardName" and the code in "bankCode"; the
		// code is stored in backCode and later sent as the bank code.
		if (resultCode == RESULT_OK && requestCode == 1){
			 mBank_name.setText(data.getStringExtra("cardName"));
			backCode = data.getStringExtra("bankCode");
		}
	}
	
	@Override
	public void provinceValueListener(int value) {
		// The int id is stored as text for the request, for example 11 becomes "11".
		provinceId = value + "";
	}
	@Override
	public void cityValueListener(int value) {
		cityId = value + "";
	}
	
	@Override
	public void provinceTextValueListener(String value) {
		mArea_province.setText(value);
	}
	
	@Override
	public void cityTextValueListener(String value) {
		mArea_city.setText(value);
	}
	
	/**
	 * Carries out one request in the background, keeping the response body in result between the
	 * network step and handleResult. mType picks which DTO that body is parsed into.
	 */
	public class NetContent extends NetAsyncTask {

		private int mType = 1;
		private Map<String, String> mParams;
		private String result;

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
		protected String handleNetworkProcess(String... param) throws Exception {

			// The server reply is kept in the result field rather than returned, because
			// handleResult reads it from there later.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
					param[0], mParams);
			// Only a null response counts as failure here ("1"); an empty string still returns "0"
			// but is ignored in handleResult.
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A null or empty response, or a body MyGson can't turn into a DTO, ends here
			// silently; this method shows no message for it.
			if (result != null && !"".equals(result)) {
				switch (mType) {
					case SAVE_CODE:
						AddBankCardResponseDTO dataSave = MyGson.fromJson(mContext, result,AddBankCardResponseDTO.class);
						if(dataSave != null){
							int retCode = dataSave.getRetCode();
							// On success the add path toasts and finishes at once with RESULT_OK,
							// so the calling screen can react to a new card.
							if(retCode == 0){
								AppToast.showLongText(AddCardActivity.this, getString(R.string.add_success));
								Intent toIntent = new Intent();
								setResult(RESULT_OK, toIntent);
								finish();
							}else{
								AppToast.showLongText(mContext, dataSave.getRetMessage());
							}
						}
						break;
					case CHANGE_CODE:
						ChangeBankCardResponseDTO dataChange = MyGson.fromJson(mContext,result, ChangeBankCardResponseDTO.class);
						if(dataChange != null){
							int retCode = dataChange.getRetCode();
							if(retCode == 0){
								// On success the change path waits for the user to tap the
								// dialog's button before setting RESULT_OK and finishing, so the
								// server's message can be read first.
								AlertDialog.Builder builder = new AlertDialog.Builder(AddCardActivity.this);
								builder.setTitle("提示");
								builder.setMessage(dataChange.getRetMessage());
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent toIntent = new Intent();
										setResult(RESULT_OK, toIntent);
										finish();
									}
								});
								builder.create().show();
							}else{
								AppToast.showLongText(mContext, dataChange.getRetMessage());
							}
						}
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Passed to every NetContent as its UI handler, and reacts to the message ids ui_show_text,
	 * ui_show_dialog and ui_dismiss_dialog. The int in arg1 is passed directly to AppToast as the
	 * text to show.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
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
				break;
			default:
				break;
			}
		};
	};

}
