/*
 * Shows a money-management menu: the paipai entry opens AssistActivity with display set to 12, and
 * the other three entries only show a not-open toast. A static ManageIsNewInterface listener,
 * registered through setManageIsNewListener, is told in onDestroy whether the "manage_paipai"
 * preference reads false.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

public class ManageMoneyActivity extends BaseActivity {

    /**
     * Static listener shared by all instances; each setManageIsNewListener call replaces it, and
     * onDestroy calls it only when one is set.
     */
    public static ManageIsNewInterface isNewInterface;
    private static final String TAG = "ManageMoneyActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    private Context mContext = this;
    @InjectView(R.id.paipai_new)
    ImageView mIvPaiPai;
    private boolean isFrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managemoney);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        getIntent();
        mTopBar.setTitle(getResources().getString(R.string.managemoney));
    }

    @OnClick(R.id.manage_paipai)
    public void manage_paipai() {
        Intent intent = new Intent(this, AssistActivity.class);
        intent.putExtra("display", 12);
        startActivity(intent);
    }

    @OnClick(R.id.iv_lazycat)
    public void iv_lazycat() {
        // The lazycat, hengfengbank and more entries show only the no_open text and open nothing.
        AppToast.showLongText(mContext, getString(R.string.no_open));
    }

    @OnClick(R.id.hengfengbank)
    public void hengfengbank() {
        AppToast.showLongText(mContext, getString(R.string.no_open));
    }

    @OnClick(R.id.more)
    public void more() {
        AppToast.showLongText(mContext, getString(R.string.no_open));
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.ui_show_text:

                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }

                    break;
                case R.id.ui_show_dialog:

                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
            }
        }

    };

    /**
     * 回调监听
     */
    public interface ManageIsNewInterface {
        /**
         * Called with true when the "manage_paipai" preference reads false, and with false
         * otherwise.
         */
        public void manageIsNewInterface(boolean inNew);
    }

    public static void setManageIsNewListener(
            ManageIsNewInterface manageIsNewInterface) {
        isNewInterface = manageIsNewInterface;
    }

    @Override
    protected void onDestroy() {
        // The listener is told before super.onDestroy; with no listener set, the preference is not
        // read at all.
        if (isNewInterface != null) {

            // isBooleanPreferences is called with true as its second argument; a false result
            // sends true to the listener, any other result sends false.
            if (!BuildConfig.isBooleanPreferences(
                    "manage_paipai", true)) {
                isNewInterface.manageIsNewInterface(true);
            } else {
                isNewInterface.manageIsNewInterface(false);
            }
        }
        super.onDestroy();
    }
}
