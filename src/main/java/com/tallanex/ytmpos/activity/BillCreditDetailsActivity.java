/*
 * Shows the details of one bill, identified by the orderId extra of the launching Intent. onResume
 * sends the details request through a NetContent task until one succeeds. handleResult then fills
 * the text views and picks the status icon through setImage. mHandler shows the toasts and
 * progress indicator that the task asks for.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyBillDetailsRequestDTO;
import com.tallanex.ytmpos.jsondto.MyBillDetailsResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 账单详情
 *
 */
public class BillCreditDetailsActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.bank_name)
    TextView mBank_name;

    @InjectView(R.id.trade_money)
    TextView mTrade_money;

    @InjectView(R.id.img_state)
    ImageView mImg_state;

    @InjectView(R.id.trade_type)
    TextView mTrade_type;

    @InjectView(R.id.trade_time)
    TextView mTrade_time;

    @InjectView(R.id.trade_num)
    TextView mTrade_num;

    @InjectView(R.id.name)
    TextView mName;

    @InjectView(R.id.order_state)
    TextView mOrder_state;

    @InjectView(R.id.card)
    TextView mCard;

    @InjectView(R.id.card_num)
    TextView mCard_num;

    @InjectView(R.id.pay_type)
    TextView mPay_type;

    /**
     * Set once in onCreate from the orderId extra, and sent as the only field of the request.
     */
    private String orderId;

    /**
     * Passed as the task type by request; handleResult parses the reply only when mType equals
     * this value.
     */
    private static final int REQUEST_CODE = 0x01;

    private static final String TAG = BillCreditDetailsActivity.class.getSimpleName();

    private Context mContext = this;
    /**
     * Stays true until a reply with retCode 0 arrives. Each onResume therefore retries after a
     * failed or rejected request, but returning to the screen after a success does not fetch
     * again.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_creditcard);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.bill_detials));

        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            request(REQUEST_CODE);
        }
    }

    /**
     * Wraps orderId in the request DTO, serialises it to JSON as requestData and runs a NetContent
     * task on the bill details action path.
     */
    private void request(int type) {
        String url = "myBillAction/myBillDetails.action";
        MyBillDetailsRequestDTO requestDTO = new MyBillDetailsRequestDTO();
        requestDTO.setOrderId(orderId);

        String jsonData = MyGson.toJson(requestDTO);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        (new NetContent(mHandler, type, params)).execute(url);
    }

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
        protected String handleNetworkProcess(String... urls) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, urls[0],
                    mParams);

            // A non-null reply gives "0" and null gives "1"; an empty reply gives "0", but
            // handleResult then skips it.
            if (result != null) {
                return "0";
            }
            return "1";
        }

        @Override
        protected void handleResult() {
            if (result != null && !"".equals(result)) {
                MyBillDetailsResponseDTO data = null;
                switch (mType) {
                    case REQUEST_CODE:
                        data = (MyBillDetailsResponseDTO) MyGson
                                .fromJson(mContext, result,
                                        MyBillDetailsResponseDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                // Cleared before the views are filled, so later resumes do not
                                // send the request again.
                                isFirst = false;
                                mBank_name.setText(data.getBankCardName());
                                // The 元 suffix is appended to the amount, so a payAmount of 100
                                // shows as 100元.
                                mTrade_money.setText(data.getPayAmount() + "元");
                                mTrade_type.setText(data.getTradeType());

                                mCard.setText(data.getBankName());
                                mCard_num.setText(data.getShortBankCardNumber());
                                mName.setText(data.getMercName());

                                mTrade_num.setText(data.getOrderId());
                                mTrade_time.setText(data.getTradeTime());
                                mPay_type.setText(data.getPaymentType());
                                mOrder_state.setText(data.getTradeStatus());
                                String statusCode = data.getStatusCode();

                                // The abnormal icon is set first as the default and stays when
                                // statusCode is null; otherwise setImage replaces it.
                                mImg_state.setImageResource(R.drawable.abnormal);

                                if (statusCode != null) {
                                    setImage(statusCode);
                                }
                            } else {
                                AppToast.showLongText(mContext,
                                        data.getRetMessage());
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        }

    }

    /**
     * Maps the status code string: "1" shows the clock icon, "2" the completed icon, and any other
     * value the failed icon. The caller must pass a non-null value, as handleResult does by
     * checking first.
     */
    private void setImage(String s) {
        if (s.equals("1")) {
            // 交易中
            mImg_state.setImageResource(R.drawable.clock1);
        } else if (s.equals("2")) {
            // 交易完成
            mImg_state.setImageResource(R.drawable.complete_small);
        } else {
            // 交易失败
            mImg_state.setImageResource(R.drawable.wrong);
        }

    }

    /**
     * Given to the NetContent task as its UI handler: it toasts msg.arg1 on ui_show_text and shows
     * or hides the HProgress indicator on the two dialog ids, while other ids are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int arg1 = 0;
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null) {
                        arg1 = msg.arg1;
                        AppToast.showLongText(mContext, arg1);
                    }
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
            }
        }
    };
}
