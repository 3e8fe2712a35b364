/*
 * Shows one of three paged lists of red packet records, chosen by a radio group, in a
 * pull-to-refresh list, with an image shown in its place when a load fails or returns nothing. The
 * state field picks which server action request calls, and page tracks the last page asked for.
 * request builds a 10-row page request and starts the inner NetCotnent task. That task steps page
 * back when a further page fails and, in handleResult, either replaces list for a first page or
 * appends to it for a further page. mHandler reacts to the dialog and text messages by ending the
 * refresh animation and showing the placeholder on errors.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.RedPacketAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpOrderListRequestDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.MyRedBillListResponseDTO;
import com.tallanex.ytmpos.jsondto.MyRedPacketResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包
 */
public class RedPacketBillActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.order_radioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.radio_share)
    RadioButton radio_share;
    @InjectView(R.id.radio_get_red)
    RadioButton radio_getRedPacket;
    @InjectView(R.id.iv)
    ImageView miv;
    @InjectView(R.id.radio_consume_red)
    RadioButton radio_consume_red;
    @InjectView(R.id.listView)
    PullToRefreshListView listView;

    /**
     * Rows of the first page plus any further pages; null until a first page succeeds, and the
     * footer-pull handler uses that null to fetch page 1 instead of the next page.
     */
    private List<MyRedPacketResponseDTO> list;
    /**
     * Holds the latest further page only briefly; it is emptied once copied into list.
     */
    private List<MyRedPacketResponseDTO> listMore;
    private RedPacketAdapter adapter;
    /**
     * Page number of the last request: a first-page request sets it to 1, and each further request
     * raises it by one before sending.
     */
    private int page = 1;
    private Context mContext = this;

    /**
     * Stays true until a first page returns retCode 0, so onResume reloads page 1 each time the
     * screen comes back until one load succeeds.
     */
    private boolean isFirstInto = true;
    /**
     * 0 selects the merchant agent info action, 1 the red packet flow action and 2 the packet use
     * flow action; the radio group sets it.
     */
    private int state = 0;
    /**
     * Also the dialog id that every NetCotnent task uses.
     */
    private static final int RED_LIST_CODE = 1;
    private static final int RED_LIST_MOER_CODE = 2;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each dismissal also ends the pull animation and moves the list to position
                // list.size().
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    listView.onRefreshComplete();
                    if (list != null) {
                        listView.setSelection(list.size());
                    }
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                // Any text message is treated as a failed load: the placeholder becomes visible
                // and clickable, the list is hidden and arg1 is shown as a long toast.
                case R.id.ui_show_text:
                    if (mContext != null) {
                        miv.setVisibility(View.VISIBLE);
                        miv.setClickable(true);
                        listView.setVisibility(View.GONE);
                        AppToast.showLongText(mContext, msg.arg1);
                        listView.onRefreshComplete();
                        if (list != null && !"".equals(list)) {
                            listView.setSelection(list.size());
                        }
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
        setContentView(R.layout.my_redpacket_layout);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(true);
        mTopBar.setTitle(getResources().getString(R.string.my_redpacket));
        setRadioGroup();
        adapter = new RedPacketAdapter(this);
        setRefreshListener();
        setRefreshItemClick();

        //点击图片重新刷新
        miv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift reloads the first page for the current state; returning
                // true consumes every touch on the image.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    request(RED_LIST_CODE);
                }
                return true;
            }
        });

    }

    /**
     * 进入页面是否进行拉取数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstInto) {
            request(RED_LIST_CODE);
        }
    }

    private void setRefreshItemClick() {
    }


    //设置加载刷新
    private void setRefreshListener() {
        // Both ends can be pulled. Labels are set only for the end that isHeaderShown reports when
        // this runs, and the last-updated label keeps the time of this setup.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels;
        ILoadingLayout endLabels;
        if (listView.isHeaderShown()) {
            startLabels = listView.getLoadingLayoutProxy(true, false);
            startLabels.setRefreshingLabel("正在加载");
            startLabels.setReleaseLabel("放开刷新");
            startLabels.setPullLabel("下拉刷新");
        } else {
            endLabels = listView.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉加载");
            endLabels.setRefreshingLabel("正在加载");
            endLabels.setReleaseLabel("放开刷新");
        }
        String lable = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + lable);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A header pull empties list in place and fetches page 1 again; a footer pull
                // empties listMore first.
                if (refreshView.isHeaderShown()) {
                    if (list != null) {
                        list.removeAll(list);
                    }
                    request(RED_LIST_CODE);
                } else {
                    if (listMore != null) {
                        listMore.removeAll(listMore);
                    }
                    // Until a first page has loaded, a footer pull loads page 1.
                    request(list == null ? RED_LIST_CODE : RED_LIST_MOER_CODE);
                }
            }
        });
    }


    /**
     * state picks the action path and type picks the page. RED_LIST_CODE resets page to 1,
     * RED_LIST_MOER_CODE raises it, and each asks for 10 rows; any other type sends nothing. For
     * example, with page 2 loaded, a footer pull asks for page 3.
     */
    public void request(int type) {
        DpOrderListRequestDTO requestDTO = new DpOrderListRequestDTO();
        String url;
        if (state == 1) {
            url = "TAppRedPacketAction/selectTAppPacketFlow.action";
        } else if (state == 2) {
            url = "TPacketUseFlowAction/selectPacketUseFlow.action";
        } else {
            url = "pmsMerchantAgentInfoAction/selectPmsMerchantAgentInfo.action";
        }

        if (type == RED_LIST_CODE) {
            page = 1;
            requestDTO.setPageNum(page);
            requestDTO.setPageSize(10);
            String jsondata = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsondata);
            new NetCotnent(mHandler, type, params).execute(url);
        } else if (type == RED_LIST_MOER_CODE) {
            page++;
            requestDTO.setPageNum(page);
            requestDTO.setPageSize(10);
            String jsondata = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsondata);
            new NetCotnent(mHandler, type, params).execute(url);

        }
    }


    //切换三种类型的红包
    private void setRadioGroup() {
        // Each switch clears list, sets state and at once requests page 1 of the new kind, then
        // paints the chosen button white and the other two in the main_content colour.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (list != null) {
                    list.clear();
                }
                int contentColor = getResources().getColor(R.color.main_content);
                switch (checkedId) {
                    case R.id.radio_share:
                        state = 0;
                        request(RED_LIST_CODE);
                        radio_share.setTextColor(Color.WHITE);
                        radio_getRedPacket.setTextColor(contentColor);
                        radio_consume_red.setTextColor(contentColor);
                        break;
                    case R.id.radio_get_red:
                        state = 1;
                        request(RED_LIST_CODE);
                        radio_share.setTextColor(contentColor);
                        radio_getRedPacket.setTextColor(Color.WHITE);
                        radio_consume_red.setTextColor(contentColor);
                        break;
                    case R.id.radio_consume_red:
                        state = 2;
                        request(RED_LIST_CODE);
                        radio_share.setTextColor(contentColor);
                        radio_getRedPacket.setTextColor(contentColor);
                        radio_consume_red.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    public class NetCotnent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        public NetCotnent(Handler uiHandler, int type,
                          Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            // The dialog id is the same for first-page and further-page tasks.
            this.setDialogId(RED_LIST_CODE);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    params[0], mParams);
            // "1" when the request gave no body, "0" otherwise; the body is kept in result.
            return (result == null) ? "1" : "0";
        }

        @Override
        protected void onPostExecute(String state) {
            // A load-more request that got no answer steps page back too.
            if (!"0".equals(state) && mType == RED_LIST_MOER_CODE) {
                // For example, if page 3 was asked for and no answer came, page goes back to 2, so
                // the next footer pull asks for page 3 again.
                page = page - 1;
            }
            super.onPostExecute(state);
        }

        @Override
        protected void handleResult() {

            // A null or empty body changes no data; for a further page it steps page back instead.
            if (result != null && !"".equals(result)) {
                MyRedBillListResponseDTO data = (MyRedBillListResponseDTO) MyGson.fromJson(mContext, result,
                        MyRedBillListResponseDTO.class);
                switch (mType) {
                    case RED_LIST_CODE:
                        if (data != null) {
                            int retcode = data.getRetCode();
                            if (retcode == 0) {
                                // From here on, onResume no longer refetches.
                                isFirstInto = false;
                                list = data.getList();
                                // An empty first page swaps the list for the placeholder image; a
                                // non-empty one shows the list and hides the image.
                                if (list.size() == 0) {
                                    miv.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    miv.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                adapter.setDatas(list);
                                listView.setAdapter(adapter);
                            } else {
                                miv.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;

                    case RED_LIST_MOER_CODE:    //上拉加载更多
                        if (data != null) {
                            int retcode = data.getRetCode();
                            if (retcode == 0) {
                                // New rows go to the adapter and onto list, so list.size() counts
                                // every loaded row for the scroll position set in mHandler;
                                // listMore is then emptied.
                                listMore = data.getList();
                                adapter.addDatas(listMore);
                                list.addAll(listMore);
                                listMore.removeAll(listMore);
                                adapter.notifyDataSetChanged();
                                listView.setAdapter(adapter);
                            } else {
                                // A refused further page steps page back, so the same page is
                                // asked for next time.
                                page = page - 1;
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;
                }
            } else if (mType == RED_LIST_MOER_CODE) {
                page = page - 1;
            }
        }
    }
}
