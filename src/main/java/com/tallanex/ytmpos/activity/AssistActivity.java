/*
 * Hosts a web view that opens one page, chosen by the integer "display" intent extra, with a
 * top-bar button that reloads it. The chrome client turns the page's file-input requests into a
 * dialog offering camera or gallery, and keeps the pending web callback in one of two fields.
 * onActivityResult or the cancel listener later answers that callback and clears it. The web view
 * client hands two payment URL prefixes to external apps, and the back key walks web history
 * before finishing.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.LPhone;
import com.tallanex.ytmpos.widget.ProgressWebView;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;

public class AssistActivity extends BaseActivity {
    private Context mContext = this;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.home_web)
    ProgressWebView home_web;

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CHOOSE = 2;
    /**
     * Pending single-file callback from the older file-chooser overloads; null means no request is
     * waiting, and only one is kept at a time.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with an array, or with null on
     * cancel or failure, and then cleared.
     */
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * Where the camera is told to write its photo; both result handlers read it back, because the
     * returned intent is not used for camera results.
     */
    private Uri cameraUri;

    private static final int TICKET_CODE = 0x04; //火车票
    private static final int PLANE_CODE = 0x05;  //飞机票
    private static final int CREDIT_CODE = 0x06; // 信用卡申请
    private static final int FLZX_CODE = 0x08; // 法律咨询
    private static final int PAIPAI_CODE = 0x09;// 拍拍贷
    private static final int QUCIK_CONSUME_CODE = 0x0a; //马上金融
    private static final int BANK_LIMIT_CODE = 0x0b; //银行及限额
    private static final int MANAGE_PAIPAI_CODE=0x0c; //理财
    private static final int LOAN_NIWODAI_CODE=0x0d; //你我贷
    private static final int LOAN_STUDENT_CODE=0x0e; //学生贷
    private static final int LOAN_WHITE_COLLAR_CODE=0x0f; //白领贷
    private static final int INSURANCE=0x10; //易保险
    private static final int UZU=0x11; //U族
    private static final int PHONE=0x12; //手机贷
    private static final int QIANMI=0x13; //钱米钱包
    private static final int MEITUAN=0x14; //美团
    private static final int JINGDONG=0x15; //京东
    private static final int TONGCHENG=0x16; //同城旅游
    private static final int POLICY=0x17; //隐私政策

    private static final int NOTICE_CODE = 0x07;  //打开传入的链接

    /**
     * Sets up the top bar and web view, then loads a page chosen by the "display" extra; a missing
     * extra gives -1, which reaches the default case and leaves the view empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_layout);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getString(R.string.app_name));
        mTopBar.setRightText("刷新");
        // The top bar's right text acts as a refresh button that reloads whatever page is
        // currently shown.
        mTopBar.getmTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_web.reload();
            }
        });
        home_web.getSettings().setUseWideViewPort(true);
        home_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        home_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        home_web.getSettings().setDisplayZoomControls(false);
        home_web.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        home_web.getSettings().setAllowFileAccess(true); // 允许访问文件
        home_web.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        home_web.getSettings().setSupportZoom(true); // 支持缩放
        home_web.getSettings().setLoadWithOverviewMode(true);
        home_web.getSettings().setDomStorageEnabled(true);
        home_web.getSettings().setBlockNetworkImage(false);
        home_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        home_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        home_web.getSettings().setDisplayZoomControls(false);
        home_web.getSettings().setAllowFileAccess(true); // 允许访问文件
        home_web.getSettings().setDatabaseEnabled(true);
        home_web.getSettings().setDomStorageEnabled(true);
        home_web.getSettings().setSaveFormData(true); // 保存表单数据
        // Both clients are inner classes, so they read and write this activity's callback fields
        // and progress bar directly.
        home_web.setWebViewClient(new MyWebViewClient());
        home_web.setWebChromeClient(new MyWebChromeClient());
        Intent intent = getIntent();
        int display = intent.getIntExtra("display", -1);
        switch (display) {
            case TICKET_CODE:
                mTopBar.setTitle("火车票");
                // This page needs the merchant id as a token; when it is empty, nothing is loaded
                // and only a toast is shown.
                String rec = BuildConfig.MERC_ID;
                if(!TextUtils.isEmpty(rec)){
                    home_web.loadUrl("http://wx.17u.cn/traincooperators?RefId=98106537&token=" + BuildConfig.MERC_ID);
                }else{
                    AppToast.showLongText(mContext, "商户编号无效");
                }
                break;
            case PLANE_CODE:
                mTopBar.setTitle("飞机票");
                home_web.loadUrl("http://m.ly.com/flightnew/?refid=98106537");
                break;
            case CREDIT_CODE:
                mTopBar.setTitle("信用卡申请");
                home_web.loadUrl("http://portal.example:8001/ky_pms/creditapply.jsp");
                break;
            // Unlike the other cases, this one keeps the app-name title and loads the caller's URL
            // only if isWebUrl accepts it; otherwise the view stays blank.
            case NOTICE_CODE:
                String url = intent.getStringExtra("targetUrl");
                if (isWebUrl(url)) {
                    home_web.loadUrl(url);
                }
                break;
            case FLZX_CODE:
                mTopBar.setTitle("法律咨询");
                home_web.loadUrl("http://portal.example:8001/ky_pms/falvzixun.jsp");
                break;
            case PAIPAI_CODE:
                mTopBar.setTitle("拍拍贷");
                home_web.loadUrl("http://m.ppdai.com/landingcpsnew.html?regsourceid=yunshangpingtai");
                break;
            case QUCIK_CONSUME_CODE:
                mTopBar.setTitle("马上金融");
                home_web.loadUrl("http://c.msxf.com/80008068-2-1");
                break;
            case BANK_LIMIT_CODE:
                mTopBar.setTitle("银行及限额");
                home_web.loadUrl("file:///android_asset/cat_bank.html");
                break;
            case MANAGE_PAIPAI_CODE:
                mTopBar.setTitle("理财");
                home_web.loadUrl("https://www.mszxyh.com/wapserver/outer/index.html?ChannelId=mszx02489&seq=DZZH_20180326132709&Page=ryb");
                break;
            case LOAN_NIWODAI_CODE:
                mTopBar.setTitle("你我贷");
                home_web.loadUrl("https://ka.niwodai.com/loans-mobile/?nwd_ext_aid=3000002475451772&source_id=");
                break;
            case LOAN_STUDENT_CODE:
                mTopBar.setTitle("学生贷");
                home_web.loadUrl("https://m.nonobank.com/mxdsite/mxdwxsite/borrow.html?an_id=2360");
                break;
            case LOAN_WHITE_COLLAR_CODE:
                mTopBar.setTitle("白领贷");
                home_web.loadUrl("https://m.nonobank.com/mxdsite/landing/?isSchool=true&userStatus=whiteCollar&am_id=2360");
                break;
            case INSURANCE:
                mTopBar.setTitle("易保险");
                home_web.loadUrl("http://portal.example:8001/insurance/Insurance.html");
                break;
            case UZU:
                mTopBar.setTitle("U族");
                home_web.loadUrl("https://m.u-zu.com/?channel=u-rongb-llcs");
                break;
            case PHONE:
                mTopBar.setTitle("手机贷");
                home_web.loadUrl("https://m.shoujidai.com/?channel=rongbang-llcs");
                break;
            case QIANMI:
                mTopBar.setTitle("钱米钱包");
                home_web.loadUrl("http://91qianmi.com/bmember/imgregister.xhtm?inviteCode=A976811");
                break;
            case MEITUAN:
                mTopBar.setTitle("美团");
                home_web.loadUrl("http://r.union.meituan.com/link/bora6u");
                break;
            case JINGDONG:
                mTopBar.setTitle("京东");
                home_web.loadUrl("https://m.jd.com/");
                break;
            case TONGCHENG:
                mTopBar.setTitle("同程旅游");
                home_web.loadUrl("https://m.ly.com/?refid=282195789");
                break;
            case POLICY:
                mTopBar.setTitle("隐私政策");
                home_web.loadUrl("http://docs.example/hk_upload/page/yitongzhengce.html");
                break;
            // The literal codes 24, 0, 1 and 3 have no named constant; each sets its own title and
            // page like the named cases do.
            case 24:
                mTopBar.setTitle("服务协议");
                home_web.loadUrl("http://docs.example/hk_upload/page/Interpret.html");
                break;
            case 0:
                mTopBar.setTitle("辅助功能");
                home_web.loadUrl("http://portal.example:8001/ky_pms/change.jsp");
                break;
            case 1:
                mTopBar.setTitle("用户须知");
                //用户须知
                home_web.loadUrl("http://docs.example/hk_upload/page/user.html");
                break;
            case 3:
                mTopBar.setTitle("业务规则");
                home_web.loadUrl("http://portal.example:8001/ky_pms/yewuguize.jsp");
                break;

            default:
                break;
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Entry point for every file request from the page; it must end with either a result or a
     * cancel, or the callback guards in the chrome client keep blocking later requests.
     */
    private void selectImage() {

        if (!LPhone.sdcard()) {
            AppToast.showLongText(mContext, "SD卡读写失败");
            // Without a usable SD card, the cancel listener is run directly with no dialog, so the
            // waiting callback receives null and is cleared.
            new ReOnCancelListener().onCancel(null);
            return;
        }
        final String[] selectPicTypeStr = {"拍照", "图库"};

        // Back or an outside tap cancels the dialog and fires ReOnCancelListener; picking an item
        // only dismisses it, and the answer then comes through onActivityResult.
        new AlertDialog.Builder(this).setOnCancelListener(new ReOnCancelListener())
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCamera();// 拍照
                                break;
                            case 1:
                                chosePicture();// 图库
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    // 打开图库
    private void chosePicture() {
        // Asks for any image from external media and wraps the request in a system chooser; the
        // result arrives under REQUEST_CHOOSE.
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQUEST_CHOOSE);
    }

    /**
     * 在选择图片之后调用
     */
    private Uri afterChosePic(Intent data) {
        // Returns the chosen content URI only when the intent carries one whose path part is
        // non-null; every other case gives null, which the caller passes on as "nothing chosen".
        if (data != null && data.getData() != null) {
            String thePath = data.getData().getPath();
            if (thePath != null) {
                return data.getData();
            }
        }
        return null;
    }

    /*
     * 打开相机
     */
    private void openCamera() {
        // Builds a unique file name from the current time, for example a cache path ending in
        // "/webview/Images/1234.jpg", and creates its parent folders when the file is not there
        // yet.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imageFilePath = FileManager.getImageCacheDirPath(this) + "/webview/Images/" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imageFilePath);
        if (!imageFile.exists()) {
            File vDirPath = imageFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        // Stored before the camera starts, because the result handlers read this field once
        // control comes back to the activity.
        cameraUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Both callback fields are checked, so whichever chooser path is waiting gets the answer; a
     * cancelled or failed result still delivers null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (mUploadMessagesAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }

        // Any result that is not RESULT_OK leaves uri null, so the page's input is told nothing
        // was picked.
        if (mUploadMessage != null) {
            Uri uri = null;
            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                uri = cameraUri;
            }

            if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
                uri = afterChosePic(intent);
            }

            mUploadMessage.onReceiveValue(uri);
            // Clearing the field lets openFileChooser accept the next request.
            mUploadMessage = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Answers every waiting callback with null and clears it; it is used both by dialog cancel and
     * by the SD-card failure path in selectImage.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
                mUploadMessagesAboveL = null;
            }
        }

    }

    /**
     * Builds a one-element array from the camera file or from the gallery intent's data string; on
     * failure or cancel it delivers null. The caller only invokes it while mUploadMessagesAboveL
     * is non-null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            results = new Uri[]{cameraUri};
        }

        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    /**
     * Drives the progress bar and takes file-input requests from the page, storing the callback
     * for the activity's result handlers.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value, such as 40, makes it visible again if
            // hidden and sets it to that value.
            if (newProgress == 100) {
                home_web.getProgressbar().setVisibility(View.GONE);
            } else {
                if (home_web.getProgressbar().getVisibility() == View.GONE) {
                    home_web.getProgressbar().setVisibility(View.VISIBLE);
                }
                home_web.getProgressbar().setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * A second request that arrives while one is still waiting is ignored, so the first
         * callback stays the one that gets answered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();
        }

        /**
         * The other two overloads funnel into the two-argument form; the accept type and capture
         * values are not used to filter the choice.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Returning true tells the web view this request is handled here; if one is already
         * waiting, the new callback is answered with null at once so it is not left hanging.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadMessagesAboveL != null) {
                filePathCallback.onReceiveValue(null);
            } else {
                mUploadMessagesAboveL = filePathCallback;
                selectImage();
            }
            return true;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }

        /**
         * URLs with either of the two payment prefixes are opened through an ACTION_VIEW intent
         * for an installed app, and true stops the web view from loading them itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    flag = true;
                } catch (Exception e) {
                    // When no app can take the intent, a toast is shown and false is returned, so
                    // the web view goes on with the URL.
                    AppToast.showLongText(AssistActivity.this, "调用支付软件失败，请确定是否安装此支付软件");
                }
            }
            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * Back first steps through the web view's history and consumes the key; with no history left
     * the activity finishes, and the key still reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (home_web.canGoBack()) {
                home_web.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
