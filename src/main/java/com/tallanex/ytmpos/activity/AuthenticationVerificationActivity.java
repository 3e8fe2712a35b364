/*
 * Screen where a user asks for an SMS code for a phone number and then submits that code to the
 * server. Both requests build a JSON body, wrap it as the single "requestData" parameter and run
 * it through a NetContent task. The task keeps the raw reply and parses it in handleResult
 * according to its type. A successful code request starts a countdown on the code button. A
 * successful submission opens AddCardActivity for a result when a cardNum extra was given, and
 * otherwise moves on to AuthenticationBeforeActivity and closes this screen.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CaptchaValidationRequestDTO;
import com.tallanex.ytmpos.jsondto.CaptchaValidationResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantAuthenticationRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantRegisterResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户验证界面
 */
public class AuthenticationVerificationActivity extends BaseActivity {

    /**
     * Points at the activity itself and serves as the context for toasts, the progress dialog and
     * JSON parsing.
     */
    private Context mContext = this;
    private static final String TAG = "AuthenticationVerificationActivity";

    /**
     * Used as NetContent's type for the SMS-code request; onActivityResult also matches it against
     * request code 1, the code used to start AddCardActivity.
     */
    private static final int VERIFIED_CODE = 1;

    /**
     * NetContent type for submitting the phone number and code.
     */
    private static final int NEXT_CODE = 2;

    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.usernameEdit)
    TextView mUsernameEdit;

    @InjectView(R.id.verifiedEdit)
    EditText mVerifiedEdit;

    @InjectView(R.id.verifiedBtn)
    Button mVerifiedBtn;

    @InjectView(R.id.registerBtn)
    Button regisButton;

    /**
     * Last values read from the input fields; requestVerified and requestRegister build their
     * bodies from these, so callers must refresh them first.
     */
    private String mUsernameStr = "";

    private String mVerifiedStr = "";

    /**
     * A non-empty value selects the rebind-card flow, which changes the title and, on success,
     * opens AddCardActivity instead of AuthenticationBeforeActivity.
     */
    private String cardNum;

    //时间
    private TimeCount mTime;

    /**
     * Handed to every NetContent as its UI handler; it reacts to the show-dialog, dismiss-dialog
     * and show-text message ids and ignores everything else.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;

                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;

                case R.id.ui_show_text:
                    if (mContext != null) {
                        // For show-text, arg1 carries a string resource id, not literal text.
                        int resourcesId = msg.arg1;
                        AppToast.showLongText(mContext, resourcesId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authenticationvertification);
        // Injection fills the view fields; mTopBar and the other views stay null until this runs.
        ButterKnife.inject(this);
        mTopBar.setActivity(AuthenticationVerificationActivity.this);
        CloseActivity.add(this);
        //手机号赋值
        mUsernameEdit.setText(BuildConfig.getSharedPreferences("login_phone"));
        InitApplication.getInstance().addActivity(this);
        cardNum = getIntent().getStringExtra("cardNum");
        if (!TextUtils.isEmpty(cardNum)) {
            mTopBar.setTitle("更换绑定卡");
        } else {
            mTopBar.setTitle(getResources().getString(R.string.authentication_next));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it does not keep updating the button after the screen is
        // gone.
        if (mTime != null) {
            mTime.cancel();
        }
        // After this the view fields are null, which is why the task callbacks check the buttons
        // for null before touching them.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.verifiedBtn)
    public void onLoginClicked(View view) {
        // The phone must pass FormatTools.checkPhone before a code is requested. Any previously
        // typed code is cleared so it cannot be submitted with the new one.
        mUsernameStr = mUsernameEdit.getText().toString();
        if (!FormatTools.checkPhone(mUsernameStr)) {
            AppToast.showLongText(mContext, getString(R.string.correct_phone));
        } else {
            //清空已输入的验证码
            if (!mVerifiedEdit.getText().toString().equals("")) {
                mVerifiedEdit.setText("");
            }
            requestVerified(VERIFIED_CODE);
        }
    }

    @OnClick(R.id.registerBtn)
    public void onRegisterClicked(View view) {
        // Both branches run the same checks: valid phone first, then a non-empty code. Only the
        // plain authentication branch disables the register button while its request runs.
        if (!TextUtils.isEmpty(cardNum)) {
            mUsernameStr = mUsernameEdit.getText().toString();
            mVerifiedStr = mVerifiedEdit.getText().toString();
            if (!FormatTools.checkPhone(mUsernameStr)) {
                AppToast.showLongText(mContext, getString(R.string.correct_phone));
            } else if ("".equals(mVerifiedStr)) {
                AppToast.showLongText(mContext, getString(R.string.verified_code));
            } else {
                requestRegister(NEXT_CODE);
            }
        } else {
            mUsernameStr = mUsernameEdit.getText().toString();
            mVerifiedStr = mVerifiedEdit.getText().toString();
            if (!FormatTools.checkPhone(mUsernameStr)) {
                AppToast.showLongText(mContext, getString(R.string.correct_phone));
            } else if ("".equals(mVerifiedStr)) {
                AppToast.showLongText(mContext, getString(R.string.verified_code));
            } else {
                // Blocks repeat submissions. The button is clickable again only after a non-zero
                // retCode, an unparseable reply, or an empty or failed reply, the last handled in
                // onPostExecute.
                regisButton.setClickable(false);
                requestRegister(NEXT_CODE);
            }
        }
    }

    /**
     * 网络请求任务
     */
    public class NetContent extends NetAsyncTask {

        private Map<String, String> mParams;

        private String result;

        /**
         * The default is always replaced by the constructor's type argument.
         */
        private int mType = 1;

        public NetContent(Handler ui, int type, Map<String, String> params) {
            super(ui);
            this.mParams = params;
            this.mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // params[0] is the action path given to execute(). The returned "0" or "1" only tells
            // whether any reply arrived; the reply text itself is kept in result for handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null or empty reply skips both branches; a register button disabled before the
            // request is enabled again in onPostExecute.
            if (result != null && !"".equals(result)) {
                // mType decides which DTO the reply is parsed into; any type other than the two
                // codes is ignored.
                switch (mType) {
                    case VERIFIED_CODE://验证码
                        AppLog.i(TAG, "获取验证码返回：" + result);
                        CaptchaValidationResponseDTO dataValidation = MyGson.fromJson(mContext, result, CaptchaValidationResponseDTO.class);
                        if (dataValidation != null) {
                            int retCode = dataValidation.getRetCode();
                            // retCode 0 means success; any other value shows the server's
                            // retMessage instead.
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.verified_success));
                                // The timer is created once, bound to the code button, and
                                // restarted on each later successful request.
                                if (mTime == null && mVerifiedBtn != null) {
                                    mTime = new TimeCount(mVerifiedBtn);
                                }
                                if (mTime != null) {
                                    mTime.start();
                                }
                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());
                            }
                        }
                        break;
                    case NEXT_CODE://实名认证短信
                        AppLog.i(TAG, "下一步返回：" + result);
                        MerchantRegisterResponseDTO dataRegister = MyGson.fromJson(mContext, result, MerchantRegisterResponseDTO.class);
                        if (dataRegister != null) {
                            int retCode = dataRegister.getRetCode();
                            if (retCode == 0) {
                                // Rebind flow: forwards cardNum and waits for a result under
                                // request code 1, which onActivityResult handles.
                                if (!TextUtils.isEmpty(cardNum)) {
                                    Intent intent01 = new Intent(AuthenticationVerificationActivity.this, AddCardActivity.class);
                                    intent01.putExtra("cardNum", cardNum);
                                    startActivityForResult(intent01, 1);

                                } else {
                                    toAuthenticationBeforeActivity();
                                }
                            } else {
                                // On failure the button is re-enabled so the user can correct the
                                // code and try again.
                                if (regisButton != null) {
                                    regisButton.setClickable(true);
                                }
                                AppToast.showLongText(mContext, dataRegister.getRetMessage());
                            }
                        } else {
                            if (regisButton != null) {
                                regisButton.setClickable(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        protected void onPostExecute(String state) {
            // The base handling runs first; the check below only covers the empty or failed
            // submission case.
            super.onPostExecute(state);
            // A failed request never reaches handleResult, and an empty reply skips its branches.
            if ((result == null || "".equals(result)) && mType == NEXT_CODE && regisButton != null) {
                regisButton.setClickable(true);
            }
        }
    }


    /**
     * 下一步请求
     */
    private void requestRegister(int type) {
        // Sends the phone number and the typed code together as JSON under the "requestData" key.
        String url = "lklmerchantInfoAction/captchaValidation.action";
        MerchantAuthenticationRequestDTO registerDto = new MerchantAuthenticationRequestDTO();
        registerDto.setMobilePhone(mUsernameStr);
        registerDto.setMessageAuthenticationCode(mVerifiedStr);
        String jsonData = MyGson.toJson(registerDto);
        AppLog.i("实名认证短信请求：", jsonData);

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("requestData", jsonData);
        new NetContent(mHandler, type, mParams).execute(url);
    }

    /**
     * 验证码请求
     */
    private void requestVerified(int type) {
        // Asks for an SMS code for the phone number only, with mark fixed at 2.
        String url = "pmsMessageAction/captchaValidation.action";
        CaptchaValidationRequestDTO registerDto = new CaptchaValidationRequestDTO();
        registerDto.setMobilePhone(mUsernameStr);
        registerDto.setMark(2);
        String jsonData = MyGson.toJson(registerDto);
        AppLog.i("获取验证码请求：", jsonData);

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("requestData", jsonData);
        new NetContent(mHandler, type, mParams).execute(url);

    }


    /**
     * 跳转到实名认证填写信息页面
     */
    private void toAuthenticationBeforeActivity() {

        // Attaches a bundle with a single "test" entry. finish() runs right after the start, so
        // Back does not return here, and the slide animation is set after both calls.
        Intent toIntent = new Intent(mContext, AuthenticationBeforeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("test", "test");
        toIntent.putExtras(bundle);
        startActivity(toIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * 绑定成功回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 1 from AddCardActivity is acted on. It is
        // passed back as RESULT_OK with an empty intent and this screen closes; other codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case VERIFIED_CODE:
                    Intent toIntent = new Intent();
                    setResult(RESULT_OK, toIntent);
                    finish();
                    break;
            }
        }
    }
}
