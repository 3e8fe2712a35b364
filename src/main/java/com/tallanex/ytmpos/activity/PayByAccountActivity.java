/*
 * Collects a payment password, and for some businesses an SMS verification code, then submits an
 * account payment to one of several server actions chosen from the intent extras. onCreate keeps
 * the extras in mBundle and decides whether the verification row is shown. confirm hashes the
 * password into passwordStr and maps business_name or business_code to a request type, which
 * requestPay turns into an action URL and one requestData JSON parameter. Each request runs as a
 * NetCotnent task carrying that type, whose handleResult parses the reply, opens
 * PaySuccessActivity when retCode is 0 and then closes this screen.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CaptchaValidationRequestDTO;
import com.tallanex.ytmpos.jsondto.CaptchaValidationResponseDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardAccountResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PayCreditCardAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.PayCreditCardAccountResponseDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneAccountResponseDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymenAccountToPayRequestDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymenAccountToPayResponseDTO;
import com.tallanex.ytmpos.jsondto.WithdrawalsAccountToPayRequestDTO;
import com.tallanex.ytmpos.jsondto.WithdrawalsAccountToPayResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.utils.TimeCount;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户支付
 */
public class PayByAccountActivity extends BaseActivity {
    private static final String TAG = "PayByAccountActivity";


