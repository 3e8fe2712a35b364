/*
 * Shows a WeChat collection QR code for the amount passed in the launching intent, then waits for
 * the payment to arrive. onResume calls request(QRCODE_CODE), and its NetCotnent either decodes a
 * returned JPEG or draws the code from a codeUrl in JSON, storing the order number in mOrderNum.
 * That step then submits a POS application, full or update depending on whether an address was
 * passed, and starts toRequstIsSucess polling. Each poll reruns request(SUCESS_CODE) after a delay
 * until the order reports success, which opens PaySuccessActivity. The fields bitmap, mOrderNum,
 * isFirstInto and count are written by the network task and read by later calls.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.ApplyPosRequestDTO;
import com.tallanex.ytmpos.jsondto.BaseResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.WeChatPayRequestDTO;
import com.tallanex.ytmpos.jsondto.WeChatPayResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppManager;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 收款码界面
 */
public class WeChatPayRepaymentsActivity extends BaseActivity {
    private static final String TAG = "WeChatPayRepaymentsActivity";
    /**
     * 刷卡
     */
    private static final int SWIP_CARD = 1;
    /**
     * 获取二维码
     */
    private static final int QRCODE_CODE = 2;
    /**
     * 请求成功
     */
    private static final int SUCESS_CODE = 3;
    /**
     * 取消订单
     */
    private static final int CANCEL_CODE = 4;
    /**
     * 申请POS机
     */
    private static final int APPLY_POS = 5;
    /**
     * 判定申请是否为二次申请
     */
    private static final int UPDATE_APPLY_POS = 6;

    /**
     * bundle 携带数据
     */
    private Bundle bundle;
    /**
     * 显示需要支付的钱
     */
    @InjectView(R.id.tv_money)
    TextView mTvMoney;
    /**
     * 显示头部
     */
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    /**
     * 显示二维码
     */
    @InjectView(R.id.iv_QrCode)
    ImageView mIvQrCoce;
    /**
     * 二维码的linearlayout
     */
    @InjectView(R.id.ll_payQrCode)
    LinearLayout mllPayQrCoce;
    /**
     * 上下文
     */
    private Context mContext = this;

