/*
 * Shows a one-item purchase screen. Two images are loaded from URLs passed in the launching
 * intent. When the agreement box is ticked, the pay button builds a settle-account request whose
 * amount depends on InitApplication.mercModel and sends it through the inner NetContent task. On a
 * zero return code the task opens RepaymentsDetailsActivity with the order id and the same amount.
 * The view fields are bound in onCreate and cleared in onDestroy, which is why the image callbacks
 * check them for null.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SettleAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 欢乐送
 */
public class NewHappyDeliverActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.checkBox)
    CheckBox mCheckBox;
    @InjectView(R.id.tv_arguement)
    TextView tv_arguement;
    @InjectView(R.id.PayBtn)
    Button PayBtn;
    @InjectView(R.id.iv_banner)
    ResizableImageView iv_banner;
    @InjectView(R.id.iv_content)
    ResizableImageView iv_content;
    @InjectView(R.id.pb_loading)
    ProgressBar pb_loading;
    /**
     * Holds the activity itself and is never reassigned; it serves as the context for the
     * handler's dialogs and toasts and for parsing the reply.
     */
    private Context mContext = this;
    private static final String TAG = "HappyDeliverActivity";
    /**
     * Passed as the task type in setPayBtn and matched in handleResult; no other type value is
     * handled there.
     */
    private static final int HAPPY_CODE = 1;
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;
    /**
     * Found by hand in initView rather than bound, so ButterKnife.reset in onDestroy does not
     * clear it.
     */
    private  RelativeLayout  rl_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_happy_deliver);
        // Runs right after setContentView so the lookup finds the view in the inflated layout, and
        // before the model check below that uses rl_left.
        initView();
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("欢乐送");
        mCheckBox.setChecked(true);
        // Each extra may be absent, giving null; imageUrl2 is only forwarded by arguement, while
        // the other two are displayed below.
        imageUrl1 = getIntent().getStringExtra("imageurl1");
        imageUrl2 = getIntent().getStringExtra("imageurl2");
        imageUrl3 = getIntent().getStringExtra("imageurl3");
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // mercModel is joined with a fixed suffix and compared, so M1 shows rl_left while M3, M4
        // or M5 hide it. Any other value leaves the layout's own visibility, including null, which
        // becomes the text null plus the suffix.
        if ((InitApplication.mercModel + "模式").equals("M1模式")) {
            rl_left.setVisibility(View.VISIBLE);
        } else if ((InitApplication.mercModel + "模式").equals("M3模式")) {
            rl_left.setVisibility(View.GONE);
        } else if ((InitApplication.mercModel + "模式").equals("M4模式")) {
            rl_left.setVisibility(View.GONE);
        } else if ((InitApplication.mercModel + "模式").equals("M5模式")) {
            rl_left.setVisibility(View.GONE);
        }
        // The banner is shown and the progress bar hidden only on success; on failure nothing
        // changes, so the progress bar stays visible.
        bitmapUtils.display(iv_banner, imageUrl1, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                // ButterKnife.reset in onDestroy nulls the fields, so a load finishing after the
                // activity is destroyed stops here instead of touching a cleared view.
                if (iv_banner == null) {
                    return;
                }
                iv_banner.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                iv_banner.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
            }
        });
        // Loads the third URL the same way, with no progress bar to hide; the content image
        // appears only once its bitmap arrives.
        bitmapUtils.display(iv_content, imageUrl3, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                if (iv_content == null) {
                    return;
                }
                iv_content.setVisibility(View.VISIBLE);
                iv_content.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
            }
        });

    }

    public void initView(){
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
    }

    /**
     * Created without a looper argument while the activity is constructed, so it runs on the main
     * thread. It is handed to each NetContent and maps three message codes to dialog and toast
     * calls, ignoring any other code.
     */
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
                        // arg1 is passed unchanged to AppToast as the toast's content.
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Builds the settle-account body for one unit of a fixed item and starts the task; what
     * becomes the task type that decides how the reply is handled.
     */
    private void request(int what) {
        String action = "lqcmyShopAction/settleAccount.action";
        SettleAccountRequestDTO mSettleAccountRequestDTO = new SettleAccountRequestDTO();
        // The amounts follow mercModel: M1 or M3 give 158, M4 gives 195 and M5 gives 198. Any
        // other model leaves both amounts unset on the request.
        if ((InitApplication.mercModel + "模式").equals("M1模式") || (InitApplication.mercModel + "模式").equals("M3模式")) {
            mSettleAccountRequestDTO.setOriginalAmount("158");
            mSettleAccountRequestDTO.setFactAmount("158");
        }else if ((InitApplication.mercModel + "模式").equals("M4模式")) {
            mSettleAccountRequestDTO.setOriginalAmount("195");
            mSettleAccountRequestDTO.setFactAmount("195");
        }else if ((InitApplication.mercModel + "模式").equals("M5模式")) {
            mSettleAccountRequestDTO.setOriginalAmount("198");
            mSettleAccountRequestDTO.setFactAmount("198");
        }
        mSettleAccountRequestDTO.setNum(1);
        mSettleAccountRequestDTO.setWholesaleRatail(5);
        SharedPreferences mSharedPreferences = getSharedPreferences("ouda.preferences", Context.MODE_PRIVATE);
        // The receiving mobile is the stored login phone; when none is stored, the empty default
        // is sent.
        String phoneNum = mSharedPreferences.getString("login_phone", "");
        mSettleAccountRequestDTO.setReceiveMobile(phoneNum);
        mSettleAccountRequestDTO.setDeliveryMethod(1);
        mSettleAccountRequestDTO.setId(null);
        mSettleAccountRequestDTO.setTgAddress("");
        mSettleAccountRequestDTO.setTgMobile("");
        mSettleAccountRequestDTO.setTgName("");
        mSettleAccountRequestDTO.setBbs("");
        // A one-element item list with id 2 and quantity 1, matching setNum(1) above.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> mHashMapOne = new HashMap<String, String>();
        mHashMapOne.put("id", "2");
        mHashMapOne.put("num", "1");
        list.add(mHashMapOne);
        mSettleAccountRequestDTO.setList(list);
        // The whole request is serialized to JSON and sent as the single requestData parameter.
        String result = MyGson.toJson(mSettleAccountRequestDTO);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", result);
        NetContent mNetContent = new NetContent(mHandler, what, params);
        // The action path given to execute reaches handleNetworkProcess as params[0].
        mNetContent.execute(action);
    }

    /**
     * 优惠细则
     */
    @OnClick(R.id.tv_arguement)
    public void arguement() {
        Intent intent = new Intent(NewHappyDeliverActivity.this, HappyDelExpActivity.class);
        intent.putExtra("imageurl2", imageUrl2);
        startActivity(intent);

    }

    /**
     * 付款
     */
    @OnClick(R.id.PayBtn)
    public void setPayBtn() {
        // An unticked box only shows a toast and sends nothing. The box starts ticked in onCreate,
        // so a tap pays unless the user has cleared it.
        if (!mCheckBox.isChecked()) {
            AppToast.showLongText(mContext, getString(R.string.reader));
        } else {
            request(HAPPY_CODE);
        }
    }

    /**
     * 网络请求
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;
        private int mType = 1;

        public NetContent(Handler mUIHandler, int type, Map<String, String> params) {
            super(mUIHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // Stores the body in result for handleResult to read afterwards. The returned status
            // is 0 when any body came back and 1 when it was null.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // Null or empty bodies end here silently, with no toast for the user.
            if (result == null || "".equals(result)) {
                return;
            }
            switch (mType) {

                case HAPPY_CODE:
                    SettleAccountResponseDTO mSettleAccountResponseDTO = (SettleAccountResponseDTO) MyGson.fromJson(mContext, result,
                            SettleAccountResponseDTO.class);
                    if (mSettleAccountResponseDTO == null) {
                        return;
                    }
                    // Only a return code of 0 opens the details screen; any other code shows the
                    // reply's message as a toast.
                    int cc = mSettleAccountResponseDTO.getRetCode();
                    if (cc == 0) {
                        Intent intent = new Intent(NewHappyDeliverActivity.this, RepaymentsDetailsActivity.class);
                        Bundle mFragmentArguments = new Bundle();
                        // Repeats the amount mapping used in request, so the details screen gets
                        // the amount that was sent; for example, M4 puts 195 in all four keys. For
                        // any other model these four keys are absent.
                        if ((InitApplication.mercModel + "模式").equals("M1模式") || (InitApplication.mercModel + "模式").equals("M3模式")) {
                            mFragmentArguments.putString("money", "158");
                            mFragmentArguments.putString("real_pay", "158");
                            mFragmentArguments.putString("price", "158");
                            mFragmentArguments.putString("priceSum", "158");
                        }else if ((InitApplication.mercModel + "模式").equals("M4模式")) {
                            mFragmentArguments.putString("money", "195");
                            mFragmentArguments.putString("real_pay", "195");
                            mFragmentArguments.putString("price", "195");
                            mFragmentArguments.putString("priceSum", "195");
                        }else if ((InitApplication.mercModel + "模式").equals("M5模式")) {
                            mFragmentArguments.putString("money", "198");
                            mFragmentArguments.putString("real_pay", "198"); //实收
                            mFragmentArguments.putString("price", "198");
                            mFragmentArguments.putString("priceSum", "198");
                        }
                        mFragmentArguments.putString("business_code", "A013");
                        mFragmentArguments.putString("business_name", "欢乐送");
                        SharedPreferences mSharedPreferences = getSharedPreferences("ouda.preferences", Context.MODE_PRIVATE);
                        String phone = mSharedPreferences.getString("login_phone", "");
                        mFragmentArguments.putString("phoneNum", phone);
                        mFragmentArguments.putInt("deal_grade", 8);
                        // The order id from the reply ties the details screen to the order just
                        // created.
                        mFragmentArguments.putString("orderNum", mSettleAccountResponseDTO.getOrderId());
                        mFragmentArguments.putString("goodsNum", "1");
                        mFragmentArguments.putString("rate", null);
                        mFragmentArguments.putString("shopName", "");
                        mFragmentArguments.putInt("settlement", 1);
                        intent.putExtras(mFragmentArguments);
                        startActivity(intent);
                    } else {
                        AppToast.showLongText(mContext, mSettleAccountResponseDTO.getRetMessage());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after the superclass teardown; the image callbacks' null checks
        // rely on this.
        ButterKnife.reset(this);
    }
}
