/*
 * Collects the applicant's employer details, checks them and sends them, with the extras received
 * so far, on to BankCardInfoActivity. onCreate binds the views, registers the activity with
 * CloseActivity and InitApplication, keeps the incoming extras in mBundle and fills three fixed
 * choice lists. Tapping the city, position or income row opens a CommentDialog over the matching
 * list and records which one in type. The dialog reports the pick through textValueListener, which
 * uses type to choose the TextView. next stops at the first empty or invalid field with a toast;
 * otherwise it adds eight strings to mBundle and starts the next screen.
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
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoActivity extends BaseActivity implements SelectInter{

    private CommentDialog dialog;
    private List<String> dataCity;
    private List<String> dataPosition;
    private List<String> dataInCome;
    /**
     * Written by address, position and income, and read by textValueListener to route the
     * selection. It starts at 0, which that method handles the same way as 3.
     */
    private int type; //类型

    @InjectView(R.id.topbar) TopBarView mTopBar;
    @InjectView(R.id.rl_address) RelativeLayout mrl_address; //选择城市
    @InjectView(R.id.rl_position) RelativeLayout mrl_position; //选择职位
    @InjectView(R.id.rl_income) RelativeLayout rl_income; //选择收入
    @InjectView(R.id.company_name) EditText mCompany_name; //单位名称
    @InjectView(R.id.tv_city) TextView mtv_city; //所在城市
    @InjectView(R.id.tv_position) TextView mtv_position; //职位
    @InjectView(R.id.tv_income) TextView mtv_income; //月收入
    @InjectView(R.id.company_phonenum) EditText mCompany_phoneNum; //单位电话
    @InjectView(R.id.edt_address) EditText mEdit_address; //单位地址
    @InjectView(R.id.edt_relative_name)
    EditText mEdit_relative_name; //单位联系人
    @InjectView(R.id.edt_relative_phonenum) EditText mEdit_relative_phoneNum; //单位联系电话
    @InjectView(R.id.nextBtn) Button mNextBtn; //下一步
    private String mCompany_nameStr,mCompany_phoneNumStr,mEdit_addressStr,mEdit_relative_nameStr,mEdit_relative_phoneNumStr,mtv_cityStr,
    mtv_positionStr,mtv_incomeStr;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_info);
        // Must follow setContentView, because the bindings look up the ids in the inflated layout.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.company_info));
        // The previous screen's extras are kept so that next adds this screen's values to the same
        // Bundle and passes all of them on.
        mBundle = getIntent().getExtras();
        setData();
    }

    /**
     * Each list is passed to its CommentDialog. The chosen string is the exact text copied into
     * the TextView and later sent on.
     */
    private void setData() {
        dataCity = new ArrayList<String>();
        dataCity.add("北京");
        dataCity.add("上海");
        dataCity.add("广州");
        dataCity.add("沈阳");
        dataCity.add("天津");
        dataCity.add("大连");
        dataPosition = new ArrayList<String>();
        dataPosition.add("CEO");
        dataPosition.add("职员");
        dataPosition.add("文秘");
        dataPosition.add("摄影师");
        dataPosition.add("程序员");
        dataPosition.add("设计师");
        dataPosition.add("演员");
        dataInCome = new ArrayList<String>(); //月收入
        dataInCome.add("2000元以下");
        dataInCome.add("2000元~4000元");
        dataInCome.add("4000元~6000元");
        dataInCome.add("6000元~8000元");
        dataInCome.add("8000元~10000元");
        dataInCome.add("10000元以上");
    }

    @OnClick(R.id.rl_address)
    public void address(){
        // A new dialog is created on every tap, with this activity as both the context and the
        // SelectInter that receives the chosen value.
        dialog = new CommentDialog(CompanyInfoActivity.this, R.style.mydialog, dataCity, CompanyInfoActivity.this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.select_area1));
        type = 1;
    }
    @OnClick(R.id.rl_position)
    public void position(){
        dialog = new CommentDialog(CompanyInfoActivity.this, R.style.mydialog, dataPosition, CompanyInfoActivity.this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.position));
        type = 2;
    }
    @OnClick(R.id.rl_income)
    public void income(){
        dialog = new CommentDialog(CompanyInfoActivity.this, R.style.mydialog, dataInCome, CompanyInfoActivity.this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.icom));
        type = 3;
    }

    @OnClick(R.id.nextBtn)
    public void next(){
        mCompany_nameStr = mCompany_name.getText().toString();
        mCompany_phoneNumStr = mCompany_phoneNum.getText().toString();
        mEdit_addressStr = mEdit_address.getText().toString();
        mEdit_relative_nameStr = mEdit_relative_name.getText().toString();
        mEdit_relative_phoneNumStr = mEdit_relative_phoneNum.getText().toString();
        mtv_cityStr = mtv_city.getText().toString();
        mtv_positionStr = mtv_position.getText().toString();
        mtv_incomeStr = mtv_income.getText().toString();
        // Checks run in a fixed order and only the first failure is shown. For example, a filled
        // name with an empty company phone toasts company_num and never reaches the address or the
        // city.
        if(mCompany_nameStr.equals("")){
            AppToast.showLongText(this, getString(R.string.company_name));
        }else if(mCompany_phoneNumStr.equals("")){
            AppToast.showLongText(this, getString(R.string.company_num));
        }else if(mEdit_addressStr.equals("")){
            AppToast.showLongText(this, getString(R.string.empty_row));
        }else if(mEdit_relative_nameStr.equals("")){
            AppToast.showLongText(this, getString(R.string.relative_name));
        }else if(mEdit_relative_phoneNumStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.relative_num));
        }else if(!FormatTools.checkPhone(mEdit_relative_phoneNumStr)){
            AppToast.showLongText(this, getString(R.string.correct_phone));
        }else if(mtv_cityStr.equals("")){
            AppToast.showLongText(this, getString(R.string.select_area1));
        }else if(mtv_positionStr.equals("")){
            AppToast.showLongText(this, getString(R.string.position));
        }else if(mtv_incomeStr.equals("")){
            AppToast.showLongText(this, getString(R.string.income));
        }else {
            Intent intent = new Intent(this,BankCardInfoActivity.class);
            // These eight keys replace any same-named entries already in the received Bundle.
            // Pressing next again therefore sends the latest values.
            mBundle.putString("company_name",mCompany_nameStr);
            mBundle.putString("company_num", mCompany_phoneNumStr);
            mBundle.putString("company_address", mEdit_addressStr);
            mBundle.putString("relative_name", mEdit_relative_nameStr);
            mBundle.putString("relative_num", mEdit_relative_phoneNumStr);
            mBundle.putString("company_city", mtv_cityStr);
            mBundle.putString("position", mtv_positionStr);
            mBundle.putString("income", mtv_incomeStr);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void textValueListener(String value) {
        // Routes the text by the type set when the dialog opened. Any value other than 1 or 2,
        // including the initial 0, goes to the income field.
        if(type == 1){
            mtv_city.setText(value);
        }else if(type == 2){
            mtv_position.setText(value);
        }else{
            mtv_income.setText(value);
        }
    }

    @Override
    public void positionValueListener(int value) {

    }
}
