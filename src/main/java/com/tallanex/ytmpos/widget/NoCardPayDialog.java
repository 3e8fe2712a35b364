/*
 * Lets the user pick one of two pay types through two rows acting as a radio pair. The choice is
 * reported as 1 or 2 to a SelectPayTypeListener when the confirm button is tapped. Views bind in
 * onCreate, so setTitle and the click handlers need the dialog to have been created. The listener
 * must be set before confirm is tapped.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;

public class NoCardPayDialog extends Dialog {
    @InjectView(R.id.tv_title)
    TextView mtv_title;
    @InjectView(R.id.rb_wechat)
    RadioButton mRbWeChat;
    @InjectView(R.id.rb_alipay)
    RadioButton mRbAlipay;
    private SelectPayTypeListener select;
    private Context mContext;

    public void setSelectPayTypeListener(SelectPayTypeListener select) {
        this.select = select;
    }

    public interface SelectPayTypeListener {
        void onclick(int type);
    }

    public NoCardPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_nocard_type);
        ButterKnife.inject(this);
    }

    /**
     * Each row handler checks its own button and clears the other, which keeps at most one
     * checked.
     */
    @OnClick(R.id.rl_wechat)
    public void wechat() {
        mRbWeChat.setChecked(true);
        mRbAlipay.setChecked(false);
    }

    @OnClick(R.id.rl_alipay)
    public void alipay() {
        mRbAlipay.setChecked(true);
        mRbWeChat.setChecked(false);
    }

    /**
     * Reports 1 when mRbWeChat is checked and 2 otherwise, including when neither is checked; the
     * dialog stays open after reporting.
     */
    @OnClick(R.id.bt_sure)
    public void sure() {
        if (mRbWeChat.isChecked()) {
            select.onclick(1);
        } else {
            select.onclick(2);
        }
    }

    public void setTitle(String title) {
        mtv_title.setText(title);
    }

}
