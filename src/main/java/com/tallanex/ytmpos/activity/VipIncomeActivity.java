/*
 * Shows a member's VIP earnings and lets them share an invitation link. Each onResume calls
 * requestInfo, whose NetContent task fetches JSON in handleNetworkProcess; handleResult then fills
 * the injected text views or toasts the server's message. mHandler receives the task's dialog and
 * text messages. share_vip stores the invitation URL and its QR bitmap in the url and bitmap
 * fields, then opens the share board built in onCreate, whose callback reads those fields. The
 * board therefore has to open only after both are set, which share_vip ensures.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.InComeDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VipIncomeActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.join_time)
    TextView tvJoinTime;
    @InjectView(R.id.rights_day)
    TextView tv_rights;
    @InjectView(R.id.tv_left_day)
    TextView tvLeft;
    @InjectView(R.id.money)
    TextView tvMoney;
    @InjectView(R.id.vip_invite)
    TextView vipInvite;
    /**
     * Points at this activity and serves as the Context for the progress dialog, toasts and JSON
     * parsing.
     */
    private Activity mContext = this;
    private static final int INCOMECODE = 1;
    /**
     * Created once in onCreate with its platform list and board callback; share_vip only calls
     * open on it.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Invitation link set by share_vip and read by the board callback as the shared web page. It
     * is null until share_vip succeeds, but the board only opens after it is set.
     */
    private String url;
    /**
     * QR code of url, used as the thumbnail of the shared web page.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_income);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("会员收益");
        mTopBar.setRightVisible(false);
        mTopBar.mIvRight.setImageResource(R.drawable.member_notes);
        mTopBar.mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MemberNoteActivity.class));
            }
        });
        mShareListener = new CustomShareListener(this);
        // The board offers only the five listed platforms, and a tap on any of them goes to the
        // callback below.
        mShareAction = new ShareAction(VipIncomeActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,  SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The two copy buttons are matched by their display word and only show a toast. An
                // SMS target shares plain text. Every other platform shares a web page built from
                // url, a fixed title and description, and bitmap as the thumbnail.
                if(snsPlatform.mShowWord.equals("umeng_sharebutton_copy")){
                    Toast.makeText(VipIncomeActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                }else if(snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")){
                    Toast.makeText(VipIncomeActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                } else if(share_media ==SHARE_MEDIA.SMS){
                    new ShareAction(VipIncomeActivity.this).withText("来自分享面板标题")
                            .setPlatform(share_media).setCallback(mShareListener).share();
                }else {
                    // url and bitmap hold the values from the last successful share_vip call.
                    UMWeb web = new UMWeb(url);
                    web.setTitle("超低秒刷费率震撼来袭");
                    web.setDescription("橙咬金邀请您享0.5%+3超低秒刷费率，去注册体验吧");
                    web.setThumb(new UMImage(VipIncomeActivity.this, bitmap));
                    new ShareAction(VipIncomeActivity.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener).share();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once in onCreate, so the figures are fetched again each
        // time the user comes back to this screen, for example from MyVictoryActivity.
        requestInfo(INCOMECODE);
    }

    /**
     * Only INCOMECODE is handled; any other type sends nothing.
     */
    private void requestInfo(int type) {
        String url;
        if (type == INCOMECODE) {
            url = "pmsVipTransInfoAction/earningsPort.action";
            // 封装参数
            InComeDTO requestDTO = new InComeDTO();
            // A merchant id set in BuildConfig.MERC_ID takes precedence. When it is null or empty,
            // the id stored under login_mercid is used instead.
            if(!TextUtils.isEmpty(BuildConfig.MERC_ID)) {
                requestDTO.setMercId(BuildConfig.MERC_ID);
            } else {
                requestDTO.setMercId(BuildConfig.getSharedPreferences("login_mercid"));
            }

            // The DTO goes to the server as JSON inside a single requestData parameter.
            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(url);

        }

    }

    /**
     * Carries the type and parameters for one request. handleNetworkProcess stores the response
     * text in result for handleResult to read, and mType selects how that text is parsed.
     */
    public class NetContent extends NetAsyncTask {

        private Map<String, String> mParams;
        private String result;
        private int mType = INCOMECODE;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mType = type;
            mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... urls) throws Exception {
            // The raw response is kept in result; the returned "0" or "1" only reports whether any
            // text came back.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null or empty response changes nothing on screen. So does a body that parses to
            // null.
            if (result != null && !"".equals(result)) {

                switch (mType) {
                    case INCOMECODE: {
                        InComeDTO data = (InComeDTO) MyGson.fromJson(VipIncomeActivity.this.mContext, result, InComeDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                // A missing renewal time shows a placeholder date pattern instead
                                // of leaving the label bare.
                                if (!TextUtils.isEmpty(data.getRenewTime())) {
                                    tvJoinTime.setText("入会时间：" + data.getRenewTime());
                                } else {
                                    tvJoinTime.setText("入会时间：yyyy-mm-dd");
                                }
                                tv_rights.setText("累计享特权：" + data.getDuration() + "天");
                                tvLeft.setText(data.getCountDown());
                                // Only the earnings amount is reformatted, through
                                // FormatTools.getFormatAmt; the other fields are shown as the
                                // server sends them.
                                tvMoney.setText(FormatTools.getFormatAmt(data.getVipEarnings()));
                                vipInvite.setText(data.getVipInvite());


                            } else {
                                // Any nonzero retCode shows the server's message and leaves the
                                // previous values on screen.
                                AppToast.showLongText(VipIncomeActivity.this.mContext, data.getRetMessage());
                            }
                        }

                    }
                    break;

                }

            }
        }

    }

    /**
     * Receives the UI messages of NetContent: show or hide the progress dialog, or toast the int
     * argument carried in arg1.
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
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }

        ;
    };

    @OnClick(R.id.my_victory)
    public void my_victory(){
        startActivity(new Intent(mContext,MyVictoryActivity.class));
    }

    @OnClick(R.id.share_vip)
    public void share_vip(){
        String agentNumber = BuildConfig.AGENT_NUNBER;
        String mercId = BuildConfig.MERC_ID;
        // The link needs both the agent number and the merchant id. If either is empty, nothing
        // happens and the board stays closed.
        if (!TextUtils.isEmpty(agentNumber)&&!TextUtils.isEmpty(mercId)) {
            // Example: agent number A and merchant id M give the path
            // dzgResign.html?agentNumber=A&mercId=M, which ActionOfUrl.getURL combines with the
            // POST_URL base.
            url=ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL,"dzgResign.html?agentNumber=" + agentNumber + "&mercId=" + mercId);
            try {
                // The QR code encodes the link together with the qr_pay drawable. The board opens
                // only when a bitmap was produced, so its callback always has a thumbnail. An
                // encoding failure is only printed, and the board stays closed.
                bitmap = QrCodeUtils.Create2DCode(url, this, R.drawable.qr_pay);
                if(bitmap!=null) {
                    mShareAction.open();
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Empty override: permission results are ignored here, and super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share library can complete platform flows started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a pending share callback
     * does not keep the activity from being collected.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<VipIncomeActivity> mActivity;

        private CustomShareListener(VipIncomeActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Neither branch has any effect.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // For platforms outside this excluded list, the error message is logged when a
            // throwable is given; all other errors are ignored.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                if (null != t) {
                    AppLog.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }
}
