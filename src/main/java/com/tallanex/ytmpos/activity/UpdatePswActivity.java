/*
 * Screen where a logged-in user changes the password, confirmed by an SMS-style verification code.
 * onCreate binds the views, blocks screenshots, reads the stored phone number and sets up masked
 * fields with number keyboards. The verified-code button sends a captcha request. The save button
 * validates the inputs, hashes both passwords with MD5 and sends the change request. Both requests
 * run through NetCotnent, and its mType picks how handleResult parses the reply. The outcome is a
 * toast, a countdown on the code button or closing the screen.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gs.keyboard.KeyboardType;
import com.gs.keyboard.SecurityConfigure;
import com.gs.keyboard.SecurityEditText;
import com.gs.keyboard.SecurityKeyboard;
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
import com.tallanex.ytmpos.utils.AsteriskPasswordTransformationMethod;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.PwdCheckUtil;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码的页面
 */
public class UpdatePswActivity extends BaseActivity {

    /**
     * 获取验证码
     */
    private static final int VERIFIED_CODE = 0x01;

    /**
     * 保存
     */
    private static final int SAVE_CODE = 0x02;


    /**
     * Points at this activity; the toasts, the progress dialog and the JSON parsing all use it as
     * their context.
     */
    private Context mContext = this;

    private static final String TAG="UpdatePswActivity";


    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.old_password)
    SecurityEditText mold_password;//原密码


    @InjectView(R.id.new_passowrd)
    SecurityEditText mnew_password;//新密码


    @InjectView(R.id.re_passowrd)
    SecurityEditText mre_password;//再次输入密码


    @InjectView(R.id.verifiedEdit)
    EditText mVerifiedEdit;//验证码


    @InjectView(R.id.verifiedBtn)
    Button mVerifiedBtn;//验证码按钮


    @InjectView(R.id.saveBtn)
    Button msaveBtn;//保存按钮
    @InjectView(R.id.old_layout)
    RelativeLayout old_layout;//旧密码数字键盘

    @InjectView(R.id.new_layout)
    RelativeLayout new_layout;//新密码数字键盘

    @InjectView(R.id.re_layout)
    RelativeLayout re_layout;//re密码数字键盘

    /**
     * The plain-text inputs are copied here in save, and then the old and new values are replaced
     * by their MD5 hashes before requestSave reads them.
     */
    private String mold_passwordStr = "";
    private String mnew_passwordStr = "";
    private String mre_passwordStr = "";
    private String mVerifiedEditStr = "";
    /**
     * This holds the phone number read from preferences in onCreate and sent in both requests; it
     * stays empty if nothing was stored.
     */
    private String mUsernameStr = "";

    /**
     * Created on the first successful captcha reply and reused after that; onDestroy cancels it.
     */
    private TimeCount mTime;//验证码计时器类

    /**
     * Passed to every NetCotnent as its UI handler; it shows a long toast, shows the progress
     * dialog or dismisses it, depending on msg.what, and ignores any other code.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_text:
                    // The toast and dialog branches return without acting when no context is set.
                    if (mContext == null)
                        return;
                    AppToast.showLongText(mContext, msg.arg1);
                    break;
                case R.id.ui_show_dialog:
                    if (mContext == null)
                        return;
                    HProgress.show(mContext, null);
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
            }
        }

        ;
    };
    private SecurityKeyboard securityKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepasaword);
        // FLAG_SECURE stops screenshots and screen recording of the password fields.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // This must run before mTopBar or any other bound field is touched, since those fields
        // stay null until injection.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        //添加Activity到堆栈
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.update_password));
        SharedPreferences preferences = getSharedPreferences(
                "ouda.preferences",
                android.content.Context.MODE_PRIVATE);
        // Reads the value stored under "login_phone"; if the key is absent, the default empty
        // string is used.
        mUsernameStr = preferences.getString("login_phone", "");
        // init needs the bound password fields and layouts, so it can only run after inject.
        init();
    }

    /**
     * Masks the three password fields with asterisks and attaches a number-type SecurityKeyboard
     * to each of the three keyboard layouts.
     */
    public void init() {
        //显示星号
        mold_password.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        mnew_password.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        mre_password.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        final SecurityConfigure securityConfigure = new SecurityConfigure();
        securityConfigure.setDefaultKeyboardType(KeyboardType.NUMBER);
        securityKeyboard = new SecurityKeyboard(old_layout, securityConfigure);
        final SecurityConfigure securityConfigure2 = new SecurityConfigure();
        securityConfigure2.setDefaultKeyboardType(KeyboardType.NUMBER);
        securityKeyboard = new SecurityKeyboard(new_layout, securityConfigure);
        final SecurityConfigure securityConfigure3 = new SecurityConfigure();
        securityConfigure3.setDefaultKeyboardType(KeyboardType.NUMBER);
        securityKeyboard = new SecurityKeyboard(re_layout, securityConfigure);
    }


    @Override
    protected void onDestroy() {
        // Stops a running countdown so it does not keep updating the verified-code button after
        // the screen is gone.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
        // Nulls the bound view fields through UpdatePswActivity$$ViewInjector.reset.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.verifiedBtn)
    public void onLoginClicked(View view) {
        if (!mVerifiedEdit.getText().toString().equals("")) {
            mVerifiedEdit.setText("");
        }
        // VERIFIED_CODE becomes the task's mType, which sends the reply to the captcha branch of
        // handleResult.
        requestVerified(VERIFIED_CODE);
    }

    /**
     * b.获取验证码及异常返回
     */
    private void requestVerified(int type) {

        // The relative action path becomes params[0] of the task and is sent along with
        // ActionOfUrl.JsonAction.POST_URL.
        String url = "pmsMessageAction/captchaValidation.action";
        //1.初始化请求参数骨架
        CaptchaValidationRequestDTO verifiedDto = new CaptchaValidationRequestDTO();
        verifiedDto.setMobilePhone(mUsernameStr);
        verifiedDto.setMark(2);
        //2.请求参数josn化
        String jsonData = MyGson.toJson(verifiedDto);
        AppLog.i("获取验证码请求：", jsonData);
        //3.请求参数列表化
        Map<String, String> params = new HashMap<String, String>();
        // The whole DTO travels as one JSON string under the single key "requestData".
        params.put("requestData", jsonData);
        //4.启动网络请求
        new NetCotnent(mHandler, type, params).execute(url);
    }

    /**
     * 请求保存
     *
     * @param type
     */
    private void requestSave(int type) {

        String url = "pmsMerchantInfoAction/changePasswordValidationConfirm.action";
        //1.初始化请求参数骨架
        ChangePasswordValidationConfirmRequestDTO changePswprequestDto = new ChangePasswordValidationConfirmRequestDTO();
        changePswprequestDto.setMessageAuthenticationCode(mVerifiedEditStr);
        changePswprequestDto.setMobilePhone(mUsernameStr);
        changePswprequestDto.setNewPassword(mnew_passwordStr);
        changePswprequestDto.setOldPassword(mold_passwordStr);

        //2.请求参数josn化
        String jsonData = MyGson.toJson(changePswprequestDto);
        //3.请求参数列表化
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        //4.启动网络请求
        new NetCotnent(mHandler, type, params).execute(url);

    }

    /**
     * Runs the checks in a fixed order, and the first one that fails shows a toast and returns
     * without a request. For example, new "abc123" with repeat "abc124" stops at the match check,
     * before the code or the password rules are looked at. A five-character password such as
     * "a1b2c" fails the length check even when PwdCheckUtil accepts its makeup.
     */
    @OnClick(R.id.saveBtn)
    public void save(View view) {
        //1.基本判断
        mold_passwordStr = mold_password.getText().toString();
        mnew_passwordStr = mnew_password.getText().toString();
        mre_passwordStr = mre_password.getText().toString();
        mVerifiedEditStr = mVerifiedEdit.getText().toString();
        if ("".equals(mold_passwordStr)) {
            AppToast.showLongText(mContext, getString(R.string.old_password));
            return;
        }
        if ("".equals(mnew_passwordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_one));
            return;
        }
        if ("".equals(mre_passwordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_two));
            return;
        }
        if (!mnew_passwordStr.equals(mre_passwordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_equals));
            return;
        }
        if ("".equals(mVerifiedEditStr)) {
            AppToast.showLongText(mContext, getString(R.string.verifiedEditStr));
            return;
        }


        if (!PwdCheckUtil.isContainAll(mnew_passwordStr))//判断密码组成是否符合要求
        {
            AppToast.showLongText(mContext, getString(R.string.password_check));
            return;
        }
        if (mnew_passwordStr.length() < 6) //判断密码长度是否不少于6位
        {
            AppToast.showLongText(mContext, getString(R.string.password_check));
            return;
        }
        // This compares the plain texts, so it has to stay before the hashing below; after
        // hashing, equal inputs would still compare equal, but the order keeps all checks on the
        // raw input.
        if (mold_passwordStr.equals(mnew_passwordStr)) {
            AppToast.showLongText(mContext, "新旧密码不能一致");
            return;
        }

        //----------------------------------------------加密上传----------------
        mold_passwordStr = MyMd5.getMD5Code(mold_passwordStr);
        mnew_passwordStr = MyMd5.getMD5Code(mnew_passwordStr);

        //3.请求保存
        requestSave(SAVE_CODE);
    }

    /**
     * One instance runs one request: mParams is the form body, and mType decides which DTO the
     * reply is parsed into.
     */
    public class NetCotnent extends NetAsyncTask {
        private String result;//来自服务器的返回
        private Map<String, String> mParams;
        /**
         * The default of 1 is always overwritten by the constructor.
         */
        private int mType = 1;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // The response is kept in a field for handleResult; the return value is "0" when a
            // reply arrived and "1" when it was null.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply falls through with no toast, and a JSON reply that parses to
            // null does the same.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case VERIFIED_CODE://获取验证码
                        AppLog.i(TAG, "获取验证码返回：" + result);
                        CaptchaValidationResponseDTO dataValidation = MyGson.fromJson(mContext, result, CaptchaValidationResponseDTO.class);
                        if (dataValidation != null) {
                            int retCode = dataValidation.getRetCode();
                            // A retCode of 0 means the code was sent: the countdown starts on the
                            // verified-code button, and on later requests the same TimeCount is
                            // restarted.
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.verified_success));
                                if (mTime == null)
                                    mTime = new TimeCount(mVerifiedBtn);
                                mTime.start();
                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());

                            }
                        }
                        break;
                    case SAVE_CODE://保存
                        AppLog.i(TAG, "修改密码保存：" + result);
                        ChangePasswordValidationConfirmResponseDTO dataRegister = MyGson.fromJson(mContext, result, ChangePasswordValidationConfirmResponseDTO.class);
                        if (dataRegister != null) {
                            int retCode = dataRegister.getRetCode();
                            // On success the screen closes after the toast; on failure it stays
                            // open so the user can retry.
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.complete));
                                finish();
                            } else {
                                AppToast.showLongText(mContext, dataRegister.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }
}
