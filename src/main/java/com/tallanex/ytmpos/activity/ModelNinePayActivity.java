/*
 * Shows the amount to pay, lets the user pick one of six payment methods, and starts the chosen
 * flow when the next button is tapped. Tapping a row stores a code from 0 to 5 in scaleType and
 * recolours the dots. toNext switches on that code: card and offline payment open other
 * activities, WeChat and Alipay send a request through NetContent, and the last two only show a
 * toast. After a successful Alipay reply, the activity opens the QR code link and polls the
 * payment status: toRequestIsSuccess waits on a worker thread, request sends NetContent2, and that
 * task's result either stops polling or schedules the next poll. count, time and mStop hold the
 * shared polling state.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AliPayDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsNoCardResultDTO;
import com.tallanex.ytmpos.jsondto.PmsNoCardTransInfoDTO;
import com.tallanex.ytmpos.jsondto.WeChatPayDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 付款页面，包含各种付款方式
 */
public class ModelNinePayActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.rl_card)
    RelativeLayout rl_card;
    @InjectView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @InjectView(R.id.rl_zhifubao)
    RelativeLayout rl_zhifubao;
    @InjectView(R.id.rl_linedown)
    RelativeLayout rl_linedown;
    @InjectView(R.id.rl_quicklypay)
    RelativeLayout rl_quicklypay;
    @InjectView(R.id.rl_flashpay)
    RelativeLayout rl_flashpay;
    @InjectView(R.id.card_dot)
    ImageView card_dot;
    @InjectView(R.id.weixin_dot)
    ImageView weixin_dot;
    @InjectView(R.id.zhifubao_dot)
    ImageView zhifubao_dot;
    @InjectView(R.id.linedown_dot)
    ImageView linedown_dot;
    @InjectView(R.id.quicklypay_dot)
    ImageView quicklypay_dot;
    @InjectView(R.id.flashpay_dot)
    ImageView flashpay_dot;
    @InjectView(R.id.nextBtn)
    Button nextBtn;
    @InjectView(R.id.pay_money)
    TextView pay_money;

    /**
     * Amount taken from the "price" extra; it is shown on screen and sent as payAmount or passed
     * on as the amount to each flow.
     */
    private String money;
    private String orderNum;
    /**
     * Kept so that the card flow can forward all of the incoming extras unchanged.
     */
    private Bundle bundle;
    /**
     * Sent only in the Alipay request.
     */
    private String business_code;

    /**
     * Selected method code: 0 card, 1 WeChat, 2 Alipay, 3 offline, 4 quick pay, 5 flash pay. It
     * starts at 0, so tapping next without choosing a row takes the card path.
     */
    private int scaleType;
    /**
     * Set to true once a status reply reports success; toRequestIsSuccess then schedules no more
     * polls.
     */
    private Boolean mStop = false;
    /**
     * Delay in milliseconds that the worker thread sleeps before each status request.
     */
    private int time = 1000;
    /**
     * Number of status polls scheduled so far. It is reset when a new Alipay order starts polling,
     * so the limit in toRequestIsSuccess covers a single payment.
     */
    private int count = 0;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because inject looks up every bound view in it;
        // mTopBar is used only after binding.
        setContentView(R.layout.activity_model_nine_pay);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        // The extras are read from the launching intent; orderNum read here is replaced later by
        // requestAlipay.
        bundle = getIntent().getExtras();
        money = bundle.getString("price");
        orderNum = bundle.getString("orderNum");
        business_code = bundle.getString("business_code");
        pay_money.setText(money + "元");
    }

    @OnClick(R.id.nextBtn)
    public void toNext() {
        // For 1 and 2, requestAlipay reads scaleType again to pick the endpoint and request body.
        switch (scaleType) {
            case 0://刷卡支付
                Intent intent = new Intent(this, RepaymentsDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case 1://微信支付
                requestAlipay();
                break;

            case 2://支付宝
                requestAlipay();
                break;
            // Offline payment passes the same amount as both receiverMoney and payment.
            case 3://线下支付
                Intent intentLineDown = new Intent(this, LineDownActivity.class);
                intentLineDown.putExtra("receiverMoney", money);
                intentLineDown.putExtra("payment", money);
                intentLineDown.putExtra("orderNum", orderNum);
                startActivity(intentLineDown);
                break;
            // Codes 4 and 5 only show a "not yet available" toast and start no flow.
            case 4://快捷支付
                AppToast.showShortText(mContext, "暂未开通，敬请期待");
                break;
            case 5://闪电付
                AppToast.showShortText(mContext, "暂未开通，敬请期待");
                break;
        }
    }

    @OnClick(R.id.rl_flashpay)
    public void setFlashPay() {
        scaleType = 5;
        changeBg(scaleType);
    }

    @OnClick(R.id.rl_card)
    public void setCard() {
        scaleType = 0;
        changeBg(scaleType);
    }

    @OnClick(R.id.rl_zhifubao)
    public void setZhiFuBao() {
        scaleType = 2;
        changeBg(scaleType);
    }

    @OnClick(R.id.rl_weixin)
    public void setWeiXin() {
        scaleType = 1;
        changeBg(scaleType);
    }

    @OnClick(R.id.rl_linedown)
    public void setLineDown() {
        scaleType = 3;
        changeBg(scaleType);
    }

    @OnClick(R.id.rl_quicklypay)
    public void setQuicklyPay() {
        scaleType = 4;
        changeBg(scaleType);
    }

    /**
     * Posts the dialog and toast messages identified by these ids on the main thread. It is the
     * handler passed to NetContent's base class, and mContext is checked before any dialog or
     * toast is shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if(mContext != null)
                        HProgress.show(mContext,null);
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:
                    if(mContext !=null)
                        AppToast.showLongText(mContext, msg.arg1);
                    break;
            }
        };
    };

    /**
     * 微信，支付宝支付
     */
    private void requestAlipay() {

        String url = "";
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> map = new HashMap<String, String>();
        String jsonData = "";
        // A fresh order number is generated for every WeChat or Alipay attempt, so the QR screen,
        // the status polls and the success screen all use this number rather than the one in the
        // extras.
        orderNum = getOrderNumber();
        switch (scaleType) {
            case 1:
                url = "cyjMhtmentAction/cyjMhtPay.action";
                map.put("orderNum", orderNum);
                map.put("payAmount", money);
                jsonData = MyGson.toJson(map);
                break;
            case 2:
                // The Alipay body includes the business code and several fixed values alongside
                // the amount and the new order number.
                url = "pmsNoCardTransInfoAction/zfbNocardInfo.action";
                map.put("mercId", "");
                map.put("payAmount", money);
                map.put("payTime", "");
                map.put("terminalId", "123456");
                map.put("typeNo", "");
                map.put("orderNum", orderNum);
                map.put("KEEPACCOUNTSTATUS", "");
                map.put("business_code", business_code);
                map.put("dealgrade", "8");
                map.put("clearType", "");
                jsonData = MyGson.toJson(map);
                break;
        }
        // Both methods send their map as JSON under the single "requestData" parameter to the
        // chosen path.
        params.put("requestData", jsonData);
        new NetContent(mHandler, params).execute(url);
    }

    /**
     * 判断是否支付成功
     */
    private void toRequestIsSuccess() {
        // count rises by one for each scheduled poll, so calls made while count is 0 through 15
        // each start a poll: 16 at most per payment. The first poll runs after 1000 ms and the
        // later ones after 5000 ms.
        if (count <= 15 && mStop == false) {
            // The 5 s delay is set from the second poll on and stays until the next payment starts.
            if (count == 1) {
                time = 5000;
            }
            count++;
            // The sleep runs on a new thread so that the UI thread is not blocked, and request is
            // called from that thread once the delay ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(time);
                        request();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Sends one payment-status query for the current orderNum. If the activity is finishing,
     * nothing is sent, which ends the poll chain.
     */
    private void request() {
        // 当前上下文是否能弹出框，只在此使用
        if(mContext != null) {
            Activity activity = (Activity) mContext;
            if(!activity.isFinishing()) {
                String url = "pmsNoCardTransInfoAction/zfbPaymentRes.action";
                PmsNoCardTransInfoDTO isSuccessDto = new PmsNoCardTransInfoDTO();
                isSuccessDto.setOrderNum(orderNum);
                String jsonData = MyGson.toJson(isSuccessDto);
                Map<String, String> params = new HashMap<String, String>();
                params.put("requestData", jsonData);
                // Type 3 makes NetContent2 skip its base pre-execute step for these background
                // polls.
                new NetContent2(3, params).execute(url);
            }
        }
    }

    /**
     * Each case sets all six dots, with only the chosen method's dot blue, so no earlier selection
     * stays highlighted.
     */
    private void changeBg(int type) {
        switch (type) {
            case 0:
                card_dot.setImageResource(R.drawable.dot_blue);
                weixin_dot.setImageResource(R.drawable.dot_gray);
                zhifubao_dot.setImageResource(R.drawable.dot_gray);
                linedown_dot.setImageResource(R.drawable.dot_gray);
                quicklypay_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_gray);
                break;
            case 1:
                weixin_dot.setImageResource(R.drawable.dot_blue);
                zhifubao_dot.setImageResource(R.drawable.dot_gray);
                linedown_dot.setImageResource(R.drawable.dot_gray);
                quicklypay_dot.setImageResource(R.drawable.dot_gray);
                card_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_gray);
                break;
            case 2:
                zhifubao_dot.setImageResource(R.drawable.dot_blue);
                weixin_dot.setImageResource(R.drawable.dot_gray);
                linedown_dot.setImageResource(R.drawable.dot_gray);
                quicklypay_dot.setImageResource(R.drawable.dot_gray);
                card_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_gray);
                break;
            case 3:
                linedown_dot.setImageResource(R.drawable.dot_blue);
                zhifubao_dot.setImageResource(R.drawable.dot_gray);
                weixin_dot.setImageResource(R.drawable.dot_gray);
                quicklypay_dot.setImageResource(R.drawable.dot_gray);
                card_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_gray);
                break;
            case 4:
                quicklypay_dot.setImageResource(R.drawable.dot_blue);
                zhifubao_dot.setImageResource(R.drawable.dot_gray);
                linedown_dot.setImageResource(R.drawable.dot_gray);
                weixin_dot.setImageResource(R.drawable.dot_gray);
                card_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_gray);
                break;
            case 5:
                quicklypay_dot.setImageResource(R.drawable.dot_gray);
                zhifubao_dot.setImageResource(R.drawable.dot_gray);
                linedown_dot.setImageResource(R.drawable.dot_gray);
                weixin_dot.setImageResource(R.drawable.dot_gray);
                card_dot.setImageResource(R.drawable.dot_gray);
                flashpay_dot.setImageResource(R.drawable.dot_blue);
                break;

        }
    }

    /**
     * 获取交易流水号
     *
     */
    public String getOrderNumber() {
        // The 14-character yyyyMMddHHmmss stamp loses its first two year digits, leaving 12
        // characters. The last 8 digits of System.nanoTime are appended, giving a 20-character
        // number.
        SimpleDateFormat dtoSdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String nano = System.nanoTime() + "";
        return dtoSdf.format(new Date()).substring(2)
                + nano.substring(nano.length() - 8);
    }

    /**
     * Sends the WeChat or Alipay order request and, on the UI side, acts on the reply according to
     * the scaleType in force when handleResult runs.
     */
    public class NetContent extends NetAsyncTask {

        private String result;
        private Map<String, String> mParams;

        public NetContent(Handler uiHandler, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            // The dialog id 1 is handed to the base task.
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            // Returns "0" when a response body came back and "1" when it was null; handleResult
            // reads the stored result directly.
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // If the response is null or empty, nothing happens and the user stays on this screen.
            if (result != null && !"".equals(result)) {
                switch (scaleType) {
                    case 1:
                        WeChatPayDTO weChatPayDTO = (WeChatPayDTO) MyGson.fromJson(mContext,result, WeChatPayDTO.class);
                        if (weChatPayDTO != null) {
                            // Only a return_code of "SUCCESS" opens the QR screen with code_url;
                            // any other code shows retMessage in a toast.
                            if (weChatPayDTO.getReturn_code() != null && weChatPayDTO.getReturn_code().equals("SUCCESS")) {
                                Intent intent = new Intent(ModelNinePayActivity.this,
                                        ScanPayActivity.class);
                                // This local bundle shadows the field, so the incoming extras are
                                // not part of what is sent to the QR screen.
                                Bundle bundle = new Bundle();
                                bundle.putString("business_name", "微信收款");
                                bundle.putInt("type", scaleType);
                                bundle.putString("codeUrl", weChatPayDTO.getCode_url());
                                bundle.putString("mPayMoney", money);
                                bundle.putString("orderNum", orderNum);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                AppToast.showLongText(mContext, weChatPayDTO.getRetMessage());
                            }
                        }
                        break;
                    case 2:
                        AliPayDTO aliPayDTO = (AliPayDTO) MyGson.fromJson(mContext,result, AliPayDTO.class);
                        if (aliPayDTO != null) {
                            if (aliPayDTO.getCode() != null && !"".equals(aliPayDTO.getCode())) {
                                // The reply code "10000" is treated as success; any other code, or
                                // a missing one, shows msg in a toast.
                                if (aliPayDTO.getCode().equals("10000")) {// 支付宝支付
                                    // Cleared, with the poll counter and delay, so that an earlier
                                    // payment does not block polling for this new order.
                                    mStop = false;
                                    count = 0;
                                    time = 1000;
                                    // Polling is scheduled before the QR link is opened. The first
                                    // poll sleeps 1000 ms, so the view intent starts first.
                                    toRequestIsSuccess();
                                    Intent intent = new Intent();
                                    // The qr_code value is opened as a URI with the standard VIEW
                                    // action, so whatever app handles that link shows it.
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(aliPayDTO.getQr_code());
                                    intent.setData(content_url);
                                    startActivity(intent);

                                } else {
                                    AppToast.showShortText(mContext, aliPayDTO.getMsg());
                                    return;
                                }
                            } else {
                                AppToast.showShortText(mContext, aliPayDTO.getMsg());
                                return;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sends one payment-status query and, from its reply, either ends polling with the success
     * screen or schedules another poll.
     */
    public class NetContent2 extends NetAsyncTask {

        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        public NetContent2(int type, Map<String, String> params) {
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected void onPreExecute() {
            // Only type 3 skips the base pre-execute step. Any other type runs it.
            if (mType != 3) {
                super.onPreExecute();
            }
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty response, or a context that is missing or finishing, ends the poll
            // chain without scheduling another poll.
            if (result != null && !"".equals(result)) {
                if(mContext == null)
                    return;

                Activity activity = (Activity) mContext;
                if(activity.isFinishing())
                    return;

                PmsNoCardResultDTO weChatPaySuccessRes = (PmsNoCardResultDTO) MyGson.fromJson(mContext, result, PmsNoCardResultDTO.class);
                if (weChatPaySuccessRes != null && !"".equals(weChatPaySuccessRes)) {
                    if (weChatPaySuccessRes.getRetCode() != null && !"".equals(weChatPaySuccessRes.getRetCode())) {
                        // retCode "0" sets mStop and opens the success screen with type 2. "11"
                        // schedules the next poll through toRequestIsSuccess, which itself stops
                        // after 16 polls. Any other non-empty code shows retMessage and stops
                        // polling. A null or empty code does nothing, which also stops polling.
                        if (weChatPaySuccessRes.getRetCode().equals("0")) {
                            mStop = true;
                            Intent intent = new Intent(mContext,
                                    OtherPaySuccessActivity.class);
                            intent.putExtra("payAmount", money);
                            intent.putExtra("orderNumber", orderNum);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        } else if (weChatPaySuccessRes.getRetCode().equals("11")) {
                            toRequestIsSuccess();
                        } else {
                            if (weChatPaySuccessRes.getRetMessage() != null) {
                                AppToast.showShortText(mContext, weChatPaySuccessRes.getRetMessage());
                            }
                        }
                    }
                } else {
                    // A reply that could not be parsed into a DTO schedules another poll.
                    toRequestIsSuccess();
                }
            }
        }
    }
}
