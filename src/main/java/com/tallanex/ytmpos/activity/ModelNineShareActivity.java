/*
 * Shows a share screen with an optional background image and a QR code for a registration link,
 * and opens a social share board from either the top-bar right text or the bottom button. onCreate
 * inflates the layout, injects the views and sets up the top bar, then calls loadBackground and
 * initShare in turn. initShare builds the url, the QR bitmap and the ShareAction that both click
 * handlers open. The board callback turns the chosen platform into a share that reuses the url and
 * the QR bitmap, reporting to a CustomShareListener.
 */
package com.tallanex.ytmpos.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.lang.ref.WeakReference;

public class ModelNineShareActivity extends BaseActivity {

    /**
     * Receives the outcome of both kinds of share started from the board; it is created once in
     * initShare.
     */
    private UMShareListener mShareListener;
    /**
     * This board is opened by both the top-bar text and the button, and it stays null until
     * initShare has run inside onCreate.
     */
    private ShareAction mShareAction;
    @InjectView(R.id.topBarView)
    TopBarView mTopBar;
    @InjectView(R.id.iv_qrcode)
    ImageView ivQrCode;
    @InjectView(R.id.share_bg)
    ImageView share_bg;

    /**
     * Holds the QR code for url; it stays null if Create2DCode2 throws, and is still handed to
     * UMImage as the share thumbnail.
     */
    private Bitmap bitmap;
    /**
     * Holds the registration link built in initShare; the QR code and the shared web page both use
     * it.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_nine_two);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("分享中心");
        mTopBar.mTvRight.setText("分享");
        // The right-hand top-bar text opens the same share board as the bottom button.
        mTopBar.mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShareAction.open();
            }
        });

        loadBackground();
        initShare();
    }

    /**
     * Loads the image named by InitApplication.image into share_bg without using the disk cache.
     * When that value is null or empty, the layout's own background stays.
     */
    public void loadBackground(){
        if(InitApplication.image!=null && !"".equals(InitApplication.image)){
            Glide.with(this)
                    .load(InitApplication.image).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()
                    .into( share_bg);//显示图片
        }
    }

    @OnClick(R.id.button)
    public void shareModelNine(){
        mShareAction.open();
    }

    public void initShare(){

        if(Build.VERSION.SDK_INT>=23){
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            ActivityCompat.requestPermissions(this,mPermissionList, 123);
        }

        // With agent number A and merchant id M, url comes from ActionOfUrl.getURL with the
        // POST_URL action and the path cyjResign.html?agentNumber=A&mercId=M.
        String agentNumber = BuildConfig.AGENT_NUNBER;
        String mercId = BuildConfig.MERC_ID;
        url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, "cyjResign.html?" + "agentNumber=" + agentNumber + "&mercId=" + mercId);

        // The QR code is made before the board is built because the web share below reads bitmap
        // for its thumbnail. A failure only prints the stack trace and leaves ivQrCode unchanged.
        try {
            bitmap = QrCodeUtils.Create2DCode2(url,ModelNineShareActivity.this,R.drawable.qr_pay);
            ivQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mShareListener = new CustomShareListener(this);
        // The board lists five platforms and does not share by itself; the callback below decides
        // what each platform receives.
        mShareAction = new ShareAction(ModelNineShareActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // The two copy buttons are matched by the platform's mShowWord and only
                        // show a toast, while SMS is matched by its SHARE_MEDIA value and sends
                        // plain text instead of a link.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(ModelNineShareActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(ModelNineShareActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        }else if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(ModelNineShareActivity.this).withText("来自分享面板标题").setPlatform(share_media)
                                    .setCallback(mShareListener).share();

                        }  else {
                            // Every other platform gets a web card with url as the link, a fixed
                            // title and description, and the QR bitmap as its thumbnail.
                            UMWeb web = new UMWeb(url);
                            web.setTitle("超低秒刷费率震撼来袭");
                            web.setDescription("示例钱包邀请您享0.52%+3超低秒刷费率，并有机会获得超值梦想基金，……");
                            UMImage image = new UMImage(ModelNineShareActivity.this,bitmap);
                            web.setThumb(image);

                            new ShareAction(ModelNineShareActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener).share();
                        }
                    }
                });
    }

    /**
     * Holds the activity only through a WeakReference, so a share callback that arrives after the
     * screen closes does not keep the activity reachable. None of its four handlers takes any
     * visible action.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<ModelNineShareActivity> mActivity;

        private CustomShareListener(ModelNineShareActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if(platform.name().equals("WEIXIN_FAVORITE")){
            }else{
                if( platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS
                        && platform!=SHARE_MEDIA.EMAIL
                        && platform!=SHARE_MEDIA.FLICKR
                        && platform!=SHARE_MEDIA.FOURSQUARE
                        && platform!=SHARE_MEDIA.TUMBLR
                        && platform!=SHARE_MEDIA.POCKET
                        && platform!=SHARE_MEDIA.PINTEREST

                        && platform!=SHARE_MEDIA.INSTAGRAM
                        && platform!=SHARE_MEDIA.GOOGLEPLUS
                        && platform!=SHARE_MEDIA.YNOTE
                        && platform!=SHARE_MEDIA.EVERNOTE){
            }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if( platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS
                    && platform!=SHARE_MEDIA.EMAIL
                    && platform!=SHARE_MEDIA.FLICKR
                    && platform!=SHARE_MEDIA.FOURSQUARE
                    && platform!=SHARE_MEDIA.TUMBLR
                    && platform!=SHARE_MEDIA.POCKET
                    && platform!=SHARE_MEDIA.PINTEREST

                    && platform!=SHARE_MEDIA.INSTAGRAM
                    && platform!=SHARE_MEDIA.GOOGLEPLUS
                    && platform!=SHARE_MEDIA.YNOTE
                    && platform!=SHARE_MEDIA.EVERNOTE){
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

}
