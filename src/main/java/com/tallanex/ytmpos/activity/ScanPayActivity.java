/*
 * Displays a payment QR code built from the "codeUrl" extra next to the formatted amount, then
 * polls the server to learn whether the order in "orderNum" has been paid. setImage starts the
 * loop through toRequestIsSuccess, which sleeps on a background thread and then calls
 * request(SUCESS_CODE). request builds a JSON body from the order number and runs a NetContent
 * task, whose handleResult opens the success page, schedules another poll or shows the server
 * message. The mStop flag and the count and time fields, shared by these methods, end the loop and
 * set its pacing, while mHandler receives dialog and text messages by resource id.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.zxing.WriterException;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsNoCardResultDTO;
import com.tallanex.ytmpos.jsondto.PmsNoCardTransInfoDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码支付页面
 */
public class ScanPayActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    private Context mContext = this;
    /**
     * Becomes true once the server reports the order as paid; toRequestIsSuccess then refuses to
     * schedule more polls.
     */
    private Boolean mStop = false;
    @InjectView(R.id.wxprice)
    TextView mwxMoney;//微信填写的金额
    @InjectView(R.id.iv_QrCode)
    ImageView mIvQrCode;
    private Bundle bundle;
    private String payAmount;//支付金额
    private String url;//微信支付二维码
    private String mOrderNum;//订单号
    private Bitmap bitmap;
    /**
     * Serves both as the task's dialog id and as the request code checked in onActivityResult.
     */
    private final static int SWIP_CARD = 0x01;
    /**
     * Request type for the payment-status query.
     */
    private final static int SUCESS_CODE = 0x03;
    /**
     * Remembers the type of the last request so the handler can tell a failed status poll from
     * other requests.
     */
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        mTopBar.setTitle("扫码支付");
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        bundle = getIntent().getExtras();
        // Reads the extras without a null check, so the activity must be started with a bundle.
        payAmount = bundle.getString("mPayMoney");
        url = bundle.getString("codeUrl");
        mOrderNum = bundle.getString("orderNum");
        try {
            // If encoding throws, the amount text and the polling loop in setImage are skipped
            // too; the exception is only printed.
            setImage();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void setImage() throws WriterException {
        bitmap = QrCodeUtils.Create2DCode(url, mContext, R.drawable.qr_pay);
        mIvQrCode.setImageBitmap(bitmap);
        mwxMoney.setText("¥" + FormatTools.getFormatAmt(payAmount));
        // Clears the stop flag before the first poll is scheduled.
        mStop = false;
        toRequestIsSuccess();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void request(int type) {
        requestType = type;
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            // No request is sent once the activity is finishing.
            if (!activity.isFinishing()) {
                String url = "";
                String jsonData = "";
                // Only SUCESS_CODE fills in the URL and body; for any other type both stay empty
                // and the task is still started.
                switch (type) {
                    case SUCESS_CODE:
                        PmsNoCardTransInfoDTO isSuccessDto = new PmsNoCardTransInfoDTO();
                        url = "cyjMhtmentAction/paymentRes.action";
                        isSuccessDto.setOrderNum(mOrderNum);
                        jsonData = MyGson.toJson(isSuccessDto);
                        break;
                }

                Map<String, String> params = new HashMap<String, String>();
                // The JSON body travels in the "requestData" parameter.
                params.put("requestData", jsonData);
                new NetContent(mHandler, type, params).execute(url);
            }
        }
    }

    private Handler mHandler = new Handler() {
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
                        // During status polling a text message is treated as a failed poll and
                        // schedules another one; for other request types arg1 is shown as a toast.
                        if (requestType == SUCESS_CODE) {
                            toRequestIsSuccess();
                        } else {
                            AppToast.showLongText(mContext, msg.arg1);
                        }
                    }
                    break;
            }
        }
    };

    public class NetContent extends NetAsyncTask {
        /**
         * The default is overwritten by the constructor.
         */
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(SWIP_CARD);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected void onPreExecute() {
            // Status polls run in the background without the base class's pre-execute step; other
            // types run it.
            if (mType != SUCESS_CODE) {
                super.onPreExecute();
            }
        }

        @Override
        protected String handleNetworkProcess(String... args) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, args[0], mParams);
            // Keeps the raw response in result for handleResult and reports "0" when any response
            // arrived, "1" when none did.
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty response ends handling here, and nothing in this method schedules
            // another poll.
            if (result == null || "".equals(result)) {
                return;
            }
            switch (mType) {
                case SUCESS_CODE:
                    if (mContext != null) {
                        Activity activity = (Activity) mContext;
                        if (!activity.isFinishing()) {
                            PmsNoCardResultDTO weChatPaySuccessRes = (PmsNoCardResultDTO) MyGson.fromJson(mContext, result, PmsNoCardResultDTO.class);

                            // An unparseable response or one without a return code counts as still
                            // pending, so another poll is scheduled.
                            if (weChatPaySuccessRes == null || weChatPaySuccessRes.getRetCode() == null) {
                                toRequestIsSuccess();
                                return;
                            }
                            // Code "0" means paid: the stop flag blocks further polls and the
                            // success page gets the amount, order number and type 2.
                            if (weChatPaySuccessRes.getRetCode().equals("0")) {
                                mStop = true;
                                Intent intent = new Intent(mContext, OtherPaySuccessActivity.class);
                                intent.putExtra("payAmount", payAmount);
                                intent.putExtra("orderNumber", mOrderNum);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                                return;
                            } else if (weChatPaySuccessRes.getRetCode().equals("11")) {
                                toRequestIsSuccess();
                                return;
                            } else {
                                // Any other code ends polling without a new request and shows the
                                // server message when there is one.
                                if (weChatPaySuccessRes.getRetMessage() != null) {
                                    AppToast.showShortText(mContext, weChatPaySuccessRes.getRetMessage());
                                }
                            }
                            return;
                        }
                    }
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK for this request code sends a request of the same type.
            case SWIP_CARD:
                if (resultCode == RESULT_OK) {
                    request(SWIP_CARD);
                }
                break;

        }
    }


    /**
     * Delay before each poll: the first call sleeps 15000 ms, and the second call sets it to 5000
     * ms for that call and every later one.
     */
    private int time = 15 * 1000;
    private int count = 0;

    /**
     * 判断交易是否成功
     * 循环请求判断这笔交易是否成功
     */
    private void toRequestIsSuccess() {
        // 30 / 2 is 15, so calls with count 0 through 15 go ahead: at most 16 polls, roughly 15 s
        // plus 15 × 5 s = 90 s in total.
        if (count > 30 / 2 || mStop) {
            return;
        }
        if (count == 1) {
            time = 5 * 1000;
        }
        count++;
        // Sleeping on a new thread keeps the main thread free, and request is then called from
        // that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    request(SUCESS_CODE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
