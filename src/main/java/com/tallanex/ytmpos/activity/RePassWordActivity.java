/*
 * Lets a user set a new password for the phone number passed in the launching intent, send it to
 * the server and go on to the login screen on success. onCreate inflates and binds the views, then
 * calls init to attach number keyboards to both input rows. A click on the completion button runs
 * complete, which validates the two entries, replaces the stored new password with its MD5 digest
 * and calls requestFinish. requestFinish hands the request to the inner NetCotnent task, whose
 * handleResult reads the reply, while mHandler reacts to dialog and text messages.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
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
import com.tallanex.ytmpos.jsondto.ChangePasswordRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantRegisterResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.AsteriskPasswordTransformationMethod;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.PwdCheckUtil;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class RePassWordActivity extends BaseActivity {
    private static final String TAG = "RePassWordActivity";
    /**
     * Request type given to the network task; handleResult acts only on this value.
     */
    private static final int UPDATE_CODE = 1;
    private Context mContext = this;

    /**
     * Filled from the inputs on each complete call; mNewPassWordStr is then overwritten with its
     * MD5 digest before requestFinish reads it.
     */
    private String mNewPassWordStr = "";
    private String mRePassWordStr = "";

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.user_newpassword)
    SecurityEditText mNewpassword;
    @InjectView(R.id.user_repassword)
    SecurityEditText mrepassword;
    @InjectView(R.id.new_layout)
    RelativeLayout new_layout;
    @InjectView(R.id.re_layout)
    RelativeLayout re_layout;

    private SecurityKeyboard securityKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repassword);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // passwords are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.froget_password));
        init();

    }


    /**
     * Both inputs show each character as an asterisk, and each input row gets its own
     * SecurityKeyboard set to the number layout; the field ends up holding the keyboard built for
     * re_layout.
     */
    public void init() {

        mNewpassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        mrepassword.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        SecurityConfigure securityConfigure = new SecurityConfigure();
        securityConfigure.setDefaultKeyboardType(KeyboardType.NUMBER);
        securityKeyboard = new SecurityKeyboard(new_layout,securityConfigure);
        SecurityConfigure securityConfigure2 = new SecurityConfigure();
        securityConfigure2.setDefaultKeyboardType(KeyboardType.NUMBER);
        securityKeyboard = new SecurityKeyboard(re_layout,securityConfigure);
    }


    /**
     * Acts on the dialog and text message codes: dismiss and show the progress dialog, or show
     * arg1 as a long toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the new password, which is already an MD5 digest here, the phone from the intent's
     * "phone" extra and a timestamp as one JSON string under the requestData key; the action path
     * reaches the task as params[0].
     */
    private void requestFinish(int type) {
        String url = "pmsMerchantInfoAction/changePassword.action";

        ChangePasswordRequestDTO rePasswordDto = new ChangePasswordRequestDTO();
        rePasswordDto.setNewPassword(mNewPassWordStr);
        rePasswordDto.setMobilePhone(getIntent().getStringExtra("phone"));
        rePasswordDto.setTimeStamp(SystemUtil.getTimeStamp());
        String jsonData = MyGson.toJson(rePasswordDto);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetCotnent(mHandler, type, params).execute(url);
    }

    public class NetCotnent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        /**
         * The dialog id is fixed to UPDATE_CODE whatever type is passed.
         */
        public NetCotnent(Handler uiHandler, int type,
                          Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            this.setDialogId(UPDATE_CODE);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    params[0], mParams);
            // Reports "1" when the request gave no body and "0" otherwise; the body stays in
            // result for handleResult.
            return (result == null) ? "1" : "0";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply changes nothing and shows no message, and so does a null DTO
            // from MyGson.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case UPDATE_CODE:
                        AppLog.i(TAG, "找回密码返回：" + result);
                        MerchantRegisterResponseDTO dataRegister = (MerchantRegisterResponseDTO) MyGson
                                .fromJson(mContext, result, MerchantRegisterResponseDTO.class);
                        if (dataRegister != null) {
                            int retCode = dataRegister.getRetCode();
                            // retCode 0 toasts success and opens LoginActivity without finishing
                            // this screen; any other code shows the server's retMessage.
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.complete));
                                Intent intent = new Intent(RePassWordActivity.this, LoginActivity.class);
                                RePassWordActivity.this.startActivity(intent);
                            } else {
                                AppToast.showLongText(mContext, dataRegister.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }


    @OnClick(R.id.completeBtn)
    public void complete() {
        mNewPassWordStr = mNewpassword.getText().toString();
        mRePassWordStr = mrepassword.getText().toString();
        if ("".equals(mNewPassWordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_one));
        } else if ("".equals(mRePassWordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_two));
        } else if (!mNewPassWordStr.equals(mRePassWordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_equals));
        } else if (!PwdCheckUtil.isContainAll(mNewPassWordStr)) {
            AppToast.showLongText(mContext, getString(R.string.password_check));
        } else if (mNewPassWordStr.length() < 6) {
            AppToast.showLongText(mContext, getString(R.string.password_check));
        } else {
            // Only the digest is sent; the plain text stays in the input fields and in
            // mRePassWordStr.
            mNewPassWordStr = MyMd5.getMD5Code(mNewPassWordStr);
            requestFinish(UPDATE_CODE);
        }
    }

}
