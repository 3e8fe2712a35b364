/*
 * First step of password recovery. The user requests a verification code for a phone number, then
 * submits the phone, the code and an optional ID card number for confirmation. Both requests go
 * through NetContent, tagged with VERIFIED_CODE or NEXT_CODE, and its handleResult branches on
 * that tag. The click handlers save the typed values into fields that the request builders and the
 * result handler read later. After the first successful code request, a TimeCount on the verify
 * button starts; on a confirmed next step RePassWordActivity opens with the phone number.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CaptchaValidationRequestDTO;
import com.tallanex.ytmpos.jsondto.CaptchaValidationResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantRegisterResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.RetrievePasswordValidationConfirmRequestDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity {

    @InjectView(R.id.topbar) TopBarView mTopBar;

    @InjectView(R.id.usernameEdit) EditText mUsernameEdit;

    @InjectView(R.id.userIdCardEdit) EditText userIdCardEdit;


    @InjectView(R.id.verifiedEdit) EditText mVerifiedEdit;

    @InjectView(R.id.verifiedBtn) Button mVerifiedBtn;

    private Context mContext = this;

    private static final String TAG = "ForgetPasswordActivity";

    /**
     * 指令码：请求认证码
     */
    private static final int VERIFIED_CODE = 1;

    /**
     * 指令码：下一步
     */
    private static final int NEXT_CODE = 2;

    /**
     * Saved at click time so the request and the later "phone" extra use the number entered then,
     * even if the box is edited meanwhile.
     */
    private String mUsernameStr = "";

    private String mVerifiedStr = "";

    private String mUserIdCard = "";

    /**
     * Created on the first successful code request and reused for later ones; onDestroy cancels
     * it.
     */
    private TimeCount mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frogetpassword);
        // FLAG_SECURE blocks screenshots and showing this window on non-secure displays, since it
        // holds an ID number and a verification code.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);

        mTopBar.setTitle(getResources().getString(R.string.froget_password));
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep running against a destroyed activity's button.
        if (mTime != null) {
            mTime.cancel();
        }
        ButterKnife.reset(this);
    }

    /**
     * Only the phone number is checked here. Any code already typed is cleared before a new one is
     * requested, so an old code is not submitted with the new request.
     */
    @SuppressWarnings("unchecked")
    @OnClick(R.id.verifiedBtn) public void onLoginClicked(View v) {
        mUsernameStr = mUsernameEdit.getText().toString();

        if (!FormatTools.checkPhone(mUsernameStr)) {
            AppToast.showLongText(mContext, getString(R.string.correct_phone));
        } else {
            if (!mVerifiedEdit.getText().toString().equals("")) {
                mVerifiedEdit.setText("");
            }
            requestVerified(VERIFIED_CODE);
        }
    }

    @SuppressWarnings("unchecked")
    private void requestVerified(int type) {

        String url = "pmsMessageAction/captchaValidation.action";

        CaptchaValidationRequestDTO verifiedDto = new CaptchaValidationRequestDTO();
        verifiedDto.setMobilePhone(mUsernameStr);
        verifiedDto.setMark(1);
        // json格式请求数据

        String jsonData = MyGson.toJson(verifiedDto);
        AppLog.i("获取验证码请求：", jsonData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(mHandler, type, params).execute(url);

    }

    /**
     * mUserIdCard may be empty here, because next sends this request without an ID number.
     */
    @SuppressWarnings("unchecked")
    private void requestNext(int type) {

        String url = "pmsMerchantInfoAction/retrievePasswordValidationConfirm.action";

        RetrievePasswordValidationConfirmRequestDTO requestDTO = new RetrievePasswordValidationConfirmRequestDTO();
        requestDTO.setCrpIdNo(mUserIdCard);
        requestDTO.setMessageAuthenticationCode(mVerifiedStr);
        requestDTO.setMobilePhone(mUsernameStr);
        // json格式请求数据
        String jsonData = MyGson.toJson(requestDTO);
        // 请求含验证码和身份证号，不写入日志
        AppLog.i("验证请求：", mUsernameStr);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(mHandler, type, params).execute(url);

    }

    /**
     * The checks run in order and stop at the first failure. For example, a valid phone, code
     * "1234" and an empty ID box send the request directly. A non-empty ID box must first pass
     * FormatTools.checkIdCard.
     */
    @OnClick(R.id.nextBtn) public void next(View view) {

        mUsernameStr = mUsernameEdit.getText().toString();
        mVerifiedStr = mVerifiedEdit.getText().toString();
        mUserIdCard = userIdCardEdit.getText().toString();
        if (!FormatTools.checkPhone(mUsernameStr)) {
            AppToast.showLongText(mContext, getString(R.string.correct_phone));
        } else if (mUsernameStr.equals("")) {
            AppToast.showLongText(mContext, getString(R.string.empty_phone));
        } else if ("".equals(mVerifiedStr)) {
            AppToast.showLongText(mContext, getString(R.string.verified_code));
        } else if ("".equals(mVerifiedStr)) {
            AppToast.showLongText(mContext, getString(R.string.verifiedEditStr));
        } else if (!"".equals(mUserIdCard)){
            if (!FormatTools.checkIdCard(mUserIdCard)){
                AppToast.showLongText(mContext, getString(R.string.check_id_card));
            }else {
                requestNext(NEXT_CODE);
            }
        }else{
            requestNext(NEXT_CODE);
        }
    }

    /**
     * Runs one request per instance, in the same way as the feedback screen: it sends a GET to
     * POST_URL plus the action path and keeps the raw reply in result. mType picks which DTO
     * handleResult parses, and a null or empty reply is ignored.
     */
    public class NetContent extends NetAsyncTask {

        private int mType = 1;

        private String result = null;

        private Map<String, String> mParams = null;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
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
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return (result != null) ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case VERIFIED_CODE:
                        AppLog.i(TAG, "获取验证码返回：" + result);
                        CaptchaValidationResponseDTO dataValidation = (CaptchaValidationResponseDTO) MyGson.fromJson(mContext, result, CaptchaValidationResponseDTO.class);
                        if (dataValidation != null) {
                            int retCode = dataValidation.getRetCode();
                            // On success, mTime is created once around mVerifiedBtn and started,
                            // so each later success restarts the same countdown.
                            if (retCode == 0) {
                                AppToast.showLongText(mContext, getString(R.string.verified_success));
                                if (mTime == null) {
                                    mTime = new TimeCount(mVerifiedBtn);
                                }
                                mTime.start();

                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());
                            }
                        }
                        break;
                    case NEXT_CODE:
                        AppLog.i(TAG, "忘记密码下一步：" + result);
                        // The confirmation reply is read as a MerchantRegisterResponseDTO, and
                        // only its retCode and retMessage are used.
                        MerchantRegisterResponseDTO dataRegister = (MerchantRegisterResponseDTO) MyGson.fromJson(mContext, result, MerchantRegisterResponseDTO.class);
                        if (dataRegister != null) {
                            int retCode = dataRegister.getRetCode();
                            if (retCode == 0) {
                                // RePassWordActivity receives the confirmed number as the "phone"
                                // extra. This activity is not finished, so it stays on the back
                                // stack.
                                Intent toIntent = new Intent(mContext, RePassWordActivity.class);
                                toIntent.putExtra("phone", mUsernameStr);
                                startActivity(toIntent);

                            } else {
                                AppToast.showLongText(mContext, dataRegister.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }

    }

    /**
     * Shows or hides the progress dialog and shows toasts when NetContent sends the resource-id
     * codes; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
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
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }
    };
}
