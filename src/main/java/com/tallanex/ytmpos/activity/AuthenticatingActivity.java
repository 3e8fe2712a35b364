/*
 * Shows the result screen after authentication: the name, ID card number and bank card number come
 * in as intent extras and are copied into the injected text views. Creating the screen also writes
 * the authentication state and user name into static BuildConfig fields, so later readers see the
 * new values. The activity registers with CloseActivity and the application, and the top bar is
 * set to finish all activities.
 */
package com.tallanex.ytmpos.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.TopBarView;

public class AuthenticatingActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.tv_username)
    TextView mtv_username;
    @InjectView(R.id.tv_useridcard)
    TextView mtv_userIdCard;
    @InjectView(R.id.tv_cardNum)
    TextView tv_cardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authenticating);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setFinishAll(true);
        mTopBar.setTitle(getResources().getString(R.string.authenticat_result));
        mtv_userIdCard.setText(getIntent().getStringExtra("idcard"));
        mtv_username.setText(getIntent().getStringExtra("name"));
        tv_cardNum.setText(getIntent().getStringExtra("banknun"));
        // The state is set to "60" on every creation, whatever the extras contain.
        BuildConfig.AUTHENTICATION_STATE = "60";
        BuildConfig.USER_NAME = getIntent().getStringExtra("name");
    }

    /**
     * Back closes through CloseActivity and returns false without calling super; all other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseActivity.close(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

}
