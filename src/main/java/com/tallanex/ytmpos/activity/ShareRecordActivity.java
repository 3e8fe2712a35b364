/*
 * Loads and lists share records. onCreate sets up the top bar and immediately calls request, which
 * wraps a one-entry JSON map under requestData and runs NetContent. Its handleResult parses
 * ShareRecordDTO and, when retCode is "0", binds the returned merchant list to listView through a
 * new ShareRecordAdapter; otherwise it shows the server message. mHandler handles the
 * progress-dialog and text messages posted by the task.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.ShareRecordAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.ShareRecordDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRecordActivity extends BaseActivity {

    @InjectView(R.id.topBarView)
    TopBarView topBarView;
    @InjectView(R.id.listView)
    ListView listView;
    private ShareRecordAdapter adapter;
    private List<ShareRecordDTO.mercListDTO> list;
    private String url;
    private Context  mContext=this;

    /**
     * Message ids other than the three handled below are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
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
                        // arg1 is passed straight to showLongText, as in the settlement screen.
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_nine_three);
        ButterKnife.inject(this);
        topBarView.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        topBarView.setTitle("分享记录");
        request();
    }

    public void request(){
        url = "pmsMerchantInfoAction/mercActiveDetail.action";
        Map<String, String> map = new HashMap<String, String>();
        // The phone value comes from BuildConfig.CREATE_NAME rather than from anything entered on
        // this screen.
        map.put("mobilePhone", BuildConfig.CREATE_NAME);
        String jsonData = MyGson.toJson(map);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        // Each call starts a new task, and a successful reply replaces the list's adapter.
        new NetContent(mHandler,params).execute(url);
    }

    public class NetContent  extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;

        public NetContent(Handler uiHandler,  Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            setDialogId(1);
        }

        @Override
        protected void onPreExecute() {
            // Calls the base class first so its own pre-execute work still runs; this override
            // adds nothing else.
            super.onPreExecute();

        }
        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... urls) throws Exception {
            // The body is kept in result for handleResult; the returned "0" or "1" only signals to
            // the base class whether a body arrived.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    urls[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            if (result != null && !"".equals(result)) {
                ShareRecordDTO shareRecordDTO =((ShareRecordDTO) MyGson
                        .fromJson(mContext, result, ShareRecordDTO.class));
                if (shareRecordDTO != null && !"".equals(shareRecordDTO) ) {
                    // Here retCode is a String compared with "0", unlike the int codes in the
                    // settlement screen. A null retCode leaves the list unchanged and shows
                    // nothing.
                    if (shareRecordDTO.getRetCode()!= null) {
                        if (shareRecordDTO.getRetCode().equals("0")) {

                            list = shareRecordDTO.getMercList();
                            adapter = new ShareRecordAdapter(mContext, list);
                            listView.setAdapter(adapter);

                        } else {
                            // Failures use a short toast, while the handler's text messages use
                            // the long one.
                            AppToast.showShortText(mContext,
                                    shareRecordDTO.getRetMessage());
                        }
                    }
                }

            }
        }
    }
}
