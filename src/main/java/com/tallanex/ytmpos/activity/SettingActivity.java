/*
 * Shows the system settings screen and routes each entry to another screen. onCreate inflates the
 * layout and binds views and clicks through ButterKnife. Most entries start AboutOursActivity or
 * AssistActivity with a "display" number choosing the page, while feedback opens FeedBackActivity.
 * Logout goes through a bottom popup whose quit button fires two server requests through
 * NetCotnent, then starts LoginActivity and finishes. mHandler is given to UpdateApk and
 * NetCotnent; it shows or hides a progress dialog and shows toasts. The back key needs two presses
 * within three seconds.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.ExitRequestDTO;
import com.tallanex.ytmpos.jsondto.GetAgentInfoResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.OutDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.utils.UpdateApk;
import com.tallanex.ytmpos.widget.SelectPopupWindow;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：系统设置选择界面
 */
public class SettingActivity extends FragmentActivity{
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.exitBtn)
    Button mExitBtn;
    @InjectView(R.id.aboutOurs)
    TextView aboutOurs;
    @InjectView(R.id.feedback) //客户服务反馈
    LinearLayout mFeedback;
    @InjectView(R.id.phone) //客户服务电话
    LinearLayout mPhone;
    @InjectView(R.id.assist_layout) //服务助手
            LinearLayout assist_layout;
    /**
     * The same object as this, kept as a field so the handler, the popup listener and NetCotnent
     * can pass the activity as a Context.
     */
    private Activity mContext = this;
    /**
     * Request type codes that tell NetCotnent.handleResult how to read a reply. EXIT_CODE replies
     * are ignored, PHONE_CODE replies carry the agent landline, and OUT_CODE replies carry the
     * logout result.
     */
    private static final int EXIT_CODE = 1;
    private static final int PHONE_CODE = 2;
    private static final int OUT_CODE = 3;
    /**
     * Cleared by logout before its requests go out. After that, ui_show_text messages and OUT_CODE
     * error messages produce no toast while the screen is leaving.
     */
    private boolean isShowToast = true;
    /**
     * Stays true until a PHONE_CODE reply succeeds. While true, onResume puts the default
     * counselor text back into aboutOurs.
     */
    private boolean isFirstInto = true;
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long preTime;
    private SelectPopupWindow mQuitWindow; //退出详情选项对话框
    private String landline; //联系电话
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    // msg.arg1 is handed to AppToast as the text to show, and only while toasts
                    // are still allowed.
                    if (isShowToast && mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
            }
        }


    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the ids resolve. It fills mTopBar and the other fields
        // before they are used below.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(false);
        mTopBar.setTitle(getResources().getString(R.string.main_setting));

    }
    @OnClick(R.id.exitBtn) //退出系统
    public void exit(View v) {
        // The popup is created once on the first click and reused afterwards. itemsOnClick handles
        // its buttons.
        if (mQuitWindow == null) {
            mQuitWindow = new SelectPopupWindow(mContext, itemsOnClick);
        }
        // Anchored to the clicked exit button and shown at bottom centre with no offset.
        mQuitWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @OnClick(R.id.feedback)//意见和建议
    public void feedback() {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.updata_version)//检查更新
    public void updateVersion() {
        UpdateApk updateApk = new UpdateApk(mContext, false, mHandler);
        updateApk.versionRequest(mHandler);
    }

    @OnClick(R.id.about)//关于我们
    public void about() {
       Intent intent = new Intent(this, AboutOursActivity.class);
        // "display" values used here: 0 about, 4 service provider, 3 phone and 2 QR code open
        // AboutOursActivity; 1 and 23 open AssistActivity.
        intent.putExtra("display", 0);
        startActivity(intent);
    }
    @OnClick(R.id.assist_layout) //服务商信息
    public void assist_layout(){
        Intent intent = new Intent(this, AboutOursActivity.class);
        intent.putExtra("display", 4);
        startActivity(intent);
    }
    @OnClick(R.id.phone)
    public void phone() {
        Intent intent = new Intent(this, AboutOursActivity.class);
        intent.putExtra("display", 3);
        startActivity(intent);
    }

    
	@OnClick(R.id.user_instruct_layout)
	public void instruct() {
		Intent intent = new Intent(this, AssistActivity.class);
		intent.putExtra("display", 1);
		startActivity(intent);
	}
	@OnClick(R.id.my_qrcode)
	public void createQrCode() {
		Intent intent = new Intent(this, AboutOursActivity.class);
		intent.putExtra("display", 2);
		// Forwards the merc_id and agent_number extras this activity was started with. If an extra
		// is absent, getStringExtra yields null and null is forwarded.
		intent.putExtra("merc_id", getIntent().getStringExtra("merc_id"));
		intent.putExtra("agent_number", getIntent().getStringExtra("agent_number"));
		startActivity(intent);
	}
	@OnClick(R.id.policy)
	public void getPolicy() {
		Intent intent = new Intent(this, AssistActivity.class);
		intent.putExtra("display", 23);
		startActivity(intent);
	}


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the default text comes back each time until a PHONE_CODE reply
        // succeeds and clears isFirstInto.
        if(isFirstInto){
            aboutOurs.setText(getResources().getString(R.string.server_counselor));
        }

    }

    protected void replaceFragment(int viewId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of that change being lost if the state is restored.
        fragmentManager.beginTransaction().replace(viewId, fragment).commitAllowingStateLoss();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes whichever button was tapped; only quitBtn goes on to log out.
            if (mQuitWindow != null) {
                mQuitWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.quitBtn://退出登录
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理注销
     */
    public void logout() {
        // Toasts are turned off first because the reply callbacks can arrive after the
        // LoginActivity switch and finish() below, which do not wait for the requests.
        isShowToast = false;
        requestExit(EXIT_CODE);
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void requestExit(int type) {
        // Sends two requests. The first is clearSession with no parameters under the caller's
        // type. The second is merchantLoginOut under OUT_CODE, with a requestData parameter
        // holding the creation name and timestamp as JSON.
        new NetCotnent(mHandler, type,null).execute("sessionDealAction/clearSession.action");
        String url = "pmsMerchantInfoAction/merchantLoginOut.action";
        ExitRequestDTO exitRequestDTO = new ExitRequestDTO();
        exitRequestDTO.setCreationName(BuildConfig.CREATE_NAME);
        exitRequestDTO.setTimeStamp(SystemUtil.getTimeStamp());
        String jsonData = MyGson.toJson(exitRequestDTO);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetCotnent(mHandler, OUT_CODE,params).execute(url);
    }

    private void requestPhone(int type) {
        new NetCotnent(mHandler, type,null).execute("commonAction/getAgentInfo.action");
    }

    /**
     * 处理网络请求，并将数据进行封装
     */
    public class NetCotnent extends NetAsyncTask {
        private String result;
        /**
         * The initial 1 equals EXIT_CODE, but the constructor always overwrites it with the given
         * type.
         */
        private int mType = 1;
        private Map<String, String> mParams;

        public NetCotnent(Handler uiHandler, int type,Map<String,String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... arg0) throws Exception {
            // arg0[0] is the action path and mParams may be null, as it is for clearSession and
            // getAgentInfo. The raw reply is kept in result for handleResult; the returned "0" or
            // "1" only marks whether any reply came back.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0],mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply skips all parsing, whatever the type.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case EXIT_CODE:
                        break;
                    case PHONE_CODE:
                        // retCode 0 stores the landline, shows it, and stops onResume from
                        // resetting the text. Any other code toasts retMessage, and a null parse
                        // result is dropped without notice.
                        GetAgentInfoResponseDTO dataValidation = MyGson.fromJson(mContext, result, GetAgentInfoResponseDTO.class);
                        if (dataValidation != null) {
                            int retcode = dataValidation.getRetCode();
                            if (retcode == 0) {
                                isFirstInto = false;
                                landline = dataValidation.getCorporationLandline();
                                aboutOurs.setText("联系我们  "+landline);
                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());
                            }
                        }
                        break;

                    case OUT_CODE:
                        OutDTO baseResponseDTO = MyGson.fromJson(mContext, result, OutDTO.class);
                        if(baseResponseDTO != null){
                            int retCode = baseResponseDTO.getRetCode();

                            // Failures toast only while isShowToast is true. Because logout clears
                            // that flag before sending, logout replies never toast here.
                            if(retCode != 0 && isShowToast){
                                AppToast.showLongText(mContext, baseResponseDTO.getRetMessage());
                            }
                        }

                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: with preTime 0, a press at time 10000 gives a difference of 10000, which is
            // at least 3000. The hint shows, preTime becomes 10000 and the key is consumed. A
            // second press at 11500 gives 1500, which goes to the else branch.
            if ((secondTime - preTime) >= 3 * 1000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                preTime = secondTime;
                return true;
            } else {
                // Broadcasts the "finish" action to whatever receivers listen for it, then falls
                // through to the default back handling below.
                sendBroadcast(new Intent().setAction("finish"));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
