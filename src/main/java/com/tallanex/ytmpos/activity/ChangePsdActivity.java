/*
 * Resets the password for the phone number stored under login_phone in two server round trips:
 * request a verification code, then submit that code with the new password. onCreate reads the
 * phone number from private preferences; onLoginClicked calls requestVerified, and save validates
 * the inputs before calling requestSave. Both requests run through the inner NetContent task with
 * the shared Handler, and its handleResult branches on the request type. A sent code starts a
 * countdown on the code button, and a saved password opens LoginActivity and closes this screen.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CaptchaValidationRequestDTO;
import com.tallanex.ytmpos.jsondto.CaptchaValidationResponseDTO;
import com.tallanex.ytmpos.jsondto.ChangePasswordValidationConfirmRequestDTO;
import com.tallanex.ytmpos.jsondto.ChangePasswordValidationConfirmResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.PwdCheckUtil;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class ChangePsdActivity extends BaseActivity {
    private static final String TAG = "ChangePsdActivity";
    /**
     * Request types passed to NetContent; handleResult uses them to pick which response DTO to
     * parse.
     */
    private static final int VERIFIED_CODE = 1;
    private static final int SAVE_CODE = 2;
    private Context mContext = this;
    /**
     * 顶部导航栏
     */
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    /**
     * 获取验证码按钮倒计时
     */
    private TimeCount mTime;
    /**
     * 新密码
     */
    @InjectView(R.id.new_passowrd)
    EditText mNew_password;
    /**
     * 重复输入
     */
    @InjectView(R.id.re_passowrd)
    EditText mre_password;

    /**
     * 输入验证码
     */
    @InjectView(R.id.verifiedEdit)
    EditText mVerifiedEdit;
    /**
     * 点击获取验证码
     */
    @InjectView(R.id.verifiedBtn)
    Button mVerifiedBtn;
    /**
     * 点击保存
     */
    @InjectView(R.id.saveBtn)
    Button msaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psd);
        // 绑定View
        ButterKnife.inject(this);
        // 关联Activity
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("重置密码");
        SharedPreferences settings = getSharedPreferences("ouda.preferences", Activity.MODE_PRIVATE);
        // Falls back to an empty string when no phone is stored; field initializers run during
        // construction, so this value is not overwritten by the later mUsernameStr declaration.
        mUsernameStr = settings.getString("login_phone", "");
    }

    /*
     * Activity关闭时，解除View绑定
     */
    @Override
    protected void onDestroy() {
        // Cancels any running countdown, which exists only once a code was sent; ButterKnife.reset
        // afterwards nulls the injected view fields.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * 获取验证码发送
     * @param v
     */
    @OnClick(R.id.verifiedBtn)
    public void onLoginClicked(View v){
        // Clears any previously typed code so the user enters the one from the new request.
        if (!mVerifiedEdit.getText().toString().equals("")) {
            mVerifiedEdit.setText("");
        }

        requestVerified(VERIFIED_CODE);
    }

    /**
     * 获取验证码请求
     *
     * @param type 请求方式
     */
    private void requestVerified(int type) {
        String url = "pmsMessageAction/captchaValidation.action";
        CaptchaValidationRequestDTO verifiedDto = new CaptchaValidationRequestDTO();
        /** 手机号 */
        verifiedDto.setMobilePhone(mUsernameStr);
        /** 获取验证码类型 */
        verifiedDto.setMark(1);

        // The body is sent as JSON under the requestData key, the same shape requestSave uses.
        String jsonData = MyGson.toJson(verifiedDto);
        AppLog.i("获取验证码请求：", jsonData);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(mHandler, type, params).execute(url);
    }

    private void requestSave(int type) {
        String url = "pmsMerchantInfoAction/managePassword.action";
        ChangePasswordValidationConfirmRequestDTO changePswprequestDto = new ChangePasswordValidationConfirmRequestDTO();
        // Uses the values save captured just before: the typed code, the stored phone, and the new
        // password already replaced by its MD5 hash.
        changePswprequestDto.setMessageAuthenticationCode(mVerifiedEditStr);
        changePswprequestDto.setMobilePhone(mUsernameStr);
        changePswprequestDto.setNewPassword(mNew_passwordStr);

        String jsonData = MyGson.toJson(changePswprequestDto);
        AppLog.i("验证请求：", jsonData);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(mHandler, type, params).execute(url);
    }
    /**
     * mNew_passwordStr 输入的新密码
     * mre_passwordStr 重复输入的密码
     */
    private String mNew_passwordStr = "";
    private String mre_passwordStr = "";
    private String mVerifiedEditStr = "";
    private String mUsernameStr = "";


    @OnClick(R.id.saveBtn)
    public void save(View view) {
        // Inputs are re-read on every save, so mNew_passwordStr holds the hash only after all
        // checks pass and a second attempt never hashes a hash.
        mNew_passwordStr = mNew_password.getText().toString();
        mre_passwordStr = mre_password.getText().toString();
        mVerifiedEditStr = mVerifiedEdit.getText().toString();

        // Checks run in order and only the first failure is shown: empty new password, format,
        // empty repeat, mismatch, then empty code; only input passing all five reaches the else
        // branch.
        if ("".equals(mNew_passwordStr)) {
            /** 新密码为空 */
            AppToast.showLongText(mContext, getString(R.string.password_one));
        } else if(!FormatTools.checkPassword(mNew_passwordStr)){
            /** 密码格式校验 */
            AppToast.showLongText(mContext, getString(R.string.password_check));
        } else if ("".equals(mre_passwordStr)) {
            /** 重复输入密码为空 */
            AppToast.showLongText(mContext, getString(R.string.password_two));
        } else if (!mNew_passwordStr.equals(mre_passwordStr)) {
            /** 新密码两次输入不一致  */
            AppToast.showLongText(mContext, getString(R.string.password_equals));
        } else if ("".equals(mVerifiedEditStr)) {
            AppToast.showLongText(mContext, getString(R.string.verifiedEditStr));
        } else {
            // Two further checks follow the chain: PwdCheckUtil.isContainAll and a minimum length
            // of 6, both reported with the same password_check message; for example a 5-character
            // password stops here even if the earlier checks passed.
            if (!PwdCheckUtil.isContainAll(mNew_passwordStr)) {
                AppToast.makeToast(mContext, getString(R.string.password_check));
            } else if (mNew_passwordStr.length() < 6) {
                AppToast.makeToast(mContext, getString(R.string.password_check));
            } else {
                // Only the MD5 hash of the new password is sent; the plain text stays in the
                // EditText.
                mNew_passwordStr = MyMd5.getMD5Code(mNew_passwordStr);
                requestSave(SAVE_CODE);
            }

        }

    }

    /**
     * 异步消息处理Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same UI messages as CardNameListActivity's handler: the progress dialog is shown or
            // dismissed, and msg.arg1 is shown as a long toast; unknown ids are ignored.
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
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }
    };

    /**
     * 异步网络连接处理
     */
    public class NetContent extends NetAsyncTask {
        private int mType = 1;
        private String result;
        private Map<String, String> mParams;//请求参数

        /**
         * @param uiHandler 异步消息处理Handler
         * @param type      请求方式
         */
        public NetContent(Handler uiHandler, int type,
                          Map<String, String> params) {
            // Each request creates a fresh instance, so mType and mParams belong to exactly one
            // call.
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.tallanex.ytmpos.net.NetAsyncTask#handlePreExecute()
         */
        @Override
        protected void handlePreExecute() {
        }

        /*
         * (non-Javadoc)
         *
         * @see com.tallanex.ytmpos.net.NetAsyncTask#handleNetworkProcess(java.lang.String[])
         */
        @Override
        protected String handleNetworkProcess(String... params)
                throws Exception {
            // A non-null response maps to "0" and null to "1"; the raw text stays in result for
            // handleResult to parse.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return result != null ? "0" : "1";
        }

        /*
         * (non-Javadoc)
         *
         * @see com.tallanex.ytmpos.net.NetAsyncTask#handleResult()
         */
        @Override
        protected void handleResult() {
            // Null or empty responses end here silently, as does a null DTO returned by fromJson.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case VERIFIED_CODE:
                        AppLog.i(TAG, "获取验证码返回：" + result);
                        CaptchaValidationResponseDTO dataValidation = (CaptchaValidationResponseDTO) MyGson.fromJson(mContext, result, CaptchaValidationResponseDTO.class);
                        if (dataValidation != null) {
                            int retCode = dataValidation.getRetCode();
                            if (retCode == 0) {
                                /** 验证码发送成功 */
                                AppToast.showLongText(mContext, getString(R.string.verified_success));
                                // The countdown is created once for the button and restarted on
                                // each later successful send.
                                if (mTime == null) {
                                    mTime = new TimeCount(mVerifiedBtn);
                                }
                                mTime.start();
                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());
                            }
                        }
                        break;
                    case SAVE_CODE:
                        AppLog.i(TAG, "修改密码保存：" + result);
                        ChangePasswordValidationConfirmResponseDTO dataRegister = (ChangePasswordValidationConfirmResponseDTO) MyGson.fromJson(mContext, result, ChangePasswordValidationConfirmResponseDTO.class);
                        if (dataRegister != null) {
                            int retCode = dataRegister.getRetCode();
                            if (retCode == 0) {
                                /** 修改密码成功 */
                                AppToast.showLongText(mContext, getString(R.string.complete));
                                // mContext is this activity, so the casts below are valid;
                                // finishing removes the reset screen so back does not return to
                                // it, and the slide animation is applied after finish.
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity)mContext).finish();
                                ((Activity)mContext).overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            } else {
                                // Server rejections show retMessage and leave the inputs as typed
                                // for another try.
                                AppToast.showLongText(mContext, dataRegister.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }

}
