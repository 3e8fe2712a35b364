/*
 * Collects a merchant's verification details, checks them in next() and passes them to
 * TakePhotoActivity in toIntent. When a credit card number is entered, method() first sends it to
 * the server in a NetContent task and moves on only if the reply has retCode 0; otherwise it goes
 * straight to toIntent. The region comes back from AreaDialog through the SelectAreaInterface
 * callbacks, and the bank name and code come from CardNameListActivity through onActivityResult
 * with request code 1. A rejection reason in BuildConfig.BACK_MASSAGE is shown when the screen
 * opens.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BaseResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectAreaInterface;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.AreaDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationBeforeActivity extends BaseActivity implements SelectAreaInterface{


	
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	
	@InjectView(R.id.usernameEdit)
	EditText mUsernameEdit;
	
	@InjectView(R.id.merchantnameEdit)
	EditText mMerchantNameEdit;
	
	@InjectView(R.id.idCardEdit)
	TextView mIdCardEdit;
	
	//返回信息提示
	@InjectView(R.id.back_mess)
	TextView back_mess;
	
	@InjectView(R.id.userIdCard)
	EditText mUserIdCardEdit;
	
	@InjectView(R.id.cardNum)
	EditText mCardNum;
	
	@InjectView(R.id.bank_phone)
	EditText bank_phone;
	
	@InjectView(R.id.userMileEdt)
	EditText mUserMileEdt;
	
	@InjectView(R.id.area_province)
	TextView mArea_province;
	
	@InjectView(R.id.area_city)
	TextView mArea_city;
	
	@InjectView(R.id.layout_area)
	RelativeLayout  mlayout_area;
	
	@InjectView(R.id.layout_cardname)
	RelativeLayout mlayout_cardname;
	
	@InjectView(R.id.bank_name)
	TextView mBank_name;
	
	@InjectView(R.id.credit_card)
	EditText mCredit_card;
	
	@InjectView(R.id.nextBtn)
    Button mNextBtn;
    
    /**
     * Replaced by a new dialog on each click of the area row.
     */
    private AreaDialog dialog;
    
    /**
     * Set only by the area dialog callbacks; both stay null until a region is picked and are sent
     * as-is in toIntent.
     */
    private String provinceId;
	private String cityId;
	/**
	 * Bank code from CardNameListActivity, paired with the bank name shown in mBank_name.
	 */
	private String backCode;
	
	
	
	private Context mContext = this;
    private Handler mHandler = new Handler() 
    {
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case R.id.ui_show_text:
				if( mContext != null)
				{
					AppToast.showLongText(mContext, msg.arg1);
				}
				break;
			case R.id.ui_show_dialog:
				if( mContext != null)
				{
					HProgress.show(mContext, null);
				}
				break;
			case R.id.ui_dismiss_dialog:
				HProgress.dismiss();
				break;
			default:
				break;
			}
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_next);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.authentication_next));
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		// Both card fields get the same formatter; their text is passed through
		// StringTools.subString before being checked or sent.
		FormatTools.bankCardNumAddSpace(mCardNum);
		FormatTools.bankCardNumAddSpace(mCredit_card);
		
		//审核未通过原因
        if(!"".equals(BuildConfig.BACK_MASSAGE) && BuildConfig.BACK_MASSAGE != null){
         back_mess.setVisibility(View.VISIBLE);
         back_mess.setText("审核未通过："+BuildConfig.BACK_MASSAGE);
        }else{
        	back_mess.setVisibility(View.GONE);
        }
		
	}
    //下一步
	@OnClick(R.id.nextBtn)
	public void next(){
		// Checks run in this order and stop at the first failure, so the user sees one toast at a
		// time; only when every check passes does the email and credit card step run.
		if (mUsernameEdit.getText().toString().equals("")) {
			AppToast.showLongText(this, getString(R.string.name));
		}else if(mMerchantNameEdit.getText().toString().equals("")){
			AppToast.showLongText(this, getString(R.string.merchantname));
		}else if (mUserIdCardEdit.getText().toString().equals("")) {
			AppToast.showLongText(this, getString(R.string.idcardnumber));
		}else if (!FormatTools.checkIdCard(mUserIdCardEdit.getText().toString())) {
			AppToast.showLongText(this, getString(R.string.check_id_card));
		}else if (mArea_city.getText().toString().equals("")) {
			AppToast.showLongText(this, getString(R.string.open_city));
		}else if(mCardNum.getText().toString().equals("")){
			AppToast.showLongText(this, getString(R.string.inputCardOne));
		}else if(bank_phone.getText().toString().equals("")){
			AppToast.makeToast(mContext, "请输入银行预留手机号");
		}else if(mMerchantNameEdit.getText().toString().length()<7){
			AppToast.makeToast(mContext, "商户名称长度为7到14个字");
		}else if(mMerchantNameEdit.getText().toString().length()>14){
			AppToast.makeToast(mContext, "商户名称长度为7到14个字");
		}
		else if (mBank_name.getText().toString().equals("")) {
			AppToast.showLongText(this, getString(R.string.select_bankname));
		}
		else if(!FormatTools.checkBankCard(StringTools.subString(mCardNum.getText().toString()))){
			AppToast.showLongText(this, getString(R.string.error_cardnum));
		}
		else{
			// Email is optional: empty skips the format check, while a non-empty value must pass
			// checkEmail before going on.
			if (!mUserMileEdt.getText().toString().equals("")) {
				if (!FormatTools.checkEmail(mUserMileEdt.getText().toString())) {
					AppToast.showLongText(this, getString(R.string.error_emil));
				}else{
					method();
				}
			}else{
				method();
			}
			
		}
		
	}
	
	/**
	 * The credit card is optional; with one entered, moving on waits for the server check in
	 * request().
	 */
	public void method(){
		if (!TextUtils.isEmpty(mCredit_card.getText().toString())) {
			request();
		}else{
			toIntent();
		}
	}
	
	/**
	 * These extra keys are the only way these values reach TakePhotoActivity, so a renamed key
	 * here must be renamed there too.
	 */
	private void toIntent(){
		Intent intent =new Intent(AuthenticationBeforeActivity.this,TakePhotoActivity.class);
		intent.putExtra("name", mUsernameEdit.getText().toString());
		intent.putExtra("merc_name", mMerchantNameEdit.getText().toString());
		intent.putExtra("idtype",mIdCardEdit.getText().toString());
		intent.putExtra("idcard",mUserIdCardEdit.getText().toString());
		intent.putExtra("emil", mUserMileEdt.getText().toString());
		intent.putExtra("credit_card",StringTools.subString(mCredit_card.getText().toString()));
		intent.putExtra("bankPhone", bank_phone.getText().toString());
		intent.putExtra("pro",provinceId);
		intent.putExtra("city_id", cityId);
		intent.putExtra("bank_name", mBank_name.getText().toString());
		intent.putExtra("bank_code", backCode);
		intent.putExtra("card_num", StringTools.subString(mCardNum.getText().toString()));
		startActivity(intent);
	}
	
	private void request() {
		String url = "pmsMerchantInfoAction/validateXYKType.action";
		Map<String, String> dataRequest = new HashMap<String, String>();
		String cardNum0=StringTools.subString(mCredit_card.getText().toString());
        dataRequest.put("creditCard", cardNum0);
		String jsonStr = MyGson.toJson(dataRequest);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonStr);
		// Type 0 is stored, but handleResult does not look at mType, so every reply is handled as
		// the credit card check.
		new NetContent(mHandler,0,params).execute(url);
		
	}
	public class NetContent extends NetAsyncTask {
		private int mType = 1;
		private Map<String, String> mParams;
		private String result;

		public NetContent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... arg0) throws Exception {
			// Keeps the raw reply for handleResult; the returned string only says whether a reply
			// came back.
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0], mParams);
			if (result != null) {
				return "0";
			} else {
				return "1";
			}
		}

		@Override
		protected void handleResult() {
			// A null, empty or unparseable reply leaves the user on this screen with no message.
			if (result != null && !"".equals(result)) {
				BaseResponseDTO resData = (BaseResponseDTO) MyGson.fromJson(mContext, result,
						BaseResponseDTO.class);
				if (null != resData){
	                int retCode = resData.getRetCode();
	                // Only retCode 0 moves on to TakePhotoActivity; any other code shows the
	                // server's message after a fixed prefix.
	                if (0 == retCode) {
	                    toIntent();
	                } else {
	                	AppToast.showLongText(mContext, "信用卡号错误，"+ resData.getRetMessage());
					}
					
				}
			}
			
		}
	}
	
	
	
	//开户行

	@OnClick(R.id.layout_cardname)
	public void cardNameList(){
		Intent intent=new Intent(this,CardNameListActivity.class);
		// Request code 1 is the one onActivityResult matches to read the bank name and code.
		startActivityForResult(intent, 1);
	}
	//省份城市


	@OnClick(R.id.layout_area)
	public void area(){
		// The activity is passed twice: as the dialog's context and as the SelectAreaInterface
		// that receives the chosen province and city.
		dialog  = new AreaDialog(this,R.style.mydialog,this);
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick keeps the previous bank name and code.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 1:
				mBank_name.setText(data.getStringExtra("cardName"));
				backCode = data.getStringExtra("bankCode");
				break;
			}
		}
	}

	@Override
	public void provinceValueListener(int value) {
		// Stores the id as a string for the intent extra, so 11 becomes "11".
		provinceId=value+"";
	}

	@Override
	public void cityValueListener(int value) {
		cityId=value+"";
	}

	/**
	 * The text callbacks fill the visible labels; next() checks mArea_city's text, not cityId, to
	 * decide whether a city was chosen.
	 */
	@Override
	public void provinceTextValueListener(String value) {
		mArea_province.setText(value);
	}

	@Override
	public void cityTextValueListener(String value) {
		mArea_city.setText(value);
	}
}
