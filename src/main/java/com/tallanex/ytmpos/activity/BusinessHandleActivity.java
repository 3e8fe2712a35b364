/*
 * Collects a money amount and a cycle of one to four weeks, then opens BusinessInfoActivity with
 * them. The cycle comes from a CommentDialog built over a fixed list, which reports the chosen
 * text back through textValueListener. next checks that both fields are filled. It then adds them
 * to the extras this screen received and forwards that bundle.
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

public class BusinessHandleActivity extends BaseActivity implements SelectInter {
    // 业务办理
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.edt_money)
    EditText mEdit_money;
    @InjectView(R.id.cycle)
    TextView mCycle;
    @InjectView(R.id.tv_info_money)
    TextView mtv_info_money;
    @InjectView(R.id.tv_info_rate)
    TextView mtv_info_rate;
    @InjectView(R.id.cycle_ll)
    RelativeLayout mcycle_ll;
    @InjectView(R.id.nextBtn)
    Button mNextBtn;
    /**
     * The launching intent's extras; next writes money and cycle into this same bundle. The screen
     * therefore needs to be started with extras, or the putString calls in next have no bundle.
     */
    private Bundle mBundle;
    private String moneyStr;
    private String mCycleStr;
    //dialog
    private CommentDialog dialog;
    //data 列表数据
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_handle);
        ButterKnife.inject(this);
        CloseActivity.add(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(BusinessHandleActivity.this);
        mTopBar.setRightText(getResources().getString(R.string.borrow_details));
        mTopBar.setTitle(getResources().getString(R.string.business_handle));
        mBundle = getIntent().getExtras();
        FormatTools.setPricePoint(mEdit_money);
        setData();
    }

    //初始化列表数据
    private void setData() {
        data = new ArrayList<String>();
        data.add("1周");
        data.add("2周");
        data.add("3周");
        data.add("4周");
    }

    @OnClick(R.id.nextBtn)
    public void next() {
        moneyStr = mEdit_money.getText().toString();
        mCycleStr = mCycle.getText().toString();
        // Only empty text is rejected; the amount is checked before the cycle, so one toast names
        // the first missing field.
        if (moneyStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.empty_money));
        } else if (mCycleStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.select_month));
        } else {
            Intent mIntent = new Intent(this, BusinessInfoActivity.class);
            // Existing extras are kept, and "money" and "cycle" are added or overwritten before
            // the bundle is sent on.
            mBundle.putString("money", moneyStr);
            mBundle.putString("cycle", mCycleStr);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    @OnClick(R.id.cycle_ll)
    public void cycle() {
        // This activity is passed as the SelectInter, so the dialog's choice comes back through
        // textValueListener.
        dialog = new CommentDialog(this, R.style.mydialog,data,this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.select_month));
    }

    @Override
    public void textValueListener(String value) {
        mCycle.setText(value);
    }

    @Override
    public void positionValueListener(int value) {

    }
}
