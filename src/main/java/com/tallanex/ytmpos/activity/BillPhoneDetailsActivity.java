/*
 * Shows the details of one bill order, chosen by an order id passed in the starting intent. The
 * intent's type selects the source: 1 for a phone top-up bill, 2 for a card-less payment. request
 * turns the order id into JSON under the "requestData" parameter and runs the inner network task
 * against the action path for that type. When the task finishes, it parses the reply into the
 * matching response class, fills the text views and picks a status icon. The handler shared with
 * the task shows toasts and the progress dialog on the UI thread.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.CardLessDTO;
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

public class BillPhoneDetailsActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.phone_mode)
    TextView mPhone_mode;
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
    @InjectView(R.id.denomination)
    TextView mDenomination;
    @InjectView(R.id.phone_num)
    TextView mPhone_num;
    @InjectView(R.id.order_state)
    TextView mOrder_state;
    @InjectView(R.id.pay_type)
    TextView mPay_type;
    @InjectView(R.id.mid_layout)
    LinearLayout mid_layout;
    private String orderId;

    private Context mContext = this;

    private int type;

    private CardLessDTO.MapBean mapBean = null;

    /**
     * Runs on the UI thread and acts on the message ids posted to it, for example by the network
     * task it is passed to. A text message shows a long toast built from arg1; the dialog messages
     * show or hide the shared progress indicator. Any other id is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (null != mContext) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;

                case R.id.ui_show_dialog:
                    if (null != mContext) {
                        HProgress.show(mContext, null);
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
        setContentView(R.layout.details_phone);
        // Injection must come after setContentView, because the views are found in the content
        // layout. mTopBar is used on the next line and would still be null otherwise.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.bill_detials));
        orderId = getIntent().getStringExtra("orderId");
        // A missing extra defaults to 1, the phone bill details view.
        type = getIntent().getIntExtra("type", 1);

        // Only types 1 and 2 start a request; any other value leaves the screen unfilled. Type 2
        // hides the middle section because the card-less reply fills none of the phone fields.
        switch (type) {
            case 1:
                request(type);
                mid_layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                request(type);
                mid_layout.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the action path by type, then sends the order id as JSON in the "requestData"
     * parameter. For example, type 2 posts to the card-less inquiry path. A type other than 1 or 2
     * would leave the path empty.
     */
    private void request(int type) {
        String url = "";
        switch (type) {
            case 1:
                url = "myBillAction/myBillDetails.action";
                break;
            case 2:
                url = "pmsNoCardTransInfoAction/cardlessPaymentBillInquiry.action";
                break;
        }

        MyBillDetailsRequestDTO requestDTO = new MyBillDetailsRequestDTO();
        requestDTO.setOrderId(orderId);
        String jsonData = MyGson.toJson(requestDTO);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(mHandler, type, params).execute(url);

    }

    /**
     * Inner task, so it writes straight into the activity's views. The result field is set in
     * handleNetworkProcess and read afterwards in handleResult; mType decides which response class
     * the reply is parsed into.
     */
    public class NetContent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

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
        protected String handleNetworkProcess(String... values) throws Exception {
            // values[0] is the action path passed to execute by request.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, values[0], mParams);
            // Reports "0" for a non-null reply and "1" for null. handleResult checks the result
            // field again itself.
            return ((null != result) ? "0" : "1");
        }

        @Override
        protected void handleResult() {
            // A null or empty reply updates nothing and shows no message.
            if (null != result && !"".equals(result)) {
                switch (mType) {
                    case 1:
                        MyBillDetailsResponseDTO data = (MyBillDetailsResponseDTO) MyGson.fromJson(mContext, result, MyBillDetailsResponseDTO.class);
                        if (null != data) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                mPhone_mode.setText(data.getPhoneNumberType());
                                mTrade_money.setText(data.getPayAmount() + "元");
                                mTrade_type.setText(data.getTradeType());
                                mPhone_num.setText(data.getPrepaidPhoneNumber());
                                mDenomination.setText(data.getAmount() + "元");
                                mTrade_num.setText(data.getOrderId());
                                mTrade_time.setText(data.getTradeTime());
                                mPay_type.setText(data.getPaymentType());
                                mOrder_state.setText(data.getTradeStatus());
                                String statusCode = data.getStatusCode();
                                // The abnormal icon is set first, so a null status code keeps it.
                                // setImage replaces it only when a code is present.
                                mImg_state.setImageResource(R.drawable.abnormal);
                                if (statusCode != null) {
                                    setImage(statusCode);
                                }
                            } else {
                                // A non-zero return code shows the server's message as a toast and
                                // leaves the views as they were.
                                String retMsg = data.getRetMessage();
                                AppToast.showLongText(mContext, retMsg);
                            }

                        }
                        break;

                    case 2:
                        CardLessDTO cardLessData = (CardLessDTO) MyGson.fromJson(mContext, result, CardLessDTO.class);
                        if (null != cardLessData) {
                            int retCode = cardLessData.getRetCode();
                            if (retCode == 0) {
                                // The card-less reply carries its fields in a nested map bean,
                                // which is also kept in a field of the activity. Only the amount,
                                // type, order number, time and status are filled here.
                                mapBean = cardLessData.getMap();
                                mTrade_money.setText(mapBean.getPayAmount() + "元");
                                mTrade_type.setText(mapBean.getPaymentType());
                                mTrade_num.setText(mapBean.getOrderId());
                                mTrade_time.setText(mapBean.getTradeTime());
                                // The pay type is a fixed label here, not a value from the reply.
                                mPay_type.setText("无卡支付");
                                String statusCode = mapBean.getStatus();
                                mImg_state.setImageResource(R.drawable.abnormal);
                                if (statusCode != null) {
                                    setImage2(statusCode);
                                }
                            } else {
                                String retMsg = cardLessData.getRetMessage();
                                AppToast.showLongText(mContext, retMsg);
                            }

                        }
                        break;
                }


            }
        }

    }

    /**
     * Maps phone bill status codes to icons: "1" shows the clock, "2" shows the completed mark,
     * and anything else, such as "3", shows the wrong mark.
     */
    private void setImage(String statusCode) {
        if (statusCode.equals("1")) {
            mImg_state.setImageResource(R.drawable.clock1);
        } else if (statusCode.equals("2")) {
            mImg_state.setImageResource(R.drawable.complete_small);
        } else {
            mImg_state.setImageResource(R.drawable.wrong);
        }

    }

    /**
     * Uses the card-less codes, which are shifted by one from setImage: "0" shows the clock and
     * "1" shows completed. So "1" means pending for a phone bill but completed here.
     */
    private void setImage2(String statusCode) {
        if (statusCode.equals("0")) {
            mImg_state.setImageResource(R.drawable.clock1);
        } else if (statusCode.equals("1")) {
            mImg_state.setImageResource(R.drawable.complete_small);
        } else {
            mImg_state.setImageResource(R.drawable.wrong);
        }

    }

}
