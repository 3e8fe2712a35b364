/*
 * Runs the merchant registration screen. The user enters a phone number, requests an SMS
 * verification code, types a password twice on a secure numeric keyboard and submits. Click
 * handlers copy the inputs into string fields, validate them and build a JSON request DTO, which a
 * NetContent task sends as the "requestData" parameter. The task's int type tag then chooses how
 * handleResult reads the reply. A successful code request starts the countdown on the code button,
 * and a successful registration saves the phone number and moves to LoginActivity. The register
 * button is disabled while a registration is in flight and re-enabled on each failure path.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.tallanex.ytmpos.jsondto.MerchantRegisterRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantRegisterResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.AsteriskPasswordTransformationMethod;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.PwdCheckUtil;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private final static String TAG = "RegisterActivity";
    /**
     * Type tags passed to NetContent. handleResult switches on them, and only REGISTER_CODE makes
     * a failure re-enable the register button.
     */
    private final static int VERIFIED_CODE = 0x0001;
    private final static int REGISTER_CODE = 0x0002;

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.usernameEdit)
    EditText mUsernameEdit;
    @InjectView(R.id.verifiedEdit)
    EditText mVerifiedEdit;
    @InjectView(R.id.passwordOneEdit)
    SecurityEditText mPasswordOneEdit;
    @InjectView(R.id.passwordTwoEdit)
    SecurityEditText mPasswordTwoEdit;
    @InjectView(R.id.verifiedBtn)
    Button mVerifiedBtn;
    @InjectView(R.id.tv_agree)
    TextView mtv_agree;
    @InjectView(R.id.tv_arguement)
    TextView mtv_arguement;
    @InjectView(R.id.checkBox)
    CheckBox mCheckBox;
    @InjectView(R.id.registerBtn)
    Button registerButton;
    @InjectView(R.id.re_passWord_layout)
    RelativeLayout re_passWord_layout;
    @InjectView(R.id.password_one_layout)
    RelativeLayout password_one_layout;
    @InjectView(R.id.linearLayout)
    LinearLayout linearLayout;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * The activity itself, used as the context for toasts, the progress dialog and reply parsing.
     */
    private Context mContext = this;
    private TimeCount mTime;
    /**
     * Inputs captured at click time and read later by requestVerified and requestRegister. Once
     * validation passes, mPwdOneStr holds the MD5 hash rather than the typed text.
     */
    private String mVerifiedStr = "";
    private String mPwdOneStr = "";
    private String mPwdTwoStr = "";
    private String mUsernameStr = "";
    private SecurityKeyboard securityKeyboard;
    private SecurityKeyboard securityKeyboard2;

    /**
     * Amount each password field's focus handler scrolled linearLayout by, kept so that the
     * matching keyboard's dismiss listener can scroll back by the same amount.
     */
    private int height1;
    private int height2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);// 截屏屏蔽
        // The fields must be injected before mTopBar and initView use them; until then they are
        // null.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("");
        // userPrefs is set here, and saveUserPreference depends on it after a successful
        // registration.
        userPrefs = getSharedPreferences("ouda.preferences", MODE_PRIVATE);
        initView();
    }

    public void initView() {
        // One numeric-keyboard configuration is shared by both SecurityKeyboard instances, each
        // anchored to its own password layout.
        SecurityConfigure securityConfigure = new SecurityConfigure();
        securityConfigure.setDefaultKeyboardType(KeyboardType.NUMBER);// 数字键盘

        securityKeyboard = new SecurityKeyboard(password_one_layout,
                securityConfigure);
        securityKeyboard
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        linearLayout.scrollBy(0, -height1);// 滚动
                        mPasswordOneEdit.clearFocus();// 清除焦点
                    }
                });
        securityKeyboard2 = new SecurityKeyboard(re_passWord_layout,
                securityConfigure);
        securityKeyboard2
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        linearLayout.scrollBy(0, -height2);// 滚动
                        mPasswordTwoEdit.clearFocus();// 清除焦点
                    }
                });
        mPasswordOneEdit
                .setTransformationMethod(new AsteriskPasswordTransformationMethod());// 将输入的数字转换成星号输入
        mPasswordTwoEdit
                .setTransformationMethod(new AsteriskPasswordTransformationMethod());// 将输入的数字转换成星号输入
        mPasswordOneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: a display 1920 px high at density 3 gives h = 640. A field whose top is
                // at 1500 px maps to 500, so getLocation returns 140. That is below 400, so the
                // layout scrolls by 260, which is stored in height1 for the dismiss listener.
                int h = getLocation(v);
                if (hasFocus) {
                    // Fields closer than 400 to the bottom of the screen are lifted until they sit
                    // 400 above it.
                    if (h < 400) {
                        height1 = 400 - h;
                        linearLayout.scrollBy(0, 400 - h);// 滚动
                    }
                }
            }
        });
        mPasswordTwoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same lift as the first field, except the location is read only when focus is
                // gained and the amount is stored in height2.
                if (hasFocus) {
                    int h = getLocation(v);
                    if (h < 400) {
                        height2 = 400 - h;
                        linearLayout.scrollBy(0, 400 - h);// 滚动
                    }
                }
            }
        });

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTime exists only after a successful code request; cancelling it stops the countdown
        // started in handleResult.
        if (mTime != null) {
            mTime.cancel();
        }
        // Clears the injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }
    /**
     * 保存登录手机号
     */
    private SharedPreferences userPrefs;

    /**
     * commit writes synchronously. The stored login_phone is the number captured by the last
     * register click.
     */
    private void saveUserPreference() {
        SharedPreferences.Editor ep = userPrefs.edit();
        ep.putString("login_phone", mUsernameStr);
        ep.commit();
    }

    @OnClick(R.id.tv_agree)
    public void pinClick() {
        // The agree text toggles the checkbox, which onRegisterClicked requires to be checked.
        if (!mCheckBox.isChecked()) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }
    @OnClick(R.id.tv_arguement)
    public void arguement() {
        // Both links open AssistActivity and differ only in the display extra: 24 here and 23 for
        // policy.
        Intent intent = new Intent(RegisterActivity.this,AssistActivity.class);
        intent.putExtra("display",24);
        startActivity(intent);
    }
    @OnClick(R.id.tv_policy)
    public void policy() {
        Intent intent = new Intent(RegisterActivity.this,AssistActivity.class);
        intent.putExtra("display",23);
        startActivity(intent);
    }
    @OnClick(R.id.tv_arguement2)
    public void arguement2() {
        // Opens UserAgreementActivity with type passed as the string "2".
        Intent intent = new Intent(RegisterActivity.this,UserAgreementActivity.class);
        intent.putExtra("type","2");
        startActivity(intent);
    }
    @OnClick(R.id.verifiedBtn)
    public void onLoginClicked(View v) {
        // The number is kept in mUsernameStr, which requestVerified reads for the request.
        mUsernameStr = mUsernameEdit.getText().toString();
        if (!FormatTools.checkPhone(mUsernameStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.correct_phone));
        } else {
            // Any previously entered code is cleared before a new one is requested.
            if (!mVerifiedEdit.getText().toString().equals("")){
                mVerifiedEdit.setText("");
            }
            requestVerified(VERIFIED_CODE);
        }
    }

    @OnClick(R.id.registerBtn)
    public void onRegisterClicked(View v) {
        // All four inputs are re-read here, so values typed after the code request are the ones
        // used.
        mUsernameStr = mUsernameEdit.getText().toString();
        mVerifiedStr = mVerifiedEdit.getText().toString();
        mPwdOneStr = mPasswordOneEdit.getText().toString();
        mPwdTwoStr = mPasswordTwoEdit.getText().toString();
        // Checks run in order and stop at the first failure, which shows a single toast. The order
        // is phone format, empty code, empty first password, empty second password, mismatch,
        // unchecked agreement, PwdCheckUtil's character rule, and finally a minimum length of six.
        if (!FormatTools.checkPhone(mUsernameStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.correct_phone));
        } else if ("".equals(mVerifiedStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.verified_code));
        } else if ("".equals(mPwdOneStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.password_one));
        } else if ("".equals(mPwdTwoStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.password_two));
        } else if (!mPwdOneStr.equals(mPwdTwoStr)) {
            AppToast.showLongText(mContext,
                    getString(R.string.password_equals));
        } else if (!mCheckBox.isChecked()) {
            AppToast.showLongText(mContext,
                    getString(R.string.reader));
        } else if (!PwdCheckUtil.isContainAll(mPwdOneStr)) {
            AppToast.makeToast(mContext, getString(R.string.password_check));
        } else if (mPwdOneStr.length() < 6) {
            AppToast.makeToast(mContext, getString(R.string.password_check));
        } else {
            // The password is replaced by its MD5 hash before sending. The button is disabled so a
            // second tap cannot send a duplicate registration, and NetContent re-enables it on
            // failure.
            mPwdOneStr = MyMd5.getMD5Code(mPwdOneStr);
            registerButton.setClickable(false);
            requestRegister(REGISTER_CODE);
        }
    }

    // 获取手机短信验证码
    private void requestVerified(int type) {
        // The relative action path is passed as the task's single execute argument. NetContent
        // sends it to ActionOfUrl.JsonAction.POST_URL together with the params map.
        String url = "pmsMessageAction/captchaValidation.action";
        CaptchaValidationRequestDTO verifiedDto = new CaptchaValidationRequestDTO();
        verifiedDto.setMobilePhone(mUsernameStr);// 手机号码
        verifiedDto.setMark(0);
        String jsonData = MyGson.toJson(verifiedDto);
        Map<String, String> params = new HashMap<>();
        params.put("requestData", jsonData);
        new NetContent(mHandler, type, params).execute(url);
    }

    private void requestRegister(int type) {
        String url = "pmsMerchantInfoAction/merchantRegister.action";
        MerchantRegisterRequestDTO registerDto = new MerchantRegisterRequestDTO();
        registerDto.setMobilePhone(mUsernameStr);// 手机号码
        registerDto.setPassword(mPwdOneStr);// 密码
        registerDto.setMessageAuthenticationCode(mVerifiedStr);// 短信验证码
        registerDto.setTimeStamp(SystemUtil.getTimeStamp());// 时间戳
        String jsonData = MyGson.toJson(registerDto);
        Map<String, String> params = new HashMap<>();
        params.put("requestData", jsonData);
        new NetContent(mHandler, type, params).execute(url);
    }

    /**
     * NetAsyncTask subclass used for both requests. The constructor stores the params and the type
     * tag, the background step keeps the raw reply in result, and handleResult parses that reply
     * according to mType.
     */
    public class NetContent extends NetAsyncTask {

        private String result;
        private int mType = 1;
        private Map<String, String> mParams;

        public NetContent(Handler uiHandler, int type,
                          Map<String, String> params) {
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
            // params[0] is the relative action path given to execute. Only the raw reply string is
            // kept.
            result = httptask.getRequestbyGET(
                    ActionOfUrl.JsonAction.POST_URL, params[0],
                    mParams);
            // The state is "0" when a reply string came back and "1" when result is null;
            // onPostExecute reads it.
            return result != null ? "0" : "1";
        }

        @Override
        protected void onPostExecute(String state) {
            // A registration that got no answer can be sent again.
            if (!"0".equals(state) && mType == REGISTER_CODE) {
                registerButton.setClickable(true);
            }
            super.onPostExecute(state);
        }

        @Override
        protected void handleResult() {
            // An empty or missing reply shows nothing. For a registration it also re-enables the
            // button so the user can try again.
            if (result == null || "".equals(result)) {
                if (mType == REGISTER_CODE) {
                    registerButton.setClickable(true);
                }
                return;
            }
            switch (mType) {
                case VERIFIED_CODE:
                    // 获取验证码返回
                    CaptchaValidationResponseDTO dataValidation = (CaptchaValidationResponseDTO) MyGson
                            .fromJson(mContext, result,
                                    CaptchaValidationResponseDTO.class);
                    // If the reply fails to parse, the screen stays as it is and no toast is
                    // shown.
                    if (dataValidation != null) {
                        int retCode = dataValidation.getRetCode();
                        if (retCode == 0) {
                            AppToast.showLongText(mContext, getString(R.string.verified_success));
                            // TimeCount is built once on the code button and restarted after each
                            // later successful request.
                            if (mTime == null) {
                                mTime = new TimeCount(mVerifiedBtn);
                            }
                            mTime.start();
                        } else {
                            AppToast.showLongText(mContext,
                                    dataValidation.getRetMessage());
                        }
                    }
                break;
                case REGISTER_CODE:
                    // 注册返回
                    MerchantRegisterResponseDTO dataRegister = (MerchantRegisterResponseDTO) MyGson
                            .fromJson(mContext, result,
                                    MerchantRegisterResponseDTO.class);
                    if (dataRegister != null) {
                        int retCode = dataRegister.getRetCode();
                        // retCode 0 means the merchant is registered. The phone number is saved
                        // for the login screen and this activity is replaced by LoginActivity.
                        if (retCode == 0) {
                            // 保存登录手机号
                            saveUserPreference();
                            toLoginActivity();
                        } else {
                            // A rejected registration shows the server's message and allows
                            // another attempt.
                            registerButton.setClickable(true);
                            AppToast.showLongText(mContext,
                                    dataRegister.getRetMessage());
                        }
                    } else {
                        registerButton.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 返回登陆界面
     */
    private void toLoginActivity() {
        Intent toIntent = new Intent(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("test", "test");
        toIntent.putExtras(bundle);
        startActivity(toIntent);
        // finish removes the registration screen, so pressing Back on the login screen does not
        // return here. The transition override comes after both startActivity and finish.
        this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /***
     * 将控件中的用户操作消息传送到此
     */
    private Handler mHandler = new Handler() {
        // Receives UI messages through the handler given to each NetContent. It shows or dismisses
        // the HProgress dialog, or passes msg.arg1 to AppToast; any other what value is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if(mContext!=null){
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:
                    if(mContext!=null){
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returns how far the view's top edge is above the bottom of the display, in
     * density-independent units. Both the screen height and the view's on-screen y are divided by
     * density and truncated before the subtraction.
     */
    public int getLocation(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];//获取横坐标
        int y = location[1];//获取纵坐标

        WindowManager mWdm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWdm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//以像素为单位
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        int w = (int) (width / density);//屏幕宽
        int h = (int) (height / density);//屏幕高
        y = (int) (y / density);
        return h - y;
    }

}
