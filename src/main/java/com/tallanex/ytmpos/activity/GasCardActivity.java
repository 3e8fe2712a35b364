/*
 * Collects a gas card top-up: an amount, a phone number and a card number typed twice. When the
 * button is tapped the fields are checked in a fixed order. If all pass, the values go to
 * RepaymentsDetailsActivity together with the extras that started this screen. onCreate binds the
 * views, registers the activity in the app's activity lists and keeps the incoming extras bundle.
 * next reads the fields, shows a toast for the first check that fails and stops there.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.widget.TopBarView;

public class GasCardActivity extends BaseActivity{
	@InjectView(R.id.topbar)									TopBarView		mTopBar;		//标题
	@InjectView(R.id.gas_money)									EditText 		mGas_money;		//交易金额
	@InjectView(R.id.phone)										EditText 		mPhone;			//手机号
	@InjectView(R.id.gasCardOne)								EditText 		mGasCardOne;	//加油卡号
	@InjectView(R.id.gasCardTwo)								EditText 		mGasCardTwo;	//加油卡号-确认
	@InjectView(R.id.nextBtn)									Button 			mnextBtn;		//下一步
	
	
	/**
	 * Copies of the field text, taken at each tap; they start empty and next overwrites all four
	 * before any check runs.
	 */
	private String mGasCardOneStr = "";					//加油卡号
	private String mGasCardTwoStr = "";					//加油卡号-确认
	private String mGas_moneyStr = "";					//交易金额
	private String mPhoneStr = "";
	/**
	 * Extras of the launching intent; next writes into this bundle, so it must be non-null by the
	 * time the button is tapped.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_card);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.gas_card));
		CloseActivity.add(this);
		
		InitApplication.getInstance().addActivity(this);
		FormatTools.setPricePoint(mGas_money);
		bundle = GasCardActivity.this.getIntent().getExtras();
	}
	
	@OnClick(R.id.nextBtn)
	public void next(View view){
		mGas_moneyStr = mGas_money.getText().toString();
		mGasCardOneStr = mGasCardOne.getText().toString();
		mGasCardTwoStr = mGasCardTwo.getText().toString();
		mPhoneStr = mPhone.getText().toString();
		// Only the first failure is reported. For example, a 19-character first card with an empty
		// confirmation gives the inputCardTwo toast, even when amount and phone are also empty.
		if(mGasCardOneStr.equals("")){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.inputCardOne));
		}else if(mGasCardOneStr.length() != 19){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.error_cardnum));
		}else if(mGasCardTwoStr.equals("")){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.inputCardTwo));
		}else if(!(mGasCardOneStr.equals(mGasCardTwoStr))){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.inputCardEquals));
		}else if(mGas_moneyStr.equals("")){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.empty_money));
		}else if(Float.parseFloat(mGas_moneyStr) <= 0){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.empty_money));
		}else if(mPhoneStr.equals("")){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.empty_phone));
		}else if(!FormatTools.checkPhone(mPhoneStr)){
			AppToast.showLongText(GasCardActivity.this, getString(R.string.correct_phone));
		}else{
			Intent intent = new Intent(this, RepaymentsDetailsActivity.class);
			// The keys are added to the original extras, so any earlier keys travel along too. The
			// confirmation number is sent, and once the checks have passed it equals the first
			// one.
			bundle.putString("phoneNum", mPhoneStr);
			bundle.putString("money", mGas_moneyStr);
			bundle.putString("card_num", mGasCardTwoStr);
			intent.putExtras(bundle);
			startActivity(intent);
		}	
	}
}
