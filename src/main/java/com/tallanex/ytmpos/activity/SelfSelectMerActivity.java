/*
 * Shows a pageable list of selectable industries and returns the chosen row's description and
 * value to the caller as the activity result. onResume requests page 1 until a load succeeds, and
 * the pull-down and pull-up gestures call requestInfo again with pageNum reset or advanced. Each
 * request runs in a NetCotnent task that shares mHandler for progress and toast messages. Its
 * handleResult either replaces or extends both mList and selectMerAdapter, which must keep the
 * same order so click positions resolve to the right row.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.SelfSelectMerAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SelfSelectMerListInfo;
import com.tallanex.ytmpos.jsondto.SelfSelectMerRequestDTO;
import com.tallanex.ytmpos.jsondto.SelfSelectMerResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfSelectMerActivity extends BaseActivity{
    /**
     * Type code for the list request; requestInfo and handleResult act only on this value.
     */
    private static final int LIST_CODE = 1;
    private static final String TAG = "SelfSelectMerActivity";

    private Activity mContext = this;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.lv_type)
    PullToRefreshListView lvType;
    private InitApplication initApp;
    /**
     * Stays true until a list response with retCode 0 arrives, so onResume asks for page 1 again
     * on every return to the screen until then.
     */
    private boolean isFirstInto = true;

    private boolean isShowToast = true;
    private List<SelfSelectMerListInfo> mList;
    private SelfSelectMerRequestDTO requestDTO;

    /**
     * Given to each NetCotnent: shows or hides the progress dialog, or shows msg.arg1 as a long
     * toast. The dismiss and toast cases both end the pull-to-refresh animation so the list
     * accepts the next gesture.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (mContext != null)
                        HProgress.show(mContext, null);
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    lvType.onRefreshComplete();
                    break;
                case R.id.ui_show_text:
                    if (mContext != null)
                        AppToast.showLongText(mContext, msg.arg1);
                    lvType.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Page to request next; starts at 1, and the refresh listener resets or advances it before
     * each gesture-driven request.
     */
    private int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_self_mer);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("优选行业");
        initApp = InitApplication.getInstance();
        setRefrshListener();
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions run one ahead of mList, so row i is read from index i - 1: tapping
                // position 1 returns mList[0] as the description and hyvalue extras.
                String description = mList.get(i - 1).getDescription();
                String value = mList.get(i - 1).getValue();
                Intent backIntent = new Intent();
                backIntent.putExtra("description", description);
                backIntent.putExtra("hyvalue", value);
                setResult(RESULT_OK, backIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstInto) {
            requestInfo(LIST_CODE);
        }
    }

    /**
     * Builds a fresh request DTO with the current pageNum, page size 10 and mark 0, sends it as
     * JSON under requestData, and starts a NetCotnent on the action path. Any type other than 1
     * sends nothing. requestDTO is kept so the refresh listener can read the last requested page.
     */
    private void requestInfo(int type) {
        String url = null;
        if (type == 1) {
            url = "myShopAction/searchShopByMobile.action";
            requestDTO = new SelfSelectMerRequestDTO();
            requestDTO.setMark("0");
            requestDTO.setPageNum(pageNum);
            requestDTO.setPageSize(10);
            // The phone number comes from BuildConfig.CREATE_NAME when that is set, otherwise from
            // the login_phone preference.
            if (!TextUtils.isEmpty(BuildConfig.CREATE_NAME)) {
                requestDTO.setMobilePhone(BuildConfig.CREATE_NAME);
            } else {
                requestDTO.setMobilePhone(BuildConfig.getSharedPreferences("login_phone"));
            }
            String jsondata = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsondata);
            new NetCotnent(mHandler, type, params).execute(url);
        }
    }

    @Override
    public void onDestroy() {
        isFirstInto = true;
        super.onDestroy();
    }
    private void setRefrshListener() {

        // BOTH enables the header (pull down) and the footer (pull up), each labelled separately
        // below.
        lvType.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lvType
                .getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在加载");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        startLabels.setPullLabel("下拉刷新");// 刚下来时，显示的提示
        ILoadingLayout endLabels = lvType.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 刷新时
        endLabels.setReleaseLabel("放开刷新");// 上拉达到一定距离时，显示的提示

        // 最后更新时间
        String updateTime = DateUtils.formatDateTime(mContext,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The last-updated text is computed once, when the listener is set up, and is not changed
        // by later loads.
        lvType.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最后更新:" + updateTime);

        // 设置下拉刷新的listener
        lvType.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads the page from the last request DTO, which onResume has already created.
                // Pulling down reloads page 1 and pulling up steps forward: from page 2, up asks
                // for 3.
                pageNum = requestDTO.getPageNum();
                if (refreshView.isHeaderShown()) {
                    pageNum = 1;

                } else {
                    pageNum++;
                }
                requestInfo(LIST_CODE);
            }
        });
    }
    /**
     * Created when a response reports page ≤ 1, or when a non-empty page arrives before it exists.
     * Responses for later pages append to it.
     */
    private SelfSelectMerAdapter selectMerAdapter;
    /**
     * Carries one list request: handleNetworkProcess stores the raw response in result, and
     * handleResult reads that field to update the activity's list and adapter.
     */
    public class NetCotnent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        public NetCotnent(Handler handler, int type, Map<String, String> params) {
            super(handler);
            this.mType = type;
            this.mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... str) throws Exception {
            // The action path passed to execute arrives as str[0]. The status returned is "0" when
            // any response came back and "1" when result is null.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, str[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty body, or one MyGson cannot turn into a DTO, leaves the list
            // untouched.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case LIST_CODE:
                        SelfSelectMerResponseDTO data = (SelfSelectMerResponseDTO) MyGson.fromJson(mContext, result, SelfSelectMerResponseDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            // mList holds every row shown in the list, in the adapter's order.
                            List<SelfSelectMerListInfo> pageList = new ArrayList<>();
                            if (retCode == 0) {
                                pageList = data.getCommodityType();
                                if (pageList != null && pageList.size() > 0) {
                                    // A page of 1 or lower, or any page with no list shown yet,
                                    // replaces the whole list. Otherwise it is appended.
                                    if (data.getPageNum() <= 1 || selectMerAdapter == null) {
                                        // mList is a new list built from pageList; the append
                                        // branch adds to mList and the adapter one after the other
                                        // to keep them aligned.
                                        mList = new ArrayList<>(pageList);
                                        selectMerAdapter = new SelfSelectMerAdapter(mContext);
                                        selectMerAdapter.setDatas(pageList);
                                        lvType.setAdapter(selectMerAdapter);
                                    } else {
                                        mList.addAll(pageList);
                                        selectMerAdapter.addDatas(pageList);
                                    }
                                }
                                // Set even when the page is empty. An empty later page leaves the
                                // list as it was while requestDTO keeps that page number, so the
                                // next pull-up asks for the page after it.
                                isFirstInto = false;
                            } else {
                                // A non-zero retCode leaves isFirstInto unchanged, so the next
                                // onResume requests page 1 again.
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }

                        }
                        break;
                }
            }
        }
    }
}
