/*
 * Collects an area, an education level, a street address and an email, checks them, and passes
 * them on to CompanyInfoActivity together with the extras this activity was started with. The area
 * and education rows each open a CommentDialog over a fixed option list built in setData. The
 * dialog sends the chosen text back through textValueListener, and the type field records which
 * row opened it so the matching TextView is filled. next checks the fields in a fixed order and
 * shows one toast for the first problem it finds; it starts the next screen only when every check
 * passes.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.tallanex.ytmpos.net.SelectInter;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户基本信息
 * 
 */
public class BusinessInfoActivity extends BaseActivity implements SelectInter
{

	@InjectView(R.id.topbar)
	TopBarView mTopBar;

	@InjectView(R.id.rl_address)
	RelativeLayout mrl_address;

	@InjectView(R.id.rl_education)
	RelativeLayout mrl_education;

	@InjectView(R.id.cycle)
	TextView mCycle;

	@InjectView(R.id.tv_education)
	TextView mtv_education;

	@InjectView(R.id.tv_name)
	TextView mtv_name;

	@InjectView(R.id.edt_address)
	EditText mEdit_address;

	@InjectView(R.id.edt_mail)
	EditText mEdit_email;

	@InjectView(R.id.nextBtn)
	Button mNextBtn;

	/**
	 * Holds the extras of the launching intent. next writes four values into it and forwards it,
	 * so the launching intent needs to carry extras.
	 */
	private Bundle mBundle;

	private CommentDialog dialog;

	private List<String> dataAddress;

	private List<String> dataEducation;

	/**
	 * Set to 1 when the area dialog is opened and to 2 for education; it stays 0 until one of the
	 * rows is tapped.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_info);
		// Injection must follow setContentView, because the views are looked up in the inflated
		// layout, and it must come before mTopBar or mtv_name are used below.
		ButterKnife.inject(this);
		CloseActivity.add(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.persion_info));
		mBundle = getIntent().getExtras();
		// The name row shows BuildConfig.USER_NAME and is not read back in next.
		mtv_name.setText(BuildConfig.USER_NAME);
		setData();
	}

	/**
	 * Builds six area choices and five education choices for the dialogs; the list order is the
	 * order in which they are shown.
	 */
	private void setData()
	{
		dataAddress = new ArrayList<String>();
		dataAddress.add("北京");
		dataAddress.add("上海");
		dataAddress.add("广州");
		dataAddress.add("沈阳");
		dataAddress.add("天津");
		dataAddress.add("大连");
		dataEducation = new ArrayList<String>();
		dataEducation.add("博士");
		dataEducation.add("硕士");
		dataEducation.add("本科");
		dataEducation.add("大专");
		dataEducation.add("高中");
	}

	@OnClick(R.id.rl_address)
	public void address()
	{
		// A new dialog is created on every tap and replaces the previous reference. This activity
		// is passed as the SelectInter that receives the selection.
		dialog = new CommentDialog(this, R.style.mydialog, dataAddress, this);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.select_area1));
		// Marks the area row as the one the next textValueListener call should fill.
		type = 1;
	}

	@OnClick(R.id.rl_education)
	public void education()
	{
		dialog = new CommentDialog(this, R.style.mydialog, dataEducation,
				this);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.select_edu));
		type = 2;
	}

	@OnClick(R.id.nextBtn)
	public void next()
	{
		String  mCycleStr = mCycle.getText().toString();
		String mEdit_addressStr = mEdit_address.getText().toString();
		String mtv_educationStr = mtv_education.getText().toString();
		String mEdit_emailStr = mEdit_email.getText().toString();

		// Checks run in this order: area, education, street address, email present, email format.
		// For example, a filled area with an empty education shows only the select_edu toast and
		// stops there.
		if (mCycleStr.equals("")) 
		{
			AppToast.showLongText(BusinessInfoActivity.this, getString(R.string.select_area1));
		} 
		else if (mtv_educationStr.equals("")) 
		{
			AppToast.showLongText(BusinessInfoActivity.this, getString(R.string.select_edu));
		} 
		else if (mEdit_addressStr.equals("")) 
		{
			AppToast.showLongText(BusinessInfoActivity.this, getString(R.string.empty_row));
		} 
		else if (mEdit_emailStr.equals("")) 
		{
			AppToast.showLongText(BusinessInfoActivity.this, getString(R.string.empty_emil));
		} 
		else if (!FormatTools.checkEmail(mEdit_emailStr)) 
		{
			AppToast.showLongText(BusinessInfoActivity.this, getString(R.string.error_emil));
		} 
		else 
		{
			Intent intent = new Intent(this, CompanyInfoActivity.class);
			// Keys as they stand: "address" carries the area chosen in mCycle, "row" the typed
			// street address and "emil" the email.
			mBundle.putString("address", mCycleStr);
			mBundle.putString("education", mtv_educationStr);
			mBundle.putString("row", mEdit_addressStr);
			mBundle.putString("emil", mEdit_emailStr);
			intent.putExtras(mBundle);
			startActivity(intent);
		}

	}

	@Override
	public void positionValueListener(int position)
	{
	}

	@Override
	public void textValueListener(String value)
	{
		// Any type other than 1, including 0, fills the education view.
		if (type == 1) 
		{
			mCycle.setText(value);
		} 
		else 
		{
			mtv_education.setText(value);
		}

	}
}
