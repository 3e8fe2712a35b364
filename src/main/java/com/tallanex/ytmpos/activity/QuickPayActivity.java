/*
 * Quick-payment screen where the user types an amount on an on-screen grid keyboard and pays it as
 * one settlement order. onResume sends two NetContent queries, one for the per-payment limit and
 * one for the available amount, and repeats them on later resumes until a quota answer is parsed.
 * Their handleResult branches store limitMoney and limitCode and fill the amount label. pay checks
 * the typed amount against those values, and if it passes, request sends the settlement. A
 * successful settlement adds order details to the launch extras and opens
 * RepaymentsDetailsActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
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
import com.tallanex.ytmpos.jsondto.SettleAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速收款
 */
public class QuickPayActivity extends BaseActivity {

    private static final String TAG = "QuickPayActivity";
    /**
     * Request types: request picks the endpoint by this value and NetContent.handleResult picks
     * the response parser by it.
     */
    private static final int SETTLEMENT_CODE = 2;
    private static final int MAX_QUOTA_CODE = 3;
    private static final int MAX_EDU_CODE = 4;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.tv_edu)
    TextView mEdu;
    @InjectView(R.id.et_payMoney)
    EditText mPayMoney;
    @InjectView(R.id.payBtn)
    Button mquickPayBtn;
    @InjectView(R.id.grid_keyboard)
    GridView mGridView;
    @InjectView(R.id.radio_retail)
    RadioButton mRadio_retail;
    @InjectView(R.id.radio_wholesale)
    RadioButton mRadio_wholeSale;
    /**
     * Refers to this activity from construction on, and serves as the context for toasts, the
     * progress dialog and JSON parsing.
     */
    private Context mContext = this;
    private ListAdapter mAdapter;
    /**
     * Stays true until a quota response is parsed, so onResume repeats both queries on every
     * resume while the quota lookup keeps failing.
     */
    private boolean isFirstInto = true;
    /**
     * Per-payment limit as text, null until the quota response arrives; while it is null or empty,
     * pay does nothing at all.
     */
    private String limitMoney;
    /**
     * Set to six when the quota query returns code 6 and to error for any other non-zero code, and
     * stays null after code 0.
     */
    String limitCode;

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static QuickPayActivity instance;

    /**
     * Launch extras, read for phoneNum when settling and reused to carry order details to the next
     * screen, so values put there remain for later payments.
     */
    private Bundle bundle;

    /**
     * Turns message ids into UI actions: show the progress dialog, show a long toast with arg1, or
     * dismiss the dialog; other ids are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_pay);
        // The system keyboard is kept hidden because the amount is entered through the grid below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        instance = this;
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.quick_pay));
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);

        bundle = getIntent().getExtras();

        // 隐藏软键盘
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 给EditText设置OnTouchListener事件，点击的时候隐藏键盘
        mPayMoney.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes the touch, so the EditText's own touch handling never runs
            // and the text changes only through the grid.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(mPayMoney.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });
        //光标位于输入框内容末端
        mPayMoney.setSelection(mPayMoney.getText().toString().length());
        mAdapter = new KeyboardAdapter(mContext);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // An empty key string acts as backspace by dropping the last character, then
                // appending nothing. Field 12 with key 5 gives 125, field 12 with the empty key
                // gives 1, and an empty field stays empty. Keys are appended with no format check,
                // so pay validates the result later.
                String KeyboardStr = (String) mAdapter.getItem(pos);
                String moneyStr = mPayMoney.getText().toString();
                if ("".equals(KeyboardStr) && moneyStr.length() != 0) {
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
                mPayMoney.setText(moneyStr + KeyboardStr);

                //光标位于输入框内容末端
                mPayMoney.setSelection(mPayMoney.getText().toString().length());
            }
        });

    }

    /**
     * Checks run in order and the first failure shows a toast: empty, not a number per
     * FormatTools.isDouble, below 10, above limitMoney. With limitMoney 500, 8 is rejected as
     * below the minimum, 200 is sent, and 800 is rejected with the limit message.
     */
    @OnClick(R.id.payBtn)
    public void pay() {
        String price = mPayMoney.getText().toString();

        if ((limitMoney != null) && (!"".equals(limitMoney))) {
            if ("".equals(price)) {//输入框非空校验
                AppToast.showLongText(mContext, getString(R.string.input_money));
            } else if (!FormatTools.isDouble(price)) {//输入金额正则校验
                AppToast.showLongText(mContext, "输入金额格式不对");
            } else if (Double.parseDouble(price) < 10) {

                AppToast.showLongText(mContext, getString(R.string.min_limit_money));
            } else if (Double.parseDouble(price) > Double.parseDouble(limitMoney)) {
                // Over the limit, the message depends on limitCode. error comes with limitMoney 0,
                // so every amount of 10 or more lands here and is told the account may not do
                // this. six shows the unbinding limit text, and null shows the plain limit text.
                if ("error".equals(limitCode) || ("six".equals(limitCode))) {

                    if ("six".equals(limitCode)) {

                        if (Double.parseDouble(price) <= Double.parseDouble(limitMoney)) {
                            request(SETTLEMENT_CODE);
                        } else {

                            AppToast.showLongText(mContext, "解绑后最大限额不能超过" + limitMoney + "元");
                        }

                    } else {

                        AppToast.showLongText(mContext, "该账户不允许执行该操作");
                    }

                } else {
                    AppToast.showLongText(mContext, "最大限额不能超过" + limitMoney + "元");
                }
            } else {

                // Only amounts from 10 up to limitMoney inclusive reach the settlement request.
                request(SETTLEMENT_CODE);
            }
        }
    }


    /**
     * Tapping the label checks the wholesale radio, and setChecked is skipped when it is already
     * checked.
     */
    @OnClick(R.id.wholesaleText)
    public void superClick() {
        if (!mRadio_wholeSale.isChecked()) {
            mRadio_wholeSale.setChecked(true);
        }
    }

    @OnClick(R.id.retailText)
    public void commonClick() {
        if (!mRadio_retail.isChecked()) {
            mRadio_retail.setChecked(true);
        }
    }

    @OnClick(R.id.iv_tip)
    public void tip() {
        Intent intent = new Intent(this, AssistActivity.class);
        intent.putExtra("display", 3);
        startActivity(intent);
    }

    /**
     * The available-amount label opens the same help screen as the tip icon.
     */
    @OnClick(R.id.tv_edu)
    public void eDu() {
        tip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both queries go out together and answer independently, and pay stays inert until the
        // quota answer sets limitMoney.
        if (isFirstInto) {

            request(MAX_QUOTA_CODE);
            request(MAX_EDU_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }

    /**
     * One network call per instance, where mType chooses how handleResult parses the text that
     * handleNetworkProcess stored in result.
     */
    public class NetContent extends NetAsyncTask {

        private int mType = 1;

        private String result;
        private Map<String, String> mParams;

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

            // params[0] is the path passed to execute, and mParams holds the form fields, null for
            // the two queries. The returned 0 or 1 only reports whether any text came back,
            // because handleResult reads result itself.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);

            if (result != null) {
                return "0";
            }
            return "1";
        }

        @Override
        protected void handleResult() {
            // Missing or empty text means nothing usable came back, and no branch runs.
            if (result == null || "".equals(result)) {
                return;
            }
            switch (mType) {
                case SETTLEMENT_CODE://交易结算返回
                    SettleAccountResponseDTO settlementData = (SettleAccountResponseDTO) MyGson.fromJson(mContext,
                            result, SettleAccountResponseDTO.class);

                    if (settlementData != null) {
                        int retCode = settlementData.getRetCode();

                        // retCode 0 is success; any other code shows the server's message and
                        // leaves the screen as it is.
                        if (retCode == 0) {
                            Intent intent = new Intent();
                            intent.setClass(QuickPayActivity.this, RepaymentsDetailsActivity.class);
                            // The typed amount is written as money, real_pay, price and priceSum
                            // alike, because a quick payment is one item at that price.
                            bundle.putString("money", mPayMoney.getText().toString());
                            bundle.putString("real_pay", mPayMoney.getText().toString());
                            bundle.putString("business_code", "A013");
                            bundle.putString("orderNum", settlementData.getOrderId());
                            bundle.putString("price", mPayMoney.getText().toString());
                            bundle.putString("priceSum", mPayMoney.getText().toString());
                            bundle.putString("goodsNum", "1");
                            // deal_grade 5 matches the wholesaleRatail value 5 that request sends
                            // for retail. Removing it otherwise keeps a retail value from an
                            // earlier payment out of the reused bundle.
                            if (mRadio_retail.isChecked()) {
                                bundle.putInt("deal_grade", 5);
                            } else {
                                bundle.remove("deal_grade");
                            }
                            bundle.putString("rate", null);
                            bundle.putString("shopName", "");

                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            AppToast.showLongText(mContext, settlementData.getRetMessage());
                        }

                    }

                    break;
                case MAX_QUOTA_CODE:
                    CardLimitAmountResponseDTO cardLimitRate = (CardLimitAmountResponseDTO) MyGson.fromJson(mContext, result, CardLimitAmountResponseDTO.class);

                    if (cardLimitRate != null) {

                        // Codes 0 and 6 both take the server's limit. Any other code sets
                        // limitMoney to 0 and limitCode to error, so pay then refuses every valid
                        // amount. isFirstInto is cleared in all three cases, which stops further
                        // queries on resume.
                        int code = cardLimitRate.getRetCode();
                        if (code == 0) {
                            isFirstInto = false;

                            limitMoney = cardLimitRate.getMoney();

                        } else if (code == 6) {
                            isFirstInto = false;

                            limitMoney = cardLimitRate.getMoney();
                            limitCode = "six";

                        } else {

                            limitMoney = "0";
                            isFirstInto = false;
                            limitCode = "error";
                            AppToast.showLongText(mContext, cardLimitRate.getRetMessage());
                        }

                    }
                    break;
                case MAX_EDU_CODE:

                    CardLimitAmountResponseDTO edu = (CardLimitAmountResponseDTO) MyGson.fromJson(mContext, result, CardLimitAmountResponseDTO.class);

                    if (edu != null) {
                        int retCode = edu.getRetCode();

                        if (retCode == 0) {


                            // A null maxMoney leaves the label's previous text in place.
                            String maxMoney = edu.getMaxMoney();

                            if (maxMoney != null)
                                mEdu.setText("可用额度:￥" + maxMoney);
                        } else {
                            AppToast.showLongText(mContext, edu.getRetMessage());
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Each type is checked by its own if, so a value sends to exactly one endpoint, and an unknown
     * type sends nothing.
     */
    private void request(int type) {
        String url = "lqcmyShopAction/settleAccount.action";
        if (type == SETTLEMENT_CODE) {

            SettleAccountRequestDTO dto = new SettleAccountRequestDTO();
            // Original and actual amounts are both the typed text, with quantity 1 and a single
            // list entry of item id 2 and count 1.
            dto.setOriginalAmount(mPayMoney.getText().toString());
            dto.setFactAmount(mPayMoney.getText().toString());
            dto.setNum(1);
            dto.setReceiveMobile(bundle.getString("phoneNum"));
            dto.setDeliveryMethod(1);
            dto.setId(null);
            dto.setTgAddress("");
            dto.setTgMobile("");
            dto.setTgName("");
            dto.setBbs("");
            List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> parm = new HashMap<String, String>();

            parm.put("id", "2");
            parm.put("num", "1");

            list.add(parm);
            dto.setList(list);
            // Retail sets wholesaleRatail to 5, and for wholesale the field is left unset.
            if (mRadio_retail.isChecked()) {
                dto.setWholesaleRatail(5);
            }
            // The whole DTO travels as JSON in the single requestData form field.
            String json = MyGson.toJson(dto);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", json);

            new NetContent(mHandler, type, params).execute(url);
        }
        if (type == MAX_QUOTA_CODE) {//查詢最大限额
            url = "commonAction/singleMaxAmtAction.action";
            new NetContent(mHandler, type, null).execute(url);

        }
        if (type == MAX_EDU_CODE) {//查詢最大额度
            url = "withdrawalsAction/searchWithdrawalsToAccountTimeInfo1.action";
            new NetContent(mHandler, type, null).execute(url);
        }
    }
}
