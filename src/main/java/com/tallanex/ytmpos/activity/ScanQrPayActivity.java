/*
 * Lets the user choose between WeChat and Alipay collection and opens WeChatPayActivity with the
 * choice. Each row handler checks its own radio button and unchecks the other, so after any tap
 * exactly one is checked. sure reads only the WeChat button: checked sends type 1 with code
 * "A022", otherwise type 2 with code "A024", each with a matching business name.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 扫码支付页面
 */
public class ScanQrPayActivity  extends BaseActivity{
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.rb_wechat)
    RadioButton mRbWeChat;
    @InjectView(R.id.rb_alipay)
    RadioButton mRbAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanqr_pay);
        ButterKnife.inject(this);
        Bundle bundle=getIntent().getExtras();
        InitApplication.getInstance().addActivity(this);
        CloseActivity.add(this);
        mTopBar.setActivity(this);
        // The title comes from the "business_name" extra, and the extras bundle is read without a
        // null check.
        mTopBar.setTitle(bundle.getString("business_name"));
    }
    @OnClick(R.id.rl_wechat)
    public void wechat(){
        // Both buttons are set explicitly, so their checked states never depend on a radio group.
        mRbWeChat.setChecked(true);
        mRbAlipay.setChecked(false);
    }
    @OnClick(R.id.rl_alipay)
    public void alipay(){
        mRbAlipay.setChecked(true);
        mRbWeChat.setChecked(false);
    }
    @OnClick(R.id.bt_sure)
    public void sure(){
         Intent intent=new Intent(this,WeChatPayActivity.class);
        Bundle bundle=new Bundle();
        // If neither button is checked, the else branch sends the Alipay values.
        if(mRbWeChat.isChecked()){
            bundle.putString("business_name","微信收款");
            bundle.putString("business_code","A022");
            bundle.putInt("type",1);

        }else{
            bundle.putString("business_name","支付宝收款");
            bundle.putString("business_code","A024");
            bundle.putInt("type",2);

        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
