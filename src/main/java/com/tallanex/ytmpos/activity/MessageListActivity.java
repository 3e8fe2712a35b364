/*
 * Shows a list of notices fetched from the server, and opens a detail screen when one is tapped.
 * The views are bound and set up in onCreate. Until a load succeeds, each onResume starts a
 * NetContent task that does a GET on a fixed action path. Its handleResult parses the JSON array
 * into the shared list and sets a new adapter over that list. A tap marks the notice id as read in
 * preferences, lowers a stored badge count and broadcasts the new count. It then passes the
 * notice's date, content and title to MessageDetailActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.MessageListAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MsgListInfo;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity{

    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.msg_list)
    ListView mLv;

    private Context mContext = this;

    private MessageListAdapter adapter;

    /**
     * Stays true until a response parses without error, so each onResume requests again until the
     * list has loaded once; after that, returning to the screen does not fetch again.
     */
    private boolean isFirst = true;

    private static final String TAG = "MessageListActivity";

    /**
     * Created once in initView, then cleared and refilled in place on each parse, so the click
     * listener's positions index the same data the adapter shows.
     */
    private List<MsgListInfo> list = null;

    MsgListInfo info = null;

    //消息列表
    private static final int MSG_CODE = 1;

    /**
     * Created on the activity's thread and reacts to three message ids: show the progress dialog,
     * dismiss it, or show a toast whose text resource id comes in arg1; other ids are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must come before any use of mTopBar or mLv here and in initView and setUpView.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);

        initView();
        setUpView();
    }

    private void initView(){
        mTopBar.setTitle(getResources().getString(R.string.home_message));
        mLv.setFooterDividersEnabled(false);
        list = new ArrayList<>();
        info = new MsgListInfo();
    }

    private void setUpView(){

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each notice id has its own boolean preference (id 7 uses key "tuisong-7"), so
                // the badge is only lowered the first time a given notice is opened.
                if(!BuildConfig.isBooleanPreferences("tuisong-" + list.get(position).getId(), false)){
                    BuildConfig.setBooleanPreferences("tuisong-" + list.get(position).getId(), true);
                    // Nothing in the app stores badgecount (no push receiver), so an unset
                    // count reads as 0.
                    String badge = BuildConfig.getSharedPreferences("badgecount");
                    int count = "".equals(badge) ? 0 : Integer.valueOf(badge);
                    // The decremented value is stored even when it drops below zero, but only
                    // counts of zero or more are broadcast; an unset badge reads as 0, is stored
                    // as -1, and nothing is sent.
                    count--;
                    BuildConfig.setSharedPreferences("badgecount", String.valueOf(count));
                    if(count >= 0){
                        Intent iReceiver = new Intent();
                        // Any receiver registered for this action gets the new count as a string
                        // extra.
                        iReceiver.setAction("com.tallanex.ytmpos.myAction");
                        iReceiver.putExtra("count",String.valueOf(count));
                        getApplicationContext().sendBroadcast(iReceiver);
                    }
                }
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                String msgDate = list.get(position).getDate();
                String msgContent = list.get(position).getContent();
                String msgTitle = list.get(position).getTitle();
                intent.putExtra("msgDate", msgDate);
                intent.putExtra("msgContent",msgContent);
                intent.putExtra("msgTitle",msgTitle);
                // Passes the number of loaded notices, not the tapped position.
                intent.putExtra("size",list.size());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 防止重复发送请求
        if (isFirst) {
            request(MSG_CODE);
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws with the current list on return to this screen; adapter stays null until the
        // first successful parse.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void request(int type) {

        // Passed to getRequestbyGET as args[0] together with POST_URL, with null params.
        final String url = "pmsAppNoticeAction/pmsAppNotice.action";
        NetContent task = new NetContent(mHandler,type,null);
        task.execute(url);
    }

    public class NetContent extends NetAsyncTask {

        /**
         * Selects the parsing branch in handleResult; only MSG_CODE is handled, and any other
         * value parses nothing.
         */
        private int mType = MSG_CODE;

        private Map<String, String> mParams;



        /**
         * Holds the raw response body from handleNetworkProcess for handleResult to read.
         */
        private String result;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mType = type;
            this.mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... args) throws Exception {
            // The body goes into result, and the method returns "0" when a body came back or "1"
            // when it is null.
            result  =  httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, args[0],
                    mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {

            // A null or empty body leaves the list, the adapter and isFirst as they were, so the
            // next onResume asks again.
            if(result==null || "".equals(result)){
                return;
            }
            switch (mType) {
                case MSG_CODE:{
                    try {
                        // getString throws JSONException if an element lacks content, createTime,
                        // extends1 or id; the parse then stops after the list was cleared, isFirst
                        // stays true, and the next onResume retries.
                        JSONArray array = new JSONArray(result);
                        list.clear();
                        for(int i = 0; i<array.length(); i++){
                            // A new object for each element keeps every list entry distinct.
                            info = new MsgListInfo();
                            JSONObject obj = array.getJSONObject(i);
                            String content = obj.getString("content");
                            String date = obj.getString("createTime");
                            String extends1 = obj.getString("extends1");
                            info.setContent(content);
                            info.setDate(date);
                            // The extends1 value is shown as the title.
                            info.setTitle(extends1);
                            info.setId(obj.getString("id"));
                            list.add(info);
                        }
                        // A fresh adapter is built over the same list, which is cleared before
                        // each parse.
                        adapter = new MessageListAdapter(mContext,list);
                        mLv.setAdapter(adapter);
                        isFirst = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }



}
