/*
 * Captures a customer's signature for a card transaction, uploads it, then submits the payment and
 * opens the success screen. After the first layout pass the signature pad is placed into the sign
 * frame. confirmPay turns the pad into a JPEG file and upLoadSign posts it. A zero upload code
 * sets isUpload and calls toPay, which picks one of four transaction types from business_code.
 * requestPay builds that type's request from the intent extras, the current location and the POS
 * data, and runs NetContent, whose result handler opens PaySuccessActivity on success and finishes
 * this activity in every case.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.ComeOnPaymentCardConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PayCreditCardAccountResponseDTO;
import com.tallanex.ytmpos.jsondto.PayCreditCardSlotCardRequestDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.PayPhoneConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymentConsumptionRequestDTO;
import com.tallanex.ytmpos.jsondto.PersonalPaymentConsumptionResponseDTO;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpMultipartPost;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.SystemUtil;
import com.tallanex.ytmpos.widget.CommentTipDialog;
import com.tallanex.ytmpos.widget.SignaturePad;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签名页面
 */
public class SignActivity extends BaseActivity {

    /**
     * The view fields are filled in by the generated injector during ButterKnife.inject in
     * onCreate and set back to null by ButterKnife.reset in onDestroy.
     */
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.sign_view)
    FrameLayout mSignView;
    @InjectView(R.id.tv_money)
    TextView mtv_money;
    @InjectView(R.id.confirmPayBtn)
    Button confirmPayBtn;


    /**
     * Intent extras from the previous screen; they supply the displayed amount, the POS data and
     * every per-type request field, and they are copied whole into the success screen's intent.
     */
    private Bundle mBundle;
    private Context mContext;

    /**
     * Size of the signature frame, recorded on its first global layout; both stay zero until then.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Signature pad found by id on the first global layout and placed into mSignView; it stays
     * null until then, so confirmPay and clearSign rely on that layout having happened.
     */
    SignaturePad mView;

    /**
     * Request types passed to requestPay and NetContent; toPay maps business codes A016, A006,
     * A010 and A013 to 2, 3, 5 and 6 in that order.
     */
    private static final int PAY_OK_CODE = 2;// 信用卡刷卡交易02
    private static final int CHARGE_PHONE_CODE = 3;//话费充值03
    private static final int GAS_CODE = 5;
    private static final int PERSON_CODE = 6;
    /**
     * Application singleton that supplies the city code, latitude, longitude and city name, and
     * the location service that onStart and onStop run.
     */
    private InitApplication initApp;
    private static final String TAG = "SignActivity";

    /**
     * The activity keeps itself as the context used for dialogs, toasts, analytics reports and
     * both network tasks.
     */
    public SignActivity() {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Injection must come before anything below touches a view field, since those fields are
        // null until it runs.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        initApp = InitApplication.getInstance();
        initApp.addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.sign_title));
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            String money = mBundle.getString("real_pay");
            // Only the real_pay extra is shown here; when it is empty or missing the amount text
            // keeps its layout default.
            if (!"".equals(money) && money != null) {
                mtv_money.setText(FormatTools.getFormatAmt(money) + "元");
            }
        }

        //pos返回信息
        brushCalorie = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
        // The POS data comes from the pos_data extra. An empty PIN blocks the transaction unless
        // InitApplication.ISNOPASSWORD is set, and in that case no dialog is shown.
        if (brushCalorie.getPassword().equals("") && !InitApplication.ISNOPASSWORD) {
            final CommentTipDialog dialog = new CommentTipDialog(mContext, R.style.mydialog);
            dialog.show();
            // The dialog cannot be cancelled, so its button is the only way out, and that button
            // closes this activity so the transaction must be started again.
            dialog.setCancelable(false);
            dialog.setTipInfo("提示", "该笔交易没有输入密码，请点击确定重新交易", "确定");
            dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {

                @Override
                public void doClickListener() {
                    finish();
                    dialog.dismiss();
                }
            });
        }

        /** 解决控件无法获取宽高 */
        drow();

    }

    @Override
    protected void onStop() {
        // Location updates run only while the activity is visible; requestPay reads the last known
        // position from initApp, and a null latitude stops the payment.
        initApp.getLocationService().stop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        initApp.getLocationService().start();
        super.onStart();
    }

    /**
     * 根据ViewTreeObserver在onCreate里获取宽高
     */
    private void drow() {
        // Width and height are still zero during onCreate, so the pad is attached from a
        // global-layout callback instead.
        ViewTreeObserver vto2 = mSignView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so its body runs only on the first layout
                // pass rather than on every relayout.
                mSignView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                frameWidth = mSignView.getWidth();
                frameHeight = mSignView.getHeight();
                try {
                    // The pad is looked up only once, and its signed and cleared callbacks do
                    // nothing.
                    if (null == mView) {
                        mView = (SignaturePad) findViewById(R.id.signature_pad);
                        mView.setOnSignedListener(new SignaturePad.OnSignedListener() {
                            @Override
                            public void onSigned() {
                            }

                            @Override
                            public void onClear() {
                            }

                        });

                    }

                    // The frame is emptied before the add so that the pad ends up as its only
                    // child. An add that throws, for example because the pad still has another
                    // parent, is caught and printed below.
                    if (mSignView.getChildCount() > 0) {
                        mSignView.removeAllViews();
                    }
                    mSignView.addView(mView);

                    mView.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Fields are nulled by reset after super runs. Destroying the pad can raise
        // OutOfMemoryError, which is reported to analytics instead of crashing.
        super.onDestroy();
        ButterKnife.reset(this);
        if (null != mView) {
            try {
                mView.Destroy();
            } catch (OutOfMemoryError e) {
                MobclickAgent.reportError(mContext, e);
            }
        }
    }

    /**
     * Set true only after the upload returns code 0, so a later confirm tap goes straight to
     * payment without uploading again; a non-zero code sets it back to false.
     */
    private boolean isUpload = false;

    @OnClick(R.id.confirmPayBtn)
    public void confirmPay() {
        // Disabling the button blocks double submission. The upload-failure, out-of-memory and
        // missing-location paths make it clickable again.
        confirmPayBtn.setClickable(false);
        // The first tap, or any tap after a failed upload, takes the upload branch.
        if (!isUpload) {
            try {
                // Rendering the signature bitmap can run out of memory; the catch below shows a
                // toast and re-enables the button.
                Bitmap signBitmap = mView.getSignatureBitmap();
                // createFile writes the bitmap as a JPEG and returns its path. On failure it shows
                // its own toast.
                String path = createFile(signBitmap);
                AppLog.i(TAG, "图片地址：" + path);

                // The upload is asynchronous, so payment starts from HttpMultiPart.handleResult
                // and not from here.
                upLoadSign(path);

            } catch (OutOfMemoryError e) {
                AppToast.showShortText(mContext, "内存不足,请清理");
                MobclickAgent.reportError(mContext, e);
                confirmPayBtn.setClickable(true);
            }
        } else {
            // The button stays disabled. A missing location makes it clickable again, and a reply
            // from NetContent finishes the activity.
            toPay();
        }

    }

    @OnClick(R.id.clearBtn)
    public void clearSign() {
        // Wipes the drawing only. After a successful upload isUpload stays true, so a new drawing
        // is not uploaded on the next confirm.
        mView.clear();
    }

    /**
     * Handles three UI message ids: a long toast whose content comes from arg1, showing the
     * progress dialog, and dismissing it. This handler is the one given to every NetContent.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null)
                        // toast提示
                        AppToast.showLongText(mContext, msg.arg1);
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null)
                        // 显示提示框
                        HProgress.show(mContext, null);
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    // pos机信息
    BrushCalorieOfConsumptionRequestDTO brushCalorie = null;

    /**
     * Builds the JSON request for one transaction type and starts NetContent with a url that is
     * relative to POST_URL. Each branch first requires a latitude and then fills location, extras
     * and POS data. A type matching no branch leaves url and data empty but still sends the
     * request.
     */
    private void requestPay(int type) {
        String url = "";
        String data = "";
        if (type == PAY_OK_CODE) {
            // 上传签名照片成功后，可以发送交易信息
            url = "creditCardPaymentsAction/payCreditCardSlotCard.action";

            // Without a position fix nothing is sent: the location dialog is shown and the button
            // re-enabled. isUpload stays true, so the retry skips the upload.
            if (initApp.getLatitude() == null) {
                showDialog();
                confirmPayBtn.setClickable(true);
                return;
            }

            PayCreditCardSlotCardRequestDTO posInfoDto = new PayCreditCardSlotCardRequestDTO();
            posInfoDto.setBdCityCode(initApp.getCityCode());
            posInfoDto.setBdLat(initApp.getLatitude());//纬度
            posInfoDto.setBdLng(initApp.getLongitude());//经度
            // 信用卡卡号
            posInfoDto.setCreditCardNumber(mBundle.getString("card_num"));
            posInfoDto.setDealType(mBundle.getString("deal_type"));
            // Here deal_grade is read as a String, while the other three types read it as an int,
            // so the extra must be stored with the type its business code expects.
            String deal_grade = mBundle.getString("deal_grade");
            posInfoDto.setDealGrade(deal_grade);
            posInfoDto.setPayAmount(mBundle.getString("money"));

            if (mBundle != null) {
                // The POS data is read again from the extras into a local that shadows the field,
                // and it is attached only when present.
                BrushCalorieOfConsumptionRequestDTO brushCalorie = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
                if (brushCalorie != null)
                    posInfoDto.setDto(brushCalorie);
            }

            data = MyGson.toJson(posInfoDto);
        } else if (type == CHARGE_PHONE_CODE) {
            // 上传签名照片成功后，可以发送交易信息
            url = "prepaidphoneAction/payPhoneConsumption.action";

            if (initApp.getLatitude() == null) {
                showDialog();
                confirmPayBtn.setClickable(true);
                return;
            }

            PayPhoneConsumptionRequestDTO requestDTO = new PayPhoneConsumptionRequestDTO();
            requestDTO.setBdCityCode(initApp.getCityCode());
            requestDTO.setBdLat(initApp.getLatitude());//纬度
            requestDTO.setBdLng(initApp.getLongitude());//经度

            // 面额
            requestDTO.setAmount(mBundle.getString("denomina"));
            requestDTO.setPayamount(mBundle.getString("money"));
            requestDTO.setMinutes(mBundle.getString("time"));
            requestDTO.setProdId(mBundle.getString("pro"));
            requestDTO.setPhoneNumberType(mBundle.getString("phone_type"));
            requestDTO.setMobilePhone(mBundle.getString("phoneNum"));

            // getInt returns 0 when the extra is missing, which is then sent as the string "0".
            int deal_grade = mBundle.getInt("deal_grade");
            requestDTO.setDealGrade("" + deal_grade);

            if (mBundle != null) {
                BrushCalorieOfConsumptionRequestDTO brushCalorie = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
                if (brushCalorie != null)
                    requestDTO.setDto(brushCalorie);
            }

            data = MyGson.toJson(requestDTO);
        } else if (type == GAS_CODE) {
            // 上传签名照片成功后，可以发送交易信息
            url = "refuelingCardPrepaidPhoneAction/comeOnPaymetCardConsumption.action";

            if (initApp.getLatitude() == null) {
                showDialog();
                confirmPayBtn.setClickable(true);
                return;
            }

            ComeOnPaymentCardConsumptionRequestDTO requestDTO = new ComeOnPaymentCardConsumptionRequestDTO();
            requestDTO.setBdCityCode(initApp.getCityCode());
            requestDTO.setBdLat(initApp.getLatitude());//纬度
            requestDTO.setBdLng(initApp.getLongitude());//经度

            requestDTO.setPayAmount(mBundle.getString("money"));
            requestDTO.setComeOnKaka(mBundle.getString("card_num"));
            requestDTO.setPhoneNumber(mBundle.getString("phoneNum"));
            int deal_grade = mBundle.getInt("deal_grade");
            requestDTO.setDealGrade("" + deal_grade);

            if (mBundle != null) {
                BrushCalorieOfConsumptionRequestDTO brushCalorie = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
                if (brushCalorie != null)
                    requestDTO.setDto(brushCalorie);
            }

            data = MyGson.toJson(requestDTO);
        } else if (type == PERSON_CODE) {
            url = "personalPaymentAction/searchCardTopayUpdatemation.action";
            PersonalPaymentConsumptionRequestDTO requestDTO = new PersonalPaymentConsumptionRequestDTO();

            if (initApp.getLatitude() == null) {
                showDialog();
                confirmPayBtn.setClickable(true);
                return;
            }

            requestDTO.setBdCityCode(initApp.getCityCode());
            requestDTO.setBdLat(initApp.getLatitude());//纬度
            requestDTO.setBdLng(initApp.getLongitude());//经度

            // Only the personal payment type also sends the city name, an empty payee and a
            // timestamp.
            requestDTO.setPayCity(initApp.getCity());

            requestDTO.setAmount(mBundle.getString("money"));
            requestDTO.setMobilePhone(mBundle.getString("phoneNum"));
            requestDTO.setReason(mBundle.getString("shopName"));
            requestDTO.setPayee("");
            requestDTO.setOrderId(mBundle.getString("orderNum"));

            int deal_grade = mBundle.getInt("deal_grade");
            requestDTO.setDealGrade("" + deal_grade);
            requestDTO.setGroupNumber(mBundle.getString("rate"));
            requestDTO.setGroupNumber(mBundle.getString("hyval"));
            requestDTO.setTimeStamp(SystemUtil.getTimeStamp());

            if (mBundle != null) {
                BrushCalorieOfConsumptionRequestDTO brushCalorie = (BrushCalorieOfConsumptionRequestDTO) mBundle.getSerializable("pos_data");
                if (brushCalorie != null)
                    requestDTO.setDto(brushCalorie);
            }

            data = MyGson.toJson(requestDTO);
        }

        // Whatever the type, the whole JSON travels as the single requestData parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", data);
        new NetContent(mHandler, type, params).execute(url);
    }

    /**
     * 获取经纬度失败时显示dialog
     */
    private void showDialog() {
        // Unlike the empty-PIN dialog, this one stays cancelable, and its button only dismisses
        // it, leaving the user on this screen to try again.
        final CommentTipDialog dialog = new CommentTipDialog(mContext, R.style.mydialog);
        dialog.show();
        dialog.setTipInfo("获取位置失败", "获取位置权限被禁止，请在手机设置或应用授权管理中打开", "我知道了");
        dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {

            @Override
            public void doClickListener() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millisecond time, first in the
     * directory from initCreatImageCacheDir and, on IOException, again in
     * initCreatImageCacheDirInPhone. It returns the file path, or null after a toast and an
     * analytics report when the second attempt or any non-IO step fails. A call at 1700000000000
     * ms would write 1700000000000.jpg.
     */
    private String createFile(Bitmap bitmap) {
        String filePath = null;
        String filename = System.currentTimeMillis() + ".jpg";
        File imageDataTempFile;
        ByteArrayOutputStream baos = null;
        try {
            File imagePath = FileManager.initCreatImageCacheDir(this);
            imageDataTempFile = new File(imagePath, filename);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                FileOutputStream fos = new FileOutputStream(imageDataTempFile);
                try {
                    fos.write(photoBytes);
                } finally {
                    // Closing in finally releases the file stream even when the write fails; the
                    // error then reaches the catch clauses below.
                    fos.close();
                }
            }

        } catch (IOException e) {
            // 外部存储不可用时改存到手机内部
            try {
                // The second attempt compresses the bitmap again into a new buffer, so nothing
                // from the failed first attempt is reused.
                File imagePath = FileManager.initCreatImageCacheDirInPhone(this);
                imageDataTempFile = new File(imagePath, filename);
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] photoBytes = baos.toByteArray();
                if (photoBytes != null) {
                    FileOutputStream fos = new FileOutputStream(imageDataTempFile);
                    try {
                        fos.write(photoBytes);
                    } finally {
                        fos.close();
                    }
                }
            } catch (Exception e2) {
                MobclickAgent.reportError(mContext, e2);
                AppToast.showShortText(mContext, "上传失败，请检查下存储权限或清理下手机内存");
                return filePath;
            }
        } catch (Exception e) {
            AppToast.showShortText(mContext, "上传失败，请检查下存储权限或清理下手机内存");
            MobclickAgent.reportError(mContext, e);
            return filePath;
        } finally {
            // The finally block also runs on both early null returns; closing a
            // ByteArrayOutputStream has no effect, so only the null check matters.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when neither catch returned early, so the file name comes from whichever
        // directory was used last.
        return imageDataTempFile.getPath();
    }

    /**
     * Posts the file as one multipart entry named sign.jpg to the fileautograph action under
     * POST_URL; the reply is handled in HttpMultiPart.handleResult.
     */
    private void upLoadSign(String filePath) {
        String urlAction = "fileautograph";
        String url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, urlAction);
        List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("path", filePath);
        map.put("name", "sign.jpg");
        paramsList.add(map);
        HttpMultiPart post = new HttpMultiPart(mContext, paramsList, url);
        post.execute();
    }

    /**
     * Maps the business_code extra to a request type. Any other code sends nothing, and the
     * confirm button stays disabled.
     */
    private void toPay() {
        String businessCode = mBundle.getString("business_code");
        if (businessCode.equals("A016")) {
            requestPay(PAY_OK_CODE);
        } else if (businessCode.equals("A006")) {
            requestPay(CHARGE_PHONE_CODE);
        } else if (businessCode.equals("A010")) {
            requestPay(GAS_CODE);
        } else if (businessCode.equals("A013")) {
            requestPay(PERSON_CODE);
        }
    }

    /**
     * Upload callback: it either moves on to payment or makes the confirm button clickable again.
     */
    public class HttpMultiPart extends HttpMultipartPost {

        public HttpMultiPart(Context context, List<Map<String, String>> paramsList, String requestUrl) {
            super(context, paramsList, requestUrl);
        }

        @Override
        protected void handleResult(String result) {
            // An empty or null reply counts as a failed upload and shows the sign_photo_fail
            // string.
            if ("".equals(result) || result == null) {
                AppToast.showLongText(mContext, getString(R.string.sign_photo_fail));
                confirmPayBtn.setClickable(true);
            } else {
                UploadFilesResponseDTO data = MyGson.fromJson(mContext, result,
                        UploadFilesResponseDTO.class);
                // A null parse result re-enables the button without any message.
                if (data != null) {
                    int retCode = data.getRetCode();
                    if (retCode == 0) {
                        // isUpload is set before toPay so that, if toPay stops on a missing
                        // location, the retry tap goes straight to payment.
                        isUpload = true;
                        toPay();//上传成功后开始付款
                    } else {
                        AppLog.umeng(mContext, "签名图片上传失败" + data.getRetMessage());
                        isUpload = false;
                        AppToast.showLongText(mContext, data.getRetMessage());
                        confirmPayBtn.setClickable(true);
                    }
                } else {
                    confirmPayBtn.setClickable(true);
                }
            }
        }


    }

    /**
     * Runs one payment request off the UI thread and routes the reply to the response type chosen
     * by mType.
     */
    public class NetContent extends NetAsyncTask {

        /**
         * Request parameters built by requestPay, holding only requestData.
         */
        private Map<String, String> mParams;

        /**
         * Raw reply saved by handleNetworkProcess and parsed later in handleResult.
         */
        private String result;

        private int mType = 1;

        public NetContent(Handler uiHandler, int type,
                          Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... params)
                throws Exception {

            // params[0] is the relative url from requestPay. The returned "0" or "1" only tells
            // whether any reply came back, and handleResult reads the stored result instead.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    params[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }

        }

        @Override
        protected void handleResult() {
            // An empty or null reply shows nothing here and falls through to finish.
            if (result == null || "".equals(result)) {
            } else {

                switch (mType) {
                    // On code 0, each case opens PaySuccessActivity with fields from the response
                    // plus all original extras; a non-zero code shows the server's message, and a
                    // null parse shows nothing.
                    case PAY_OK_CODE:
                        // 付款结果处理

                        PayCreditCardAccountResponseDTO data = MyGson
                                .fromJson(mContext, result,
                                        PayCreditCardAccountResponseDTO.class);

                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext,
                                        PaySuccessActivity.class);
                                intent.putExtra("merchatName",
                                        data.getMerchatName());
                                intent.putExtra("payAmount",
                                        data.getPayAmount());
                                intent.putExtra("orderNumber",
                                        data.getOrderNumber());
                                intent.putExtra("tradingHours",
                                        data.getTradingHours());
                                if (data.getCardNo() != null)
                                    intent.putExtra("cardNO",
                                            data.getCardNo());

                                // putExtras runs after the response fields, so an original extra
                                // under the same key replaces the value taken from the response.
                                intent.putExtras(mBundle);

                                startActivity(intent);

                            } else {
                                // 给出错误提示
                                AppToast.showLongText(mContext,
                                        data.getRetMessage());

                            }
                        }
                        break;

                    case CHARGE_PHONE_CODE:
                        PayPhoneConsumptionResponseDTO dataCharge = MyGson.fromJson(
                                mContext, result,
                                PayPhoneConsumptionResponseDTO.class);
                        if (dataCharge != null) {
                            int retCode = dataCharge.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext,
                                        PaySuccessActivity.class);
                                // For phone top-up, the phone number goes into the merchatName
                                // slot and business_name is copied from the original extras.
                                intent.putExtra("merchatName",
                                        dataCharge.getMobilePhone());
                                intent.putExtra("payAmount",
                                        dataCharge.getAmount());
                                intent.putExtra("business_name", mBundle.getString("business_name"));
                                intent.putExtra("tradingHours",
                                        dataCharge.getTradingHours());
                                intent.putExtra("orderNumber",
                                        dataCharge.getOrderNumber());
                                intent.putExtras(mBundle);
                                startActivity(intent);

                            } else {
//                                给出错误提示
                                AppToast.showLongText(mContext,
                                        dataCharge.getRetMessage());

                            }
                        }
                        break;
                    case GAS_CODE:
                        ComeOnPaymentCardConsumptionResponseDTO dataGas = MyGson.fromJson(mContext, result,
                                ComeOnPaymentCardConsumptionResponseDTO.class);
                        if (dataGas != null) {
                            int retCode = dataGas.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext,
                                        PaySuccessActivity.class);
                                intent.putExtra("payAmount",
                                        dataGas.getPayAmount());
                                intent.putExtra("orderNumber",
                                        dataGas.getOrderNumber());
                                intent.putExtra("tradingHours",
                                        dataGas.getTradingHours());
                                intent.putExtra("merchatName",
                                        dataGas.getMerchatName());

                                intent.putExtras(mBundle);
                                startActivity(intent);

                            } else {
//                                给出错误提示
                                AppToast.showLongText(mContext,
                                        dataGas.getRetMessage());

                            }
                        }
                        break;
                    case PERSON_CODE:
                        PersonalPaymentConsumptionResponseDTO dataPerson = MyGson.fromJson(mContext, result,
                                PersonalPaymentConsumptionResponseDTO.class);
                        if (dataPerson != null) {
                            int retCode = dataPerson.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext,
                                        PaySuccessActivity.class);

                                intent.putExtra("payAmount",
                                        dataPerson.getPayAmount());
                                intent.putExtra("orderNumber",
                                        dataPerson.getOrderNumber());
                                intent.putExtra("tradingHours",
                                        dataPerson.getTradingHours());
                                intent.putExtra("merchatName",
                                        dataPerson.getMerchatName());
                                // Optional fields such as card number, amount and sales slip path
                                // are added only when the server returned them.
                                if (dataPerson.getCardNo() != null)
                                    intent.putExtra("cardNO",
                                            dataPerson.getCardNo());
                                if (dataPerson.getAmount() != null)
                                    intent.putExtra("amount",
                                            dataPerson.getAmount());

                                if (dataPerson.getSalesSlipPath() != null)
                                    intent.putExtra("salesslip",
                                            dataPerson.getSalesSlipPath());

                                intent.putExtras(mBundle);
                                startActivity(intent);
                            } else {
//                                给出错误提示
                                AppToast.showLongText(mContext,
                                        dataPerson.getRetMessage());

                            }
                        }
                        break;
                }
            }
            // finish runs for every outcome, including empty replies, error codes and unparsable
            // responses, so the signing screen closes after any payment reply.
            finish();

        }

    }
}
