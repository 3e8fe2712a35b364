/*
 * Quick-payment screen where the user enters an amount on an on-screen grid keypad and starts a
 * WeChat QR payment. onResume asks the server for the single-transaction maximum, and pay checks
 * the amount against limitMoney and limitMaxMoney before opening a payment-way popup. Choosing
 * payBtn1 builds an intent for ScanPayActivity, stores it in payIntent and sends the cyjMhtPay
 * order request. When NetCotnent gets back SUCCESS, it adds the returned code url and order number
 * to that stored intent and starts it, so payIntent and mOrderNum must be set before that request
 * goes out. Progress and toast messages from the network task come back through mHandler.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.KeyboardAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CardLimitAmountResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.WeChatPayDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.widget.PayWayPopWindow;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信扫码页面
 */
public class WeChatPayActivity extends BaseActivity  {
    private static final String TAG = "WeChatPay";
    private static final int SWIP_CARD = 1;
    private static final int QRCODE_CODE = 2;
    private static final int CANCEL_CODE = 4;
    private static final int MAX_QUOTA_CODE = 5;
    /**
     * A task built with SUCESS_CODE skips the base onPreExecute; the other codes run it.
     */
    private static final int SUCESS_CODE = 3;

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.payBtn)
    Button mquickPayBtn;
    @InjectView(R.id.et_payMoney)
    EditText mPayMoney;
    @InjectView(R.id.grid_keyboard)
    GridView mGridView;
    @InjectView(R.id.tv_pay_type)
    TextView mTv_pay_type;
    @InjectView(R.id.repayments_type)
    RadioGroup mRepayments_type;
    @InjectView(R.id.radio_retail)
    RadioButton mradio_retail;
    @InjectView(R.id.radio_wholesale)
    RadioButton mradio_wholesale;
    @InjectView(R.id.ll_keyboard)
    LinearLayout mKeyboard;
    @InjectView(R.id.ll_pay_keyboard)
    LinearLayout mLlPayKeyBoard;

    private Context mContext = this;
    private Bundle bundle;
    private int payType;
    private String clearType;
    /**
     * Kept at 0 here, so the minimum check only rejects amounts below zero.
     */
    private int limitMoney = 0; // 限额金额
    /**
     * -11 means no limit answer has arrived yet and -1 means the server reported an error; pay
     * refuses to continue in either case.
     */
    private int limitMaxMoney = -11; // 最大限额金额
    private String mOrderNum;
    private WindowManager.LayoutParams params;
    private PayWayPopWindow payWayPopWindow;
    private String payAmount;
    private Boolean mStop = false;
    private Bitmap bitmap;
    /**
     * While true, every onResume asks for the limit again; it turns false only once a limit
     * response has been parsed.
     */
    private boolean isFirstInto = true;

    private int requestType;
    /** The pay screen, started once cyjMhtPay has answered with the order's code url. */
    private Intent payIntent;


    private ListAdapter mAdapter;

    // 处理网络任务发来的进度框与提示消息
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_pay);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 软键盘不自动弹出
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        bundle = getIntent().getExtras();
        // The starting intent must carry extras with business_name and type, since bundle is used
        // without a null check here and later in request.
        mTopBar.setTitle(bundle.getString("business_name"));
        payType = bundle.getInt("type");

        // 隐藏软键盘
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Returning true consumes the touch, so the field never gets the system keyboard and input
        // comes only from the grid keypad.
        mPayMoney.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(mPayMoney.getWindowToken(), 2);
                return true;
            }
        });
        mPayMoney.setSelection(mPayMoney.getText().toString().length());

        // 键盘初始化
        mAdapter = new KeyboardAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // An empty item acts as the delete key: "12.5" with "" becomes "12.", and "12.5"
                // with "3" becomes "12.53". On empty text, appending "" leaves it unchanged.
                String num = (String) mAdapter.getItem(pos);
                String text = mPayMoney.getText().toString();
                // 点击删除按钮时
                if ("".equals(num) && text.length() != 0) {
                    text = text.substring(0, text.length() - 1);
                }
                mPayMoney.setText(text + num);
                mPayMoney.setSelection(mPayMoney.getText().toString().length());
            }
        });

        /**
         * 右上角二维码点击
         */
        mTopBar.getmIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WeChatPayActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SWIP_CARD);
            }
        });

    }

    /**
     * 点击快速消费页面的支付按钮，弹出支付方式菜单
     */
    @OnClick(R.id.payBtn)
    public void pay(View view) {
        // 校验输入的金额
        if (!FormatTools.isDouble(mPayMoney.getText().toString())) {
            // The format check comes first, so the parseDouble calls in the later branches only
            // ever see text that passed it.
            AppToast.showLongText(mContext, "输入金额格式不对");
        } else if (Double.parseDouble(mPayMoney.getText().toString()) < limitMoney) {
            AppToast.showLongText(mContext, "最低消费金额为" + limitMoney + "元");
        } else if (limitMaxMoney == -1 || limitMaxMoney == -11) {
            AppToast.showLongText(mContext, "最大金额请求失败，请返回重试");
        } else if (Double.parseDouble(mPayMoney.getText().toString()) > limitMaxMoney) {
            AppToast.showLongText(mContext, "最大消费金额为" + limitMaxMoney + "元");
        } else if (Double.parseDouble(mPayMoney.getText().toString()) == 0) {
            AppToast.showLongText(mContext, "交易金额必须大于0");
        } else {
            // 弹出支付方式界面，等待用户选取
            payWayPopWindow = new PayWayPopWindow(mContext, itemsOnClick);
            payWayPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the window to 0.7 while the popup is shown; onDismiss puts the alpha back to 1.
            params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            payWayPopWindow.setOnSelectItemListener(new PayWayPopWindow.OnSelectItemListener() {
                @Override
                public void selectItem(String name) {
                    // clearType stays null if no item is selected, and it is then sent as a null
                    // clear_type extra.
                    clearType = name; // 获得结算卡类型
                }
            });

            payWayPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }

    @OnClick(R.id.wholesaleText)
    public void superClick() {
        // Clicking the label text checks its radio button, and only when it is not checked yet.
        if (!mradio_wholesale.isChecked()) {
            mradio_wholesale.setChecked(true);
        }
    }

    @OnClick(R.id.retailText)
    public void commonClick() {
        if (!mradio_retail.isChecked()) {
            mradio_retail.setChecked(true);
        }
    }

    @OnClick(R.id.radio_retail)
    public void radioRetail() {
        // Checks the button only if it is not already checked.
        if (!mradio_retail.isChecked()) {
            mradio_retail.setChecked(true);
        }
    }

    @OnClick(R.id.radio_wholesale)
    public void radioWholesale() {
        if (!mradio_wholesale.isChecked()) {
            mradio_wholesale.setChecked(true);
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.payBtn1:
                    if (true) {
                        // 跳转到微信支付页面
                        Intent intent = new Intent(WeChatPayActivity.this, ScanPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mPayMoney", mPayMoney.getText().toString().trim());
                        bundle.putString("business_code", "A022"); // 微信支付交易编码
                        bundle.putInt("type", payType); // 业务类型
                        bundle.putString("clear_type", clearType); // 结算卡类型
                        bundle.putString("rate", "A011");
                        intent.putExtras(bundle);
                        payIntent = intent;
                        // The order request generates mOrderNum, which handleResult later adds to
                        // payIntent.
                        request(QRCODE_CODE, null);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Retries on each resume until a limit response has been parsed, so a failed or unparsable
        // reply is asked for again next time.
        if(isFirstInto == true){
            request(MAX_QUOTA_CODE, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除View注入
        ButterKnife.reset(this);
    }

    // 请求单笔最大限额
    private void request(int code, String barCode) {
        // requestType and payAmount are overwritten on every call, including the limit request.
        requestType = code;
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            // No request is sent once the activity is finishing.
            if (activity.isFinishing() == false) {
                String url = "";
                Map<String, String> params = null;
                payAmount = mPayMoney.getText().toString();
                String jsondata = "";
                String business_code = bundle.getString("business_code");
                switch (code) {
                    case MAX_QUOTA_CODE:
                        // The limit request sends an empty requestData.
                        url = "commonAction/singleMaxAmtAction.action";
                        break;
                    case QRCODE_CODE:
                        url = "cyjMhtmentAction/cyjMhtPay.action";
                        // The order number combines a timestamp with System.nanoTime() modulo
                        // 1000000, a value from 0 to 999999.
                        mOrderNum = SystemUtil.getTimeStamp() + System.nanoTime() % 1000000;
                        Map<String, String> order = new HashMap<String, String>();
                        order.put("orderNum", mOrderNum);
                        order.put("payAmount", payAmount);
                        jsondata = MyGson.toJson(order);
                        break;
                }

                params = new HashMap<String, String>();
                params.put("requestData", jsondata);
                // Each call starts a new task carrying the request code, which later picks the
                // branch in handleResult.
                new NetCotnent(mHandler, code, params).execute(url);
            }
        }
    }

    /**
     * 通用处理
     */
    public class NetCotnent extends NetAsyncTask {

        private int mType = 1;
        private String result;
        private Map<String, String> mParams;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            // mType chooses both the onPreExecute behaviour and the parsing branch in
            // handleResult.
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected void onPreExecute() {
            if (mType == SUCESS_CODE) {
            } else {
                super.onPreExecute();
            }
        }

        @Override
        protected String handleNetworkProcess(String... param) throws Exception {
            // The raw response is kept in result for handleResult; the returned "0" or "1" only
            // tells the base task whether any response arrived.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, param[0],
                    mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty response is ignored, so limitMaxMoney keeps its value and
            // isFirstInto stays true.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case MAX_QUOTA_CODE: // 卡限额
                        CardLimitAmountResponseDTO limitRate = (CardLimitAmountResponseDTO) MyGson.fromJson(mContext, result, CardLimitAmountResponseDTO.class);
                        if (limitRate != null) {
                            int retcode = limitRate.getRetCode();
                            // For retcode 0, getMoney must hold integer text, since
                            // Integer.valueOf parses it.
                            if (retcode == 0) {
                                isFirstInto = false;
                                limitMaxMoney = Integer.valueOf(limitRate.getMoney());
                            } else if(retcode == 6){
                                isFirstInto = false;
                                limitMaxMoney = 5000;
                            } else {
                                // Any other code sets -1, so pay refuses to continue, and
                                // isFirstInto false means onResume will not ask again.
                                isFirstInto = false;
                                limitMaxMoney = -1;
                                AppToast.showLongText(mContext, limitRate.getRetMessage());
                            }
                        }
                        break;
                    case QRCODE_CODE:
                        WeChatPayDTO weChatPayDTO = (WeChatPayDTO) MyGson.fromJson(mContext, result, WeChatPayDTO.class);
                        if (weChatPayDTO != null) {
                            // On SUCCESS the code url and order number go onto the stored intent
                            // before ScanPayActivity starts; any other return code only shows the
                            // server's message.
                            if ("SUCCESS".equals(weChatPayDTO.getReturn_code())) {
                                payIntent.putExtra("codeUrl", weChatPayDTO.getCode_url());
                                payIntent.putExtra("orderNum", mOrderNum);
                                startActivity(payIntent);
                            } else {
                                AppToast.showLongText(mContext, weChatPayDTO.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }
}
