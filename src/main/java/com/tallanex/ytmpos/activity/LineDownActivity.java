package com.tallanex.ytmpos.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 线下支付: the amount to receive, the amount to pay and the order number the payer quotes when
 * paying offline, as ModelNinePayActivity passes them.
 */
public class LineDownActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_down);
        TopBarView topBar = (TopBarView) findViewById(R.id.topbar);
        topBar.setActivity(this);
        topBar.setTitle(getString(R.string.line_down_title));
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.pay_money)).setText("收款金额：" + getIntent().getStringExtra("receiverMoney") + "元");
        ((TextView) findViewById(R.id.trade_money)).setText("支付金额：" + getIntent().getStringExtra("payment") + "元");
        ((TextView) findViewById(R.id.order_num)).setText("订单号：" + getIntent().getStringExtra("orderNum"));
    }
}