    /**
     * 支付的钱数(元)
     */
    private String payAmount;
    /**
     * 判断是否是第一次请求
     */
    private boolean isFirstInto = true;
    /**
     * Current QR image, set either by a JPEG response or by local generation from codeUrl; share()
     * writes this bitmap to a file. A non-null value also selects the image path when a
     * QRCODE_CODE result is handled.
     */
    private Bitmap bitmap;
    /**
     * mHandler 消息提示
     */
    private Handler mHandler = new Handler() {
        // Handles the UI messages sent through the handler that each NetCotnent receives: show or
        // hide the progress dialog, or toast the int carried in arg1. The dialog and toast steps
        // are skipped while mContext is null.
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
    /**
     * 重新查询订单的时间间隔
     */
    private int time = 15000;
    /**
     * 订单号
     */
    private String mOrderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_repayments);//wechat_repayments
        // Injection must come before setActivity and setText, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(WeChatPayRepaymentsActivity.this);
        InitApplication.getInstance().addActivity(WeChatPayRepaymentsActivity.this);
        // The launching intent must carry extras, since getExtras() is used without a check.
        // "money" fills payAmount and the amount label, and request() later reads "phoneNum",
        // "address" and "merchantName".
        bundle = getIntent().getExtras();
        payAmount = bundle.getString("money");
        mTvMoney.setText(payAmount + "元");
        mTopBar.setTitle("微信收款");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isFirstInto turns false once a QR code is shown or an application succeeds. Coming back
        // to this screen, for instance after the share chooser, therefore does not fetch a new
        // code and order.
        if (isFirstInto) {
            request(QRCODE_CODE);
        }
    }

    /**
     * 分享本地图片
     */
    @OnClick(R.id.iv_QrCode)
    public void share() {
        ImageUtil imageUtil = new ImageUtil();
        String filePath = imageUtil.createFile(bitmap, WeChatPayRepaymentsActivity.this);
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
        startActivity(share);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the generated reset, so a task that finishes
        // later sees null views; the application result branches check mllPayQrCoce for this
        // reason.
        ButterKnife.reset(WeChatPayRepaymentsActivity.this);
    }

    /**
     * Builds the request for one action type and runs it in a new NetCotnent, which carries the
     * type back into handleResult. Every body is a JSON DTO sent under the single form key
     * "requestData". Nothing is sent once the activity is finishing, so polling threads that wake
     * after the screen closes make no request.
     */
    private void request(int type) {
        if (mContext != null) {
            Activity mActivity = (Activity) mContext;
            if (mActivity.isFinishing()) {
                return;
            }
            String url = "";
            // Both POS application types need the order number from the QR step. Without it only a
            // toast is shown and no request is made.
            if (type == APPLY_POS) {
                if (TextUtils.isEmpty(mOrderNum)) {
                    AppToast.showLongText(mContext, "没有订单号");
                } else {
                    url = "pmsPosApplyAction/applyPos.action";
                    ApplyPosRequestDTO applyPosRequestDTO = new ApplyPosRequestDTO();
                    // The full application sends the address, merchant name and phone number from
                    // the extras, plus the build's agent number, together with the order number.
                    applyPosRequestDTO.setAddress(bundle.getString("address"));
                    applyPosRequestDTO.setMerchantName(bundle.getString("merchantName"));
                    applyPosRequestDTO.setAgentNumber(BuildConfig.AGENT_NUNBER);
                    applyPosRequestDTO.setPhoneNum(bundle.getString("phoneNum"));
                    applyPosRequestDTO.setOrderNum(mOrderNum);

                    String jsondata = MyGson.toJson(applyPosRequestDTO);
                    Map<String, String> paramsPay = new HashMap<String, String>();
                    paramsPay.put("requestData", jsondata);
                    NetCotnent netCotnent = new NetCotnent(mHandler, type, paramsPay);
                    netCotnent.execute(url);
                }
            } else if (type == UPDATE_APPLY_POS) {
                if (TextUtils.isEmpty(mOrderNum)) {
                    AppToast.showLongText(mContext, "没有订单号");
                } else {
                    // This update variant, chosen when no address was passed, sends only the order
                    // number.
                    url = "pmsPosApplyAction/updateApplyInfo.action";
                    ApplyPosRequestDTO applyPosRequestDTO = new ApplyPosRequestDTO();
                    applyPosRequestDTO.setOrderNum(mOrderNum);
                    String jsondata = MyGson.toJson(applyPosRequestDTO);
                    Map<String, String> paramsPay = new HashMap<String, String>();
                    paramsPay.put("requestData", jsondata);
                    NetCotnent netCotnent = new NetCotnent(mHandler, type, paramsPay);
                    netCotnent.execute(url);
                }

            } else {
                // Payment requests use the phone number as the creation name. The QR request sends
                // the amount, while the status query and close send the order number with a blank
                // amount.
                WeChatPayRequestDTO weChatPayRequestDTO = new WeChatPayRequestDTO();
                weChatPayRequestDTO.setCreationName(bundle.getString("phoneNum"));
                weChatPayRequestDTO.setPayAmount(payAmount);
                if (type == QRCODE_CODE) {
                    url = "quickpay/pay/wechatOrder/unifineOrder";
                } else {
                    if (type == SWIP_CARD) {
                    } else if (type == SUCESS_CODE) {
                        url = "quickpay/pay/wechatOrder/queryUnifineOrder";
                        weChatPayRequestDTO.setOrderNum(mOrderNum);
                        weChatPayRequestDTO.setPayAmount("");
                    } else if (type == CANCEL_CODE) {
                        url = "quickpay/pay/wechatOrder/closeorder";
                        weChatPayRequestDTO.setOrderNum(mOrderNum);
                        weChatPayRequestDTO.setPayAmount("");
                    }
                }
                String jsondata = MyGson.toJson(weChatPayRequestDTO);
                Map<String, String> paramsPay = new HashMap<String, String>();
                paramsPay.put("requestData", jsondata);
                NetCotnent netCotnent = new NetCotnent(mHandler, type, paramsPay);
                netCotnent.execute(url);
            }
        }
    }

    /**
     * Number of polls scheduled so far, shared by every retry. Nothing in this class resets it, so
     * one screen instance polls a limited number of times.
     */
    private int count = 0;

    /**
     * Schedules one status query on a new thread after time milliseconds. The check lets count
     * values 0 through 10 pass, so at most 11 polls run, which is about 11 × 15 s = 165 s of
     * waiting. It is called after a QR code is shown, after a status result that is not a success
     * and after a status request throws, so each poll schedules the next until success or the
     * limit.
     */
    private void toRequstIsSucess() {
        if (count <= 10) {
            count++;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(time);
                        // request() runs on this worker thread after the sleep. If the sleep is
                        // interrupted, this poll is skipped and no further one is scheduled, which
                        // ends the chain.
                        request(SUCESS_CODE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Each instance performs one network call. mType selects the handling in every callback and
     * mParams holds the form fields. result holds the raw response text, or "success" when an
     * image was received.
     */
    public class NetCotnent extends NetAsyncTask {
        private int mType = 1;

        private Map<String, String> mParams;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        private String result;

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected void onPreExecute() {
            // Status polls skip the base pre-execute step, while every other request type runs it.
            if (mType != SUCESS_CODE) {
                super.onPreExecute();
            }
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            try {
                // Posts to the single JSON endpoint with the action path as params[0]. A JPEG
                // response is the QR image itself: it is decoded into bitmap, and the orderNum
                // header supplies mOrderNum. Any other content type is read as a text body for
                // handleResult to parse.
                HttpResponse resp = httptask.getRequestStreambyPOST(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
                if (resp.getEntity().getContentType().getValue().contains("image/jpeg")) {
                    InputStream is = resp.getEntity().getContent();
                    bitmap = BitmapFactory.decodeStream(is);
                    Header[] headers = resp.getAllHeaders();
                    for (Header head : headers) {
                        if ("orderNum".equals(head.getName())) {
                            mOrderNum = head.getValue();
                            AppLog.i(TAG, "微信订单号" + head.getValue());
                        }
                    }
                    result = "success";
                } else {
                    result = EntityUtils.toString(resp.getEntity());
                }
            } catch (Exception e) {
                // On failure result stays null. A failed poll schedules the next poll instead of
                // showing the timeout toast that other types show.
                if (mType == SUCESS_CODE) {
                    toRequstIsSucess();
                } else {
                    AppManager.updateUI(uiHandler, R.id.ui_show_text, R.string.exception_timeout);
                }
            }
            // Returns "0" when a response was read and "1" when the call threw; handleResult
            // checks result directly rather than using this value.
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null or empty result makes every type do nothing; otherwise the branch is picked
            // by mType.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case SWIP_CARD: {
                        WeChatPayResponseDTO weChatPayrRes = MyGson.fromJson(mContext,
                                result, WeChatPayResponseDTO.class);
                        if (weChatPayrRes != null) {
                            if (weChatPayrRes.getRetCode() == 0 && weChatPayrRes.getResponseCode() == 0) {
                                Intent intentSuccess = new Intent(mContext, PaySuccessActivity.class);
                                intentSuccess.putExtra("payAmount", payAmount);
                                startActivity(intentSuccess);
                            } else {
                                if (!TextUtils.isEmpty(weChatPayrRes.getResponseMsg())) {
                                    AppToast.showLongText(mContext, weChatPayrRes.getResponseMsg());
                                }
                                if (!TextUtils.isEmpty(weChatPayrRes.getRetMessage())) {
                                    AppToast.showLongText(mContext, weChatPayrRes.getRetMessage());
                                }
                            }
                        }
                        break;
                    }
                    case QRCODE_CODE:
                        // A non-null bitmap here means the response was a JPEG that was already
                        // decoded, with mOrderNum taken from its header.
                        if (bitmap != null) {
                            try {
                                isFirstInto = false;
                                mIvQrCoce.setImageBitmap(bitmap);
                                // With no address passed, the order is attached through the update
                                // call; otherwise a full application is sent. Success of either
                                // one reveals the QR layout.
                                if (TextUtils.isEmpty(bundle.getString("address"))) {
                                    request(UPDATE_APPLY_POS);
                                } else {
                                    request(APPLY_POS);
                                }
                                // Starts the status polling chain for the new order.
                                toRequstIsSucess();
                            } catch (Exception e) {
                                AppToast.showLongText(mContext, "获取二维码失败");
                            }
                        } else {
                            try {
                                WeChatPayResponseDTO weChatPayrRes = MyGson.fromJson(mContext,
                                        result, WeChatPayResponseDTO.class);
                                if (weChatPayrRes.getResponseCode() == 0) {
                                    // JSON path: the parsed result must contain "codeUrl". It is
                                    // converted back through Gson into a string map so that
                                    // codeUrl and orderNum can be read, and the QR code is drawn
                                    // locally by Create2DCode with the qr_pay drawable.
                                    if (weChatPayrRes.getResult() != null && weChatPayrRes.getResult().toString().contains("codeUrl")) {
                                        isFirstInto = false;
                                        Gson gson = new Gson();
                                        String resultData = gson.toJson(weChatPayrRes.getResult());
                                        Map<String, String> data = gson.fromJson(resultData, new TypeToken<Map<String, String>>() {
                                        }.getType());
                                        bitmap = QrCodeUtils.Create2DCode(data.get("codeUrl"), mContext, R.drawable.qr_pay);
                                        mIvQrCoce.setImageBitmap(bitmap);
                                        mOrderNum = data.get("orderNum");
                                        //二维码生成成功后  提交申请信息
                                        if (TextUtils.isEmpty(bundle.getString("address"))) {
                                            request(UPDATE_APPLY_POS);
                                        } else {
                                            request(APPLY_POS);
                                        }
                                        //轮询成功状态
                                        toRequstIsSucess();
                                    } else {
                                        AppToast.showLongText(mContext, "二维码数据异常");
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(weChatPayrRes.getResponseMsg())) {
                                        AppToast.showLongText(mContext, weChatPayrRes.getResponseMsg());
                                    }
                                    if (!TextUtils.isEmpty(weChatPayrRes.getRetMessage())) {
                                        AppToast.showLongText(mContext, weChatPayrRes.getRetMessage());
                                    }
                                }
                            } catch (WriterException e) {
                                AppToast.showLongText(mContext, "产生二维码失败");
                            } catch (Exception e) {
                                AppToast.showLongText(mContext, "二维码数据异常");
                            }
                        }
                        break;
                    case SUCESS_CODE: {
                        // The activity may have closed while the poll was waiting. Once it is
                        // finishing, no success screen opens and no further poll is scheduled.
                        if (mContext == null) {
                            break;
                        }
                        Activity mActivity = (Activity) mContext;
                        if (mActivity.isFinishing()) {
                            break;
                        }
                        WeChatPayResponseDTO weChatPaysucessRes = MyGson.fromJson(mContext,
                                result, WeChatPayResponseDTO.class);
                        // Success requires both retCode and responseCode to be 0. Anything else,
                        // including a parse that returns null, schedules another poll while count
                        // allows it. The success screen receives the amount and the order number.
                        if (weChatPaysucessRes != null && weChatPaysucessRes.getRetCode() == 0 && weChatPaysucessRes.getResponseCode() == 0) {
                            Intent intentSuccess = new Intent(mContext, PaySuccessActivity.class);
                            intentSuccess.putExtra("payAmount", payAmount);
                            intentSuccess.putExtra("orderNumber", mOrderNum);
                            startActivity(intentSuccess);
                        } else {
                            toRequstIsSucess();
                        }
                        break;
                    }
                    case APPLY_POS:
                        BaseResponseDTO resData = MyGson.fromJson(mContext,
                                result, BaseResponseDTO.class);
                        if (resData!=null) {
                            int retcode = resData.getRetCode();
                            // A successful submission reveals the QR layout. mllPayQrCoce can be
                            // null after onDestroy has run reset, which is why it is checked.
                            if (retcode == 0) {
                                isFirstInto = false;
                                if (mllPayQrCoce != null) {
                                    mllPayQrCoce.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppToast.showLongText(mContext, resData.getRetMessage());
                            }
                        }
                        break;
                    case UPDATE_APPLY_POS:
                        BaseResponseDTO updateresData = MyGson.fromJson(mContext,
                                result, BaseResponseDTO.class);
                        if (updateresData!=null) {
                            int retcode = updateresData.getRetCode();
                            // Handled the same way as the APPLY_POS response: success reveals the
                            // QR layout and failure toasts the server message.
                            if (retcode == 0) {
                                isFirstInto = false;
                                if (mllPayQrCoce != null) {
                                    mllPayQrCoce.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppToast.showLongText(mContext, updateresData.getRetMessage());
                            }
                        }
                        break;
                    case CANCEL_CODE: {
                        WeChatPayResponseDTO weChatCloseRes = MyGson.fromJson(mContext,
                                result, WeChatPayResponseDTO.class);
                        // Shows any messages from the close response, then closes the screen
                        // whatever the outcome.
                        if (!TextUtils.isEmpty(weChatCloseRes.getResponseMsg())) {
                            AppToast.showLongText(mContext, weChatCloseRes.getResponseMsg());
                        }
                        if (!TextUtils.isEmpty(weChatCloseRes.getRetMessage())) {
                            AppToast.showLongText(mContext, weChatCloseRes.getRetMessage());
                        }
                        finish();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
