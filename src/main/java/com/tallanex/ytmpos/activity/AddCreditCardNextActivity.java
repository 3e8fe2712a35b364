/*
 * Shows a card's bank name, tail number, holder name and remaining repayments from the launching
 * intent's extras, then takes a repayment amount and opens RepaymentsDetailsActivity. onCreate
 * reads the extras into the bundle field. next() reuses that same bundle for the remaining-count
 * check and as the extras it forwards after adding the amount under money.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.widget.TopBarView;

public class AddCreditCardNextActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.pay_time)
    TextView mPay_time;
    @InjectView(R.id.card_name)
    TextView mCard_name;
    @InjectView(R.id.user_name)
    TextView mUser_name;
    @InjectView(R.id.edt_money)
    EditText mEdt_money;
    @InjectView(R.id.nextBtn)
    Button mnextBtn;
    @InjectView(R.id.card_num)
    TextView mCard_num;

    private Bundle bundle;

    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credit_next);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        // Passes the amount field to FormatTools.setPricePoint before next() reads any input from
        // it.
        FormatTools.setPricePoint(mEdt_money);
        mTopBar.setTitle(getResources().getString(R.string.repayments));
        // The intent must carry extras: bundle is dereferenced right away, and bank_name,
        // tail_number, real_name and time_num are read from it.
        bundle = getIntent().getExtras();
        mCard_name.setText(bundle.getString("bank_name"));
        mCard_num.setText(bundle.getString("tail_number"));
        mUser_name.setText(bundle.getString("real_name"));
        // Concatenates time_num between fixed text, so a missing extra appears as the word null.
        mPay_time.setText("本月可还款3次 剩余"+bundle.getString("time_num")+"次");

    }

    @OnClick(R.id.nextBtn)
    public void next(){
        // Checks in order: empty amount, amount under 10 (for example "9.99" is rejected and "10"
        // passes), and no repayments left; only when all of them pass does it move on.
        if(mEdt_money.getText().toString().equals("")){
            AppToast.showLongText(this, getString(R.string.empty_money));
        }
        else if(Float.parseFloat(mEdt_money.getText().toString())<10){
            AppToast.showLongText(this, getString(R.string.min_limit_money));
        }
        else if(Integer.parseInt(bundle.getString("time_num"))<=0){
            AppToast.showLongText(this, getString(R.string.finish_time));
        }
        else {
            Intent intent = new Intent(this, RepaymentsDetailsActivity.class);
            // The amount is added as typed to the same bundle, so the next screen also receives
            // bank_name, tail_number, real_name and time_num.
            bundle.putString("money", mEdt_money.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
