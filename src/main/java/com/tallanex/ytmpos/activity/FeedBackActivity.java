/*
 * Screen where a merchant submits written feedback and can also upload a zipped copy of the app
 * log directory. send checks the text and posts it through NetContent. On retCode 0 it either
 * finishes the activity or, if the log checkbox is ticked, zips the logs on a worker thread and
 * then uploads all.zip through HttpMultiPart back on the UI thread. The separate send-log link
 * zips the same archive but shares it with an ACTION_SEND intent instead of uploading it. The
 * checkbox drives static AppLog flags, and mHandler turns NetContent's messages into progress
 * dialogs and toasts.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MerchantsFeedbackRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantsFeedbackResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.HttpMultipartPost;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.PathUtil;
import com.tallanex.ytmpos.utils.ZipUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {
    /**
     * Points at this activity and is used by the inner task classes and the handler for toasts and
     * dialogs.
     */
    private Context mContext = this;

    @InjectView(R.id.topbar) TopBarView mTopBar;

    @InjectView(R.id.feedbackEdit) EditText mFeedBacEdit;


    @InjectView(R.id.cb_log) CheckBox mCbLog;

    @InjectView(R.id.sendBtn) Button mSendBtn;

    private static final String TAG = "FeedBackActivity";

    /**
     * 指令码：提交反馈意见
     */
    private static final int SEND_CODE = 2;

    /**
     * 指令码：发送日志
     */
    private static final int SEND_NEXT = 3;

    /**
     * ButterKnife.inject must run before mTopBar or mCbLog is touched. The checkbox is restored
     * from the static LOG_OTHER_TMP flag, so reopening the screen shows the last choice;
     * setChecked does not trigger isSendLog because that is bound as a click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);

        mTopBar.setTitle(getResources().getString(R.string.feedback));

        if (AppLog.LOG_OTHER_TMP){
            mCbLog.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * The two ifs are independent, so any type other than SEND_CODE or SEND_NEXT sends nothing.
     * SEND_CODE passes a relative action path, which NetContent joins to POST_URL. SEND_NEXT
     * builds the full URL itself, because HttpMultiPart takes it directly.
     */
    @SuppressWarnings("unchecked")
    private void requestSend(int type) {
        if (type == SEND_CODE) {// 反馈意见
            String url = "MerchantsFeedbackAction/merchantInsert.action";

            MerchantsFeedbackRequestDTO requestDTO = new MerchantsFeedbackRequestDTO();
            requestDTO.setOpinon(mFeedBacEdit.getText().toString());
            // json格式请求数据
            String jsonData = MyGson.toJson(requestDTO);
            // The whole DTO goes to the server as JSON under the single parameter "requestData".
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsonData);

            new NetContent(mHandler, type, params).execute(url);

        }
        if (type == SEND_NEXT){
            
            String url = "fileMobileLog";
            url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL,url);
            // Each map describes one file to upload through its "path" and "name" keys. The path
            // must match zipPath in getAllLog.
            ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("path", PathUtil.ROOT + "all.zip");
            map.put("name", "all.zip");
            list.add(map);

            HttpMultiPart post = new HttpMultiPart(mContext, list, url);
            post.execute();
        }

    }

    /**
     * An empty box only shows a toast and sends nothing; text made only of spaces still passes
     * this check.
     */
    @OnClick(R.id.sendBtn)
    public void send(View view) {
        if (mFeedBacEdit.getText().toString().equals("")) {
            AppToast.showLongText(mContext, getString(R.string.feedback_judgeEdit));
        } else {
            requestSend(SEND_CODE);
        }
    }

    @OnClick(R.id.tv_send_log)
    public void sendLog() {
        // isShare true means the archive is shared through another app rather than uploaded.
        getAllLog(mContext,true);
    }

    /**
     * All three AppLog flags follow the checkbox together. They are static, so the choice outlives
     * this activity, and onCreate reads LOG_OTHER_TMP back.
     */
    @OnClick(R.id.cb_log)
    public void isSendLog(){
        if (mCbLog.isChecked()){
            AppLog.LOG_OPEN_DEBUG = true;
            AppLog.LOG_OPEN_POINT = true;
            AppLog.LOG_OTHER_TMP = true;
        }else {
            AppLog.LOG_OPEN_DEBUG = false;
            AppLog.LOG_OPEN_POINT = false;
            AppLog.LOG_OTHER_TMP = false;

        }

    }

    /**
     * Shows a non-cancellable progress prompt on the calling thread and does the zipping on a new
     * thread. It first appends the device model and Android release through AppLog.point, then
     * zips the whole APP_LOG_PATH directory into all.zip. Afterwards it either shares the archive
     * (isShare true) or uploads it through requestSend(SEND_NEXT).
     */
    public void getAllLog(final Context context,final boolean isShare) {

        HProgress.promptNoCancel(mContext,"正在收集操作信息,请稍等。。。");

        final String zipPath =  PathUtil.ROOT + "all.zip";

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AppLog.point(AppLog.PATH_LOG_All, "", Build.MODEL);
                AppLog.point(AppLog.PATH_LOG_All, "", Build.VERSION.RELEASE);

                File zipFile = new File(zipPath);
                // When no archive exists yet, AppLog.createDipPath is called on its path before
                // zipping.
                if (!zipFile.exists()){
                    AppLog.createDipPath(PathUtil.ROOT + "all.zip");
                }
                File fZip = new File(PathUtil.APP_LOG_PATH);
                try {
                    new ZipUtils().zipFiles(fZip,zipFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    HProgress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToast.showLongText(mContext, getString(R.string.upload_photo_fail));
                        }
                    });
                    return;
                }
                HProgress.dismiss();
                  if (isShare){
                      Intent share = new Intent(Intent.ACTION_SEND);
                      share.setType("application/zip");
                      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                      share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + PathUtil.ROOT + "all.zip"));
                      context.startActivity(share);
                  }else{
                      // The upload is started from the UI thread, not from this worker thread.
                      runOnUiThread(new Runnable() {

                          @Override

                          public void run() {

                              requestSend(SEND_NEXT);

                          }
                      });
                  }
            }
        });
        thread.start();
    }

    /**
     * Runs one feedback request. handleNetworkProcess sends a GET to POST_URL plus the action path
     * given to execute, with mParams. It keeps the raw reply in result and returns "0" if a reply
     * came back or "1" if it is null. handleResult parses that reply, and only the SEND_CODE type
     * is handled there.
     */
    public class NetContent extends NetAsyncTask {

        private int mType = 1;

        private String result = null;

        private Map<String, String> mParams = null;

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
        protected String handleNetworkProcess(String... params) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return (result != null) ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply is dropped here with no message.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case SEND_CODE:
                        AppLog.i(TAG, "意见反馈：" + result);
                        MerchantsFeedbackResponseDTO data = (MerchantsFeedbackResponseDTO) MyGson.fromJson(mContext, result, MerchantsFeedbackResponseDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();

                            // retCode 0 means accepted. With the box unticked the screen closes.
                            // With it ticked the screen stays open and the log upload starts, and
                            // HttpMultiPart then shows the success toast.
                            if (retCode == 0) {
                                if (!mCbLog.isChecked()){
                                    AppToast.showLongText(FeedBackActivity.this, getString(R.string.feedbacksuccess));
                                    finish();
                                }else{
                                    getAllLog(mContext,false);
                                }
                            } else {
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }

    }

    /**
     * The message codes are resource ids used as what values. ui_show_text passes arg1 to
     * showLongText, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {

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
     * Reports the result of the log upload, which the activity never finishes. An empty or null
     * reply shows the upload-failure toast, retCode 0 shows the feedback-success toast, and any
     * other code shows the server's message.
     */
    public class HttpMultiPart extends HttpMultipartPost {

        public HttpMultiPart(Context context, List<Map<String, String>> list, String requestUrl) {
            super(context, list, requestUrl);
        }

        @Override
        protected void handleResult(String result) {
            // "".equals(null) is false, so a null reply is caught by the second test and falls
            // through to the failure toast.
            if (!"".equals(result) && result != null) {
                UploadFilesResponseDTO data = (UploadFilesResponseDTO) MyGson.fromJson(mContext, result, UploadFilesResponseDTO.class);
                if (data != null) {
                    int retCode = data.getRetCode();
                    if (retCode == 0) {
                        AppToast.showLongText(FeedBackActivity.this, getString(R.string.feedbacksuccess));
                    } else {
                        AppToast.showLongText(mContext, data.getRetMessage());
                    }
                }
            } else {
                AppToast.showLongText(mContext, getString(R.string.upload_photo_fail));
            }
        }
    }
}