    /**
     * ButterKnife.inject in onCreate fills these fields through the generated injector, which
     * assigns them directly from the same package, so they cannot be made private.
     */
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.tv_paymoney)
    TextView mtv_paymoney;//消费、提款、充值金额
    @InjectView(R.id.userPassword)
    EditText muserPassword;
    @InjectView(R.id.ll_verified)
    LinearLayout mLlVerified;//验证码布局
    @InjectView(R.id.verifiedEdit)
    EditText mverifiedEdit;//验证码
    @InjectView(R.id.verifiedBtn)
    Button mverifiedBtn;
    @InjectView(R.id.confirmBtn)
    Button mconfirmBt;

    /**
     * Intent extras captured in onCreate; read by confirm and requestPay to pick and build the
     * request, and copied whole into the PaySuccessActivity intent by every success branch.
     */
    private Bundle mBundle;

    /**
     * Each request type selects both the request built in requestPay and the parsing branch in
     * NetCotnent.handleResult, so adding a type needs a case on both sides.
     */
    private static final int VERIFIED_CODE = 1;//获取验证码
    private static final int PAY_OK_CODE = 2;//消费
    private static final int CHARGE_PHONE_CODE = 3;//充值
    private static final int DRAWING_CODE = 4;//提款
    private static final int GAS_CODE = 5;//油卡充值
    private static final int PERSON_CODE = 6;//个人缴费
    private static final int NO_CARD_DRAW = 7;//无卡提款

    /**
     * Context used for toasts and the progress dialog raised from mHandler and from the task's
     * result handling.
     */
    private Context mContext = this;
    /**
     * Countdown tied to mverifiedBtn; it stays null until the first successful captcha reply, is
     * then reused for later ones, and is cancelled in onDestroy.
     */
    private TimeCount mTime;

    /**
     * MD5 hash of the entered password, set by confirm immediately before requestPay reads it into
     * the request.
     */
    private String passwordStr = "";// 支付密码
    /**
     * Non-null only when the intent carries an orderId extra; it suppresses the amount display in
     * onCreate and switches the withdrawal branch to the order-based action.
     */
    private String orderId;//秒刷的时候如果用到


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which finds the views inside it.
        setContentView(R.layout.paybyaccount);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.paybyaccount));
        CloseActivity.add(PayByAccountActivity.this);
        InitApplication.getInstance().addActivity(this);

        mBundle = getIntent().getExtras();
        // With an orderId the amount text and the verification row are left as the layout defines
        // them; otherwise the money extra must be present and numeric, because Double.parseDouble
        // throws on null or non-numeric text.
        if(getIntent().getStringExtra("orderId") != null){
            orderId = getIntent().getStringExtra("orderId");
        }else{
            mtv_paymoney.setText(FormatTools.getFormatAmt(mBundle.getString("money")) + "元");
            // Example: money "5000" with business_name 提款 shows the verification row, while
            // "4999.99" leaves it hidden unless the code check below shows it; requestPay applies
            // the same 5000 threshold when requiring the code for a withdrawal.
            if (Double.parseDouble(mBundle.getString("money")) >= 5000 && "提款".equals(mBundle.getString("business_name"))) {
                mLlVerified.setVisibility(View.VISIBLE);
            }
            // A013, A016 and A010 are the codes that confirm routes to PERSON_CODE, PAY_OK_CODE
            // and GAS_CODE, and each of those branches in requestPay refuses to send with an empty
            // code, so the row must be visible for them.
            if("A013".equals(mBundle.getString("business_code")) || "A016".equals(mBundle.getString("business_code")) ||
                    "A010".equals(mBundle.getString("business_code") )){//个人缴费、消费、油卡充值显示验证码
                mLlVerified.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTime exists only after a captcha request has succeeded; cancelling it stops the
        // countdown started in handleResult once the screen is destroyed.
        if (mTime != null) {
            mTime.cancel();
        }
    }


    /**
     * 进行支付操作
     */
    private void requestPay(int type) {
        // Builds the action URL and a params map whose only entry is requestData holding the JSON
        // body, then runs it as a NetCotnent task tagged with the same type. Branches that require
        // a verification code show a toast and return without sending when the field is empty. The
        // hashed password is taken from passwordStr, so confirm must set it first.
        String url = "";
        PayCreditCardAccountRequestDTO requestDTO;
        PayPhoneAccountRequestDTO phoneRequestDTO;
        WithdrawalsAccountToPayRequestDTO requestDTO3;
        ComeOnPaymentCardAccountRequestDTO requestDTO1;
        PersonalPaymenAccountToPayRequestDTO requestDTO2;
        Map<String, String> params = null;
        if (type == PAY_OK_CODE) {//账户消费
            // Only emptiness is checked here; the code itself is sent as MessageAuthenticationCode
            // and judged by the server.
            if (mverifiedEdit.getText().toString().equals("")) {// 验证码非空验证
                AppToast.showLongText(this, getString(R.string.verified_code));
                return;
            } else {
                url = "creditCardPaymentsAction/payCreditCardAccount.action";
                requestDTO = new PayCreditCardAccountRequestDTO();
                requestDTO.setCreditCardNumber(mBundle.getString("card_num"));
                requestDTO.setMessageAuthenticationCode(mverifiedEdit.getText().toString());
                requestDTO.setPayAmount(mBundle.getString("money"));
                requestDTO.setPayPassword(passwordStr);

                String jsonData = MyGson.toJson(requestDTO);
                params = new HashMap<String, String>();
                params.put("requestData", jsonData);
            }
        } else if (type == NO_CARD_DRAW) {//无卡提款
            url = "withdrawalsAction/separatePayment.action";
            params = new HashMap<String, String>();
            params.put("balance", mBundle.getString("money"));//提款（充值）金额
            params.put("password", passwordStr);
            params.put("timeStamp", SystemUtil.getTimeStamp());
            String jsonData = MyGson.toJson(params);
            params.clear();
            params.put("requestData", jsonData);

        } else if (type == CHARGE_PHONE_CODE) {
            phoneRequestDTO = new PayPhoneAccountRequestDTO();
            // An empty or missing flowNum selects prepaid phone top-up; a non-empty one selects
            // data-flow recharge, which reads the same extras (denomina, cost_price, pro) into
            // different DTO fields.
            if (TextUtils.isEmpty(mBundle.getString("flowNum"))) {
                url = "prepaidphoneAction/payPhoneAccount.action";
                phoneRequestDTO.setAmount(mBundle.getString("denomina"));//充值面值
                phoneRequestDTO.setCostprice(mBundle.getString("cost_price"));
                phoneRequestDTO.setPayamount(mBundle.getString("money"));
                phoneRequestDTO.setMinutes(mBundle.getString("time"));
                phoneRequestDTO.setProdId(mBundle.getString("pro"));
                phoneRequestDTO.setPhoneNumberType(mBundle.getString("phone_type"));
            } else {
                url = "flowPhoneAction/flowRateRecharge.action";
                phoneRequestDTO.setPayAmount(mBundle.getString("money"));//支付的金额
                phoneRequestDTO.setSalePrice(mBundle.getString("cost_price"));//成本价
                phoneRequestDTO.setTempletId(mBundle.getString("pro"));//服务模板ID
                phoneRequestDTO.setFlowNum(mBundle.getString("flowNum"));//流量
                phoneRequestDTO.setFaceValue(mBundle.getString("denomina"));//面值
                phoneRequestDTO.setOptCode(mBundle.getString("optCode"));//流量所属运营商
            }
            // The password and target phone number are set after the branch because both actions
            // send them.
            phoneRequestDTO.setPayPassword(passwordStr);

            phoneRequestDTO.setMobilePhone(mBundle.getString("phoneNum"));//充值的手机号
            String jsonData = MyGson.toJson(phoneRequestDTO);
            params = new HashMap<String, String>();
            params.put("requestData", jsonData);

        } else if (type == DRAWING_CODE) {
            // With an orderId the order-based withdrawal action is used, which sends the order
            // number and has no verification-code check here; the ordinary action below instead
            // sends redPacketStatus.
            if (orderId != null) {//秒刷的操作
                url = "withdrawalsAction/withdrawalsAccountToMiaoshua.action";
                requestDTO3 = new WithdrawalsAccountToPayRequestDTO();
                // The amount sent is transferMoney, while the displayed amount and the 5000
                // threshold use the money extra.
                requestDTO3.setAmount(mBundle.getString("transferMoney"));//提款金额
                requestDTO3.setMessageAuthenticationCode(mverifiedEdit.getText().toString());//短信验证码
                requestDTO3.setToAccountTime(mBundle.getString("level_type"));//到账类型
                requestDTO3.setBankCardNumber(mBundle.getString("card_num"));//银行卡号
                requestDTO3.setPayPassword(passwordStr);//支付密码
                requestDTO3.setOrderNumber(orderId);//订单号

                String jsonData = MyGson.toJson(requestDTO3);
                params = new HashMap<String, String>();
                params.put("requestData", jsonData);
            } else {
                // The code is required only when money is 5000 or more; for example money 6000
                // with an empty field toasts and returns, while money 300 proceeds and sends an
                // empty code.
                if (Double.parseDouble(mBundle.getString("money")) >= 5000 && mverifiedEdit.getText().toString().equals("")) {// 验证码非空验证
                    AppToast.showLongText(this, getString(R.string.verified_code));
                    return;
                } else {
                    url = "withdrawalsAction/withdrawalsAccountToPay.action";
                    requestDTO3 = new WithdrawalsAccountToPayRequestDTO();
                    requestDTO3.setAmmount(mBundle.getString("transferMoney"));//提款金额
                    requestDTO3.setMessageAuthenticationCode(mverifiedEdit.getText().toString());//短信验证码
                    requestDTO3.setToAccountTime(mBundle.getString("level_type"));//到账类型
                    requestDTO3.setBankCardNumber(mBundle.getString("card_num"));//银行卡号
                    requestDTO3.setPayPassword(passwordStr);//支付密码
                    requestDTO3.setRedPacketStatus(mBundle.getString("redPacketStatus"));//红包状态
                    String jsonData = MyGson.toJson(requestDTO3);
                    params = new HashMap<String, String>();
                    params.put("requestData", jsonData);
                }
            }

        } else if (type == GAS_CODE) {//油卡充值
            if (mverifiedEdit.getText().toString().equals("")) {// 验证码非空验证
                AppToast.showLongText(this, getString(R.string.verified_code));
                return;
            } else {
                url = "refuelingCardPrepaidPhoneAction/comeOnPaymentCardAccount.action";
                requestDTO1 = new ComeOnPaymentCardAccountRequestDTO();
                requestDTO1.setMessageAuthenticationCode(mverifiedEdit.getText().toString());
                requestDTO1.setPayAmount(mBundle.getString("money"));
                requestDTO1.setComeOnKaka(mBundle.getString("card_num"));
                requestDTO1.setPhoneNumber(mBundle.getString("phoneNum"));
                requestDTO1.setPayPassword(passwordStr);
                String jsonData = MyGson.toJson(requestDTO1);
                params = new HashMap<String, String>();
                params.put("requestData", jsonData);
            }
        } else if (type == PERSON_CODE) {//个人缴费
            if (mverifiedEdit.getText().toString().equals("")) {// 验证码非空验证
                AppToast.showLongText(this, getString(R.string.verified_code));
                return;
            } else {
                url = "personalPaymentAction/accountToPay.action";
                requestDTO2 = new PersonalPaymenAccountToPayRequestDTO();
                requestDTO2.setMessageAuthenticationCode(mverifiedEdit.getText().toString());
                // Personal payment takes its order id from the orderNum extra, not from the
                // orderId extra that drives the withdrawal branch.
                requestDTO2.setOrderId(mBundle.getString("orderNum"));
                requestDTO2.setAmount(mBundle.getString("money"));
                requestDTO2.setMobilePhone(mBundle.getString("phoneNum"));
                requestDTO2.setReason(mBundle.getString("shopName"));
                requestDTO2.setPayee("");
                requestDTO2.setPayPassword(passwordStr);
                String jsonData = MyGson.toJson(requestDTO2);
                params = new HashMap<String, String>();
                params.put("requestData", jsonData);
            }
        }
        // Every branch that did not return reaches here; the type travels with the task so
        // handleResult parses the reply with the matching response class.
        new NetCotnent(mHandler, type, params).execute(url);

    }


    /**
     * Handler given to each NetCotnent; it shows or dismisses the progress dialog and toasts
     * msg.arg1, ignoring any other message id.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (null != mContext) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    if (null != mContext) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 点击获取验证码
     *
     * @param v
     */
    @OnClick(R.id.verifiedBtn)
    public void onLoginClicked(View v) {
        // Clearing the field before a new request keeps a code typed for an earlier request from
        // being submitted with the fresh one.
        if (!mverifiedEdit.getText().toString().equals("")) {

            mverifiedEdit.setText("");// 重新设置为空
        }
        requestVerified(VERIFIED_CODE);// 获取验证码
    }

    /**
     * 去获取验证码
     */
    private void requestVerified(int type) {
        // Requests an SMS code for the phone number stored under login_phone in the private
        // ouda.preferences file; if none is stored, an empty number is sent. The type argument
        // only tags the task so handleResult takes the VERIFIED_CODE branch.
        String url = "pmsMessageAction/captchaValidation.action";
        CaptchaValidationRequestDTO verifiedDto = new CaptchaValidationRequestDTO();
        SharedPreferences sp = getSharedPreferences(
                "ouda.preferences", MODE_PRIVATE);
        String phoneNum = sp.getString("login_phone", "");
        verifiedDto.setMobilePhone(phoneNum);
        verifiedDto.setMark(2);
        String jsonData = MyGson.toJson(verifiedDto);
        AppLog.i("获取验证码请求：", jsonData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetCotnent(mHandler, type, params).execute(url);

    }


    /**
     * 确认的点击事件
     */
    @OnClick(R.id.confirmBtn)
    public void confirm() {
        // The hash is computed before the emptiness check, which reads the raw field again, so an
        // empty entry is still rejected here.
        passwordStr = muserPassword.getText().toString();
        passwordStr = MyMd5.getMD5Code(passwordStr);
        if (muserPassword.getText().toString().equals("")) {
            AppToast.showLongText(this, getString(R.string.password_one));
        } else if (mBundle.getString("business_name").equals("提款")) {
            requestPay(DRAWING_CODE);
        } else if (mBundle.getString("business_code").equals("A016")) {
            requestPay(PAY_OK_CODE);
        } else if (mBundle.getString("business_code").equals("A006") || mBundle.getString("business_code").equals("A051")) {//根据code来判断
            requestPay(CHARGE_PHONE_CODE);
        } else if (mBundle.getString("business_code").equals("A010")) {
            requestPay(GAS_CODE);
        } else if (mBundle.getString("business_code").equals("A013")) {
            requestPay(PERSON_CODE);
        } else if (mBundle.getString("business_code").equals("no_card_draw")) {
            requestPay(NO_CARD_DRAW);
        }

    }


    /**
     * Runs one request off the main thread: handleNetworkProcess performs the call and stores the
     * raw reply in result, then handleResult, dispatched by mType, parses it and on success
     * launches PaySuccessActivity and sets mPaid.
     */
    public class NetCotnent extends NetAsyncTask {
        private int mType = VERIFIED_CODE;
        private String result;
        private Map<String, String> mParams;
        /**
         * Becomes true only after a successful payment reply has started PaySuccessActivity; it
         * gates finish() at the end of handleResult.
         */
        private boolean mPaid = false;


        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            this.setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(final String... arg0)
                throws Exception {
            // Sends the action path passed to execute, with mParams, through the inherited
            // httptask against ActionOfUrl.JsonAction.POST_URL; the raw body is kept in result for
            // handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    arg0[0], mParams);
            // Returns "0" when a body came back and "1" when result is null; handleResult
            // re-checks result itself rather than relying on this value.
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply skips all parsing, so no toast or navigation happens and mPaid
            // stays false.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case VERIFIED_CODE:
                        AppLog.i(TAG, "获取验证码返回：" + result);
                        CaptchaValidationResponseDTO dataValidation = MyGson.fromJson(mContext, result,
                                CaptchaValidationResponseDTO.class);
                        // A null result from MyGson.fromJson is passed over without any message,
                        // in this and every branch below.
                        if (dataValidation != null) {
                            int retCode = dataValidation.getRetCode();// 处理响应结果
                            if (retCode == 0) {// 验证码请求发送成功
                                AppToast.showLongText(mContext, getString(R.string.verified_success));
                                // The countdown is created on the first success and restarted on
                                // each later one.
                                if (mTime == null) {
                                    mTime = new TimeCount(mverifiedBtn);
                                }
                                mTime.start();
                            } else {
                                AppToast.showLongText(mContext, dataValidation.getRetMessage());
                            }
                        }
                        break;
                    case PAY_OK_CODE://账户消费
                        AppLog.i(TAG, "账户支付请求返回：" + result);
                        final PayCreditCardAccountResponseDTO data = MyGson.fromJson(mContext, result,
                                PayCreditCardAccountResponseDTO.class);
                        if (null != data) {
                            int retCode = data.getRetCode();
                            // retCode 0 is the only value treated as success; any other code
                            // toasts the server's retMessage and leaves the screen open.
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                intent.putExtra("merchatName", data.getMerchatName());
                                intent.putExtra("payAmount", data.getPayAmount());
                                intent.putExtra("orderNumber", data.getOrderNumber());
                                intent.putExtra("tradingHours", data.getTradingHours());
                                // putExtras runs after the explicit extras, so any key in mBundle
                                // with the same name replaces the value taken from the reply.
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;
                    case CHARGE_PHONE_CODE        //手机充值
                            :
                        AppLog.i(TAG, "账户支付请求返回：" + result);
                        final PayPhoneAccountResponseDTO dataCharge = MyGson.fromJson(mContext, result,
                                PayPhoneAccountResponseDTO.class);
                        if (null != dataCharge) {
                            int retCode = dataCharge.getRetCode();
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                // Phone top-up fills merchatName with the mobile number from the
                                // reply.
                                intent.putExtra("merchatName", dataCharge.getMobilePhone());
                                intent.putExtra("payAmount", dataCharge.getAmount());
                                intent.putExtra("business_name", mBundle.getString("business_name"));//充值类型
                                intent.putExtra("tradingHours", dataCharge.getTradingHours());
                                intent.putExtra("orderNumber", dataCharge.getOrderNumber());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, dataCharge.getRetMessage());
                            }
                        }
                        break;
                    case NO_CARD_DRAW://无卡提款
                        // No-card withdrawal parses its reply with the credit-card payment DTO and
                        // takes payAmount from the local money extra rather than from the reply.
                        final PayCreditCardAccountResponseDTO noCardDrawsdata = MyGson.fromJson(mContext, result,
                                PayCreditCardAccountResponseDTO.class);
                        if (null != noCardDrawsdata) {
                            int retCode = noCardDrawsdata.getRetCode();
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                intent.putExtra("payAmount", mBundle.getString("money"));
                                intent.putExtra("orderNumber", noCardDrawsdata.getOrderNumber());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, noCardDrawsdata.getRetMessage());
                            }
                        }
                        break;
                    case DRAWING_CODE        //提款
                            :
                        AppLog.i(TAG, "账户支付请求返回：" + result);
                        final WithdrawalsAccountToPayResponseDTO dataDrawing = MyGson.fromJson(mContext, result,
                                WithdrawalsAccountToPayResponseDTO.class);
                        if (null != dataDrawing) {
                            int retCode = dataDrawing.getRetCode();
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                // Withdrawal reports the amount from the reply and its shortName
                                // as merchatName.
                                intent.putExtra("payAmount", dataDrawing.getAmount());
                                intent.putExtra("orderNumber", dataDrawing.getOrderNumber());
                                intent.putExtra("tradingHours", dataDrawing.getTradingHours());
                                intent.putExtra("merchatName", dataDrawing.getShortName());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, dataDrawing.getRetMessage());
                            }
                        }
                        break;
                    case GAS_CODE://油卡充值
                        AppLog.i(TAG, "请求返回：" + result);
                        final ComeOnPaymentCardAccountResponseDTO dataGas = MyGson.fromJson(mContext, result,
                                ComeOnPaymentCardAccountResponseDTO.class);
                        if (null != dataGas) {
                            int retCode = dataGas.getRetCode();
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                intent.putExtra("payAmount", dataGas.getPayAmount());
                                intent.putExtra("orderNumber", dataGas.getOrderNumber());
                                intent.putExtra("tradingHours", dataGas.getTradingHours());
                                intent.putExtra("merchatName", dataGas.getMerchatName());//商户名称
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, dataGas.getRetMessage());
                            }
                        }
                        break;
                    case PERSON_CODE://个人缴费
                        AppLog.i(TAG, "请求返回：" + result);
                        final PersonalPaymenAccountToPayResponseDTO dataPerson = MyGson.fromJson(mContext, result,
                                PersonalPaymenAccountToPayResponseDTO.class);
                        if (null != dataPerson) {
                            int retCode = dataPerson.getRetCode();
                            if (retCode == 0) {// 请求交易成功，跳转到支付成功页面
                                Intent intent = new Intent(PayByAccountActivity.this, PaySuccessActivity.class);
                                intent.putExtra("payAmount", dataPerson.getAmount());
                                intent.putExtra("orderNumber", dataPerson.getOrderNumber());
                                intent.putExtra("tradingHours", dataPerson.getTradingHours());
                                intent.putExtra("merchatName", dataPerson.getShortName());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                                mPaid = true;
                            } else {
                                AppToast.showLongText(mContext, dataPerson.getRetMessage());
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            // Only a payment type whose reply succeeded closes the screen; captcha replies and
            // failed payments keep it open so the user can try again.
            if (mType != VERIFIED_CODE && mPaid) {
                finish();
            }
        }

    }

}
