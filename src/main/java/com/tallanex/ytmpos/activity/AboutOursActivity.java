/*
 * Shows one of several information screens chosen by the integer extra "display": version info
 * (0), a shareable QR code built from agent and merchant ids (2), a counselor contact card loaded
 * from the server (3) or an assist panel (4). onCreate binds the views, then sets the title and
 * view visibility for the chosen mode. In mode 3, onResume starts NetContent, whose result fills
 * the counselor name and stores the mobile and landline numbers that the dial buttons later read.
 * Cache clearing runs in DeleteTask off the UI thread, with a progress dialog and a result toast.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.GetAgentInfoResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.ConfigManager;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;
import java.util.Map;

/**
 * 版权信息
 */
public class AboutOursActivity extends BaseActivity {
    // topbar
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.tv_title)
    TextView mTv_title;
    @InjectView(R.id.tv_info)
    TextView mTv_info;

    @InjectView(R.id.iv_qrcoce)
    ImageView mIvQrCode;
    @InjectView(R.id.rv_username)
    RelativeLayout mRvUserName;
    @InjectView(R.id.tv_share_qrcoce)
    TextView mShareQrcoce;

    @InjectView(R.id.counselor)
    LinearLayout mCounselor;
    @InjectView(R.id.tv_counselor_name)
    TextView mTvCounselorName;
    @InjectView(R.id.tv_counselor_mobile_phone)
    TextView mTvCounselorMobilePhone;
    @InjectView(R.id.tv_counselor_phone)
    TextView mTvCounselorPhone;
    @InjectView(R.id.info_tv_username)
    TextView minfo_tv_username;
    @InjectView(R.id.company_phone)
    LinearLayout mCompany_phone;
    @InjectView(R.id.layout_assist)
    LinearLayout mAssist;

    // context
    private Activity mContext = this;
    /**
     * Mode read from the "display" extra in onCreate; onResume checks it again to decide whether
     * to fetch counselor info.
     */
    private int display;
    /**
     * The landline and mobile numbers stay null until a successful counselor request fills them.
     * Until then the dial buttons do nothing, because telPhone ignores empty input.
     */
    private String phoneNum;
    private String mobilePhoneNum;
    /**
     * Cleared only when the counselor request returns retCode 0. While it stays true, every
     * onResume in mode 3 repeats the request, for example after a failed load and a return from
     * another screen.
     */
    private boolean isFirstInto = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_ours);
        // Must run after setContentView so the layout's views exist, and before any view field
        // below is used.
        ButterKnife.inject(this);


        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);


        // Defaults to 0, the version screen, when the extra is absent. Values other than 0, 2, 3
        // and 4, including 1, skip every branch and leave the layout as inflated.
        display = getIntent().getIntExtra("display", 0);

        if (display == 0) {

            mTopBar.setTitle(getResources().getString(R.string.copyright));

            String versionName = ConfigManager.getVersionName();
            mTv_info.setText(getString(R.string.version) + getString(R.string.app_name) + "(" + versionName + ")");

        }
        if (display == 2) {

            mTopBar.setTitle(getResources().getString(R.string.qrcode));
            mTv_info.setVisibility(View.GONE);
            mCompany_phone.setVisibility(View.GONE);
            mRvUserName.setVisibility(View.VISIBLE);
            mShareQrcoce.setVisibility(View.VISIBLE);
            minfo_tv_username.setText(BuildConfig.CREATE_NAME);
            mTv_title.setText("");

            final String agentNumber = getIntent().getStringExtra("agent_number");
            String mercId = getIntent().getStringExtra("merc_id");


            // Both ids are needed; if either extra is missing or empty, no QR code is made and the
            // image is hidden.
            if (TextUtils.isEmpty(agentNumber) || TextUtils.isEmpty(mercId)) {
                AppToast.showLongText(mContext, "产生二维码失败");
                mIvQrCode.setVisibility(View.GONE);
            } else {

                // The QR content is a page address on POST_URL that carries both ids as query
                // parameters, for example agentNumber=A1&mercId=M9.
                String url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, "dzgResign.html?agentNumber=" + agentNumber + "&mercId=" + mercId);
                Bitmap bitmap = null;

                try {
                    // If encoding throws WriterException, the catch below skips showing the image,
                    // writing the file and attaching the share listener.
                    bitmap = QrCodeUtils.Create2DCode(url, this, R.drawable.qr_pay);
                    mIvQrCode.setImageBitmap(bitmap);

                    ImageUtil imageUtil = new ImageUtil();
                    // The bitmap is written to a file once, here, and the path is captured, so
                    // each tap shares that same file without encoding again.
                    final String filePath = imageUtil.createFile(bitmap, this);

                    mIvQrCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The saved file is turned into a file Uri and passed as EXTRA_STREAM
                            // for the receiving app to read.
                            Uri uri = Uri.fromFile(new File(filePath));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(shareIntent);
                        }
                    });
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the counselor card is shown here; its text arrives later from the request started
        // in onResume.
        if (display == 3) {
            mTopBar.setTitle(getResources().getString(R.string.server_counselor));
            mCounselor.setVisibility(View.VISIBLE);
            mTv_info.setVisibility(View.GONE);
            mIvQrCode.setVisibility(View.GONE);
            mTv_title.setVisibility(View.GONE);
            mCompany_phone.setVisibility(View.GONE);
        }
        if (display == 4) {
            mTopBar.setTitle(getResources().getString(R.string.assist));
            mAssist.setVisibility(View.VISIBLE);
            mTv_info.setVisibility(View.GONE);
            mIvQrCode.setVisibility(View.GONE);
            mTv_title.setVisibility(View.GONE);
            mCompany_phone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, until a successful response clears
        // isFirstInto.
        if (isFirstInto && display == 3) {
            request(1);
        }


    }


    /**
     * 公司电话
     */

    @OnClick(R.id.company_phone)
    void companyPhone() {
        // Fixed company number, dialled through the same empty check as the counselor numbers.
        telPhone("400-0000000");
    }


    /**
     * 客户经理号码：
     */

    @OnClick(R.id.counselor_mobile_phone)
    void counselorMobilePhone() {
        // Reads the value stored by handleResult; before a successful request it is null and
        // telPhone returns without action.
        telPhone(mobilePhoneNum);
    }


    /**
     * 座机号码：
     */

    @OnClick(R.id.counselor_phone)
    void counselorPhone() {
        telPhone(phoneNum);
    }

    /*
    打开协助页面
     */
    @OnClick(R.id.change)
    void change() {

        Intent intent = new Intent(this, AssistActivity.class);
        // AssistActivity receives display 0 as its own mode extra.
        intent.putExtra("display", 0);
        startActivity(intent);
    }

    /**
     * 清理缓存
     */

    @OnClick(R.id.clear_cache)
    public void clean() {

        // An AsyncTask instance can run only once, so each tap creates a new task; doInBackground
        // never reads the empty-string parameter.
        DeleteTask delTask = new DeleteTask();
        delTask.execute("");


    }

    class DeleteTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

            // The progress dialog cannot be cancelled and stays up until onPostExecute dismisses
            // it.
            HProgress.promptNoCancel(mContext, "正在删除缓存文件，请稍后。。。。。。");
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "fail";
            try {
                // Runs on a worker thread. Any exception from the cleanup is swallowed and leaves
                // result as "fail", so the user sees only the failure toast.
                FileManager.clean(mContext);
                result = "success";
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            HProgress.dismiss();
            if ("success".equals(result)) {
                AppToast.showLongText(mContext, "删除成功，请退出应用后，清理内存，重启应用");

            } else {
                AppToast.showLongText(mContext, "删除失败");
            }
        }
    }


    //####################################


    /**
     * 拨打电话
     *
     * @param num 电话号码
     */
    private void telPhone(String num) {
        if (TextUtils.isEmpty(num)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + num));
        startActivity(intent);
    }

    private void request(int displayId) {

        // Fetches agent info with a null params map; displayId becomes NetContent's type, which
        // handleResult here does not consult.
        new NetContent(mHandler, displayId, null).execute("commonAction/getAgentInfo.action");
    }

    /**
     * Receives UI message ids on the handler given to NetContent. It shows a toast built from
     * arg1, or shows or dismisses the progress dialog, and only while mContext is non-null for the
     * first two.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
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
                default:
                    break;
            }
        }
    };

    public class NetContent extends NetAsyncTask {

        private String result;
        private int mType = 1;
        private Map<String, String> mParams;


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
        protected String handleNetworkProcess(String... p) throws Exception {
            // GET on POST_URL with the action path from execute as p[0]. The body is kept in
            // result for handleResult; the return is "0" when a body came back and "1" otherwise.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, p[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            GetAgentInfoResponseDTO dataValidation;

            // A null or empty body, or a body that parses to null, is ignored with no message;
            // only a parsed response reaches the retCode switch.
            if (result != null && !"".equals(result)) {
                dataValidation = (GetAgentInfoResponseDTO) MyGson.fromJson(
                        mContext, result, GetAgentInfoResponseDTO.class);
                if (dataValidation != null) {
                    int retCode = dataValidation.getRetCode();
                    switch (retCode) {
                        case 0:
                            // Marks the load done so later resumes skip the request. Each field
                            // below is set only when non-empty, so a missing value keeps the text
                            // the layout already had.
                            isFirstInto = false;
                            if (!TextUtils.isEmpty(dataValidation.getAgentName()))
                                mTvCounselorName.setText(getString(R.string.counselor_name)+"\t"+dataValidation.getAgentName());
                            if (!TextUtils.isEmpty(dataValidation.getPhoneNum())) {
                                // Stored for counselorMobilePhone; the label puts a tab between
                                // the caption and the number.
                                mobilePhoneNum = dataValidation.getPhoneNum();
                                mTvCounselorMobilePhone.setText(getString(R.string.counselor_mobile_phone_num) +"\t"+mobilePhoneNum);
                            }
                            if (!TextUtils.isEmpty(dataValidation.getLandlineNum())) {
                                phoneNum = dataValidation.getLandlineNum();
                                mTvCounselorPhone.setText(getString(R.string.counselor_phone_num)+"\t" + phoneNum);
                            }
                            break;
                        default:
                            // Any non-zero code shows the server's message and leaves isFirstInto
                            // true, so the next resume retries.
                            AppToast.showLongText(mContext, dataValidation.getRetMessage());
                                 break;
                    }
                }
            }
        }
    }
}
