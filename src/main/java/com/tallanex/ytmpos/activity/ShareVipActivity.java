/*
 * Builds a QR code for a registration URL made from the build's agent number and merchant id,
 * shows it, and lets the user share or save it. onCreate sets up the top bar, requests runtime
 * permissions, encodes the URL into bitmap and attaches listeners to the image and the top-bar
 * button. It then builds mShareAction, whose board callback chooses what to send for the entry
 * tapped. The top-bar button, the image tap and share_money all open that board only when bitmap
 * exists, and a long press saves the bitmap to the gallery. showHide slides the QR panel up or
 * down and flips the arrow, keeping isOpen in step.
 */
package com.tallanex.ytmpos.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.lang.ref.WeakReference;

/**
 * 分享以及添加下级的二维码
 */
public class ShareVipActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.layout_detail)
    LinearLayout llLayout;
    @InjectView(R.id.layout_qocode)
    LinearLayout llqode;
    @InjectView(R.id.showhide)
    RelativeLayout rlShowHide;
    @InjectView(R.id.arrow)
    ImageView ivArrow;
    @InjectView(R.id.iv_qrcoce)
    ImageView ivQrcode;
    @InjectView(R.id.lookdetail)
    TextView tvLook;
    /**
     * Stays null when QR encoding fails, and every share entry point checks it before opening the
     * board.
     */
    private Bitmap bitmap;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private String url;
    /**
     * Refers to this activity; the handler and the long-press saver use it as their context.
     */
    private Activity mContext = this;
    /**
     * True while the QR panel is expanded; showHide reads it to choose a direction and flips it on
     * each call.
     */
    private Boolean isOpen = true;
    private Animation mShowAction, mHiddenAction;

    /**
     * Created without a Looper, so it binds to the thread that builds the activity, the main
     * thread, and can safely touch UI. Resource ids serve as message codes: dismiss and show the
     * progress dialog, or pass arg1 to a long toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;

                case R.id.ui_show_dialog:
                    if (mContext != null)
                        HProgress.show(mContext, null);

                    break;

                case R.id.ui_show_text:
                    if (mContext != null)
                        AppToast.showLongText(mContext, msg.arg1);

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_vip);
        // Must run before any injected field is used; mTopBar below would otherwise still be null.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        // 把当前activity 加入到程序activity管理中
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("分享中心");
        mTopBar.setRightVisible(false);
        // Runtime permission requests exist only from API 23, so older devices skip this. Request
        // code 123 comes back to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
        mTopBar.mTvRight.setText("分享");
        String agentNumber = BuildConfig.AGENT_NUNBER;
        String mercId = BuildConfig.MERC_ID;
        // With agentNumber "A1" and mercId "M2" the path is
        // "dzgResign.html?agentNumber=A1&mercId=M2", which ActionOfUrl turns into the full address
        // that is both encoded and shared.
        url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL,
                "dzgResign.html?" + "agentNumber=" + agentNumber + "&" + "mercId=" + mercId);
        try {
            // If encoding throws a WriterException, control jumps to the catch, so none of the
            // three listeners below are attached and bitmap stays null.
            bitmap = QrCodeUtils.Create2DCode(url, this, R.drawable.qr_pay);
            ivQrcode.setImageBitmap(bitmap);
            mTopBar.mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap != null) {
                        // mShareAction is only assigned near the end of onCreate, but a click can
                        // only arrive after onCreate returns, so it is set by then.
                        mShareAction.open();
                    }

                }
            });
            ivQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitmap != null) {
                        mShareAction.open();
                    }
                }
            });
            ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as consumed, so the tap listener above
                    // does not also open the share board.
                    ImageUtil.saveImageToGallery(mContext,bitmap);
                    return true;
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The listener holds the activity only through a weak reference, so pending share
        // callbacks do not keep a finished activity in memory.
        mShareListener = new CustomShareListener(this);
        // Five social platforms appear on the board. Tapping one calls the callback, which builds
        // and sends a separate ShareAction for that platform.
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // Board entries are first matched by their display word. The two copy
                        // entries only show a toast, SMS sends plain text, and every other
                        // platform shares a web link.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(ShareVipActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {

                            Toast.makeText(ShareVipActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();

                        } else if (share_media == SHARE_MEDIA.SMS) {
                            ShareAction shareActionsms = new ShareAction(ShareVipActivity.this)
                                    .withText("来自分享面板标题")
                                    .setPlatform(share_media)//传入平台
                                    .setCallback(mShareListener);//回调监听器
                            shareActionsms.share();

                        } else {

                            UMWeb web = new UMWeb(url);
                            web.setTitle("超低秒刷费率震撼来袭");//标题
                            web.setDescription("橙咬金邀请您享0.5%+3超低秒刷费率，并有机会获得超值梦想基金，……");//描述
                            // The QR bitmap doubles as the link's thumbnail, which is one reason
                            // sharing requires a non-null bitmap.
                            web.setThumb(new UMImage(ShareVipActivity.this, bitmap));
                            ShareAction shareActionweb = new ShareAction(ShareVipActivity.this)
                                    .withMedia(web)
                                    .setPlatform(share_media)//传入平台
                                    .setCallback(mShareListener);//回调监听器
                            shareActionweb.share();


                        }
                    }
                });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can complete shares that returned through
        // another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.showhide)
    public void showHide() {

        // Collapse: each TranslateAnimation moves a view up by its own height (toY of -1.0
        // relative to self) over 500 ms. It runs on both the QR panel and the toggle row.
        if (isOpen) {
            mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
            llqode.startAnimation(mHiddenAction);
            rlShowHide.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // isOpen is set to false right after the animation starts. If the user expands
                    // again before it ends, or a newer hide animation replaces mHiddenAction, this
                    // stale end is ignored so the panel is not hidden after it reopens.
                    if (isOpen || animation != mHiddenAction) {
                        return;
                    }
                    llqode.setVisibility(View.GONE);
                    tvLook.setText("点击展开");

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // rotationBy is relative, so each toggle adds 180 degrees and two toggles bring the
            // arrow back to its start.
            ViewCompat.animate(ivArrow).rotationBy(180).setDuration(500).start();
            isOpen = false;
        } else {
            // Expand: the panel is made visible before its slide starts so the movement can be
            // seen; this slide runs on llLayout, from one height above down to place.
            llqode.setVisibility(View.VISIBLE);
            mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
            llLayout.startAnimation(mShowAction);
            tvLook.setText("点击收起");
            ViewCompat.animate(ivArrow).rotationBy(180).setDuration(500).start();
            isOpen = true;
        }
    }

    /**
     * Same guard as the top-bar button: without a QR bitmap the share board is not opened.
     */
    @OnClick(R.id.share_money)
    public void share_money() {
        if (bitmap != null) {
            mShareAction.open();
        }
    }

    private static class CustomShareListener implements UMShareListener {

        /**
         * Weak so the share SDK, which keeps this listener, cannot keep the activity alive.
         * Callbacks must expect get() to return null after the activity is collected.
         */
        private WeakReference<ShareVipActivity> mActivity;

        private CustomShareListener(ShareVipActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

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
                        && platform != SHARE_MEDIA.EVERNOTE
                        ) {
                } else {
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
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
                    && platform != SHARE_MEDIA.EVERNOTE
                    ) {

            } else {

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

}
