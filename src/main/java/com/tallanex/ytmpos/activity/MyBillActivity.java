/*
 * Shows a paged, pull-to-refresh expandable list of bills for one of two types, picked by a radio
 * group. requestBill builds a JSON request (type, page number, page size 10) and runs it on a
 * NetContent task, which reports progress and errors back through mHandler. Its handleResult
 * either replaces the rows and adapter (BILL_CODE) or appends a page to the existing adapter
 * (BILL_CODE_MORE). Pulling down, switching type, tapping the image and the first onResume all
 * reload page 1, while pulling up loads the next page and steps page back when that load fails.
 * Tapping a child row opens a details screen chosen by the row's tradeCode or tradeName.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.MyBillAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyBillListRequestDTO;
import com.tallanex.ytmpos.jsondto.MyBillListResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 我的账单列表界面
 */
public class MyBillActivity extends ExpandableListActivity implements MyBillAdapter.OnExpendingInter {
    /**
     * Pull-to-refresh wrapper found in onCreate; its inner ExpandableListView receives the child
     * clicks and the group expansions.
     */
    private PullToRefreshExpandableListView listView;
    /**
     * Group rows of the latest page-1 answer, replaced on each successful BILL_CODE response; each
     * row's "list" entry holds the child maps read on click.
     */
    private List<HashMap<String, Object>> list;
    /**
     * Rows of the latest load-more answer, appended to the adapter rather than kept as the click
     * source.
     */
    private List<HashMap<String, Object>> listMore;
    private static final int BILL_CODE = 1;
    private static final int BILL_CODE_MORE = 2;
    /**
     * Null until the first successful page-1 answer; the pull-up handler checks it before asking
     * for BILL_CODE_MORE, because that path calls adapter.addDatas.
     */
    private MyBillAdapter adapter;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.iv)
    ImageView miv;
    @InjectView(R.id.billorder_radioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.radio_card)
    RadioButton radio_card;
    @InjectView(R.id.radio_no_card)
    RadioButton radio_noCard;


    //默认刷卡
    private int whatType = 1;
    private Context mContext = this;
    /**
     * 1-based page number: requestBill resets it to 1 for BILL_CODE and increments it before each
     * BILL_CODE_MORE request, and failed load-more answers decrement it.
     */
    private int page = 1;
    //判断是否是首次请求
    private Boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill);

        listView = (PullToRefreshExpandableListView) findViewById(R.id.list_bill);
        // Must follow setContentView, because both this and the findViewById above look views up
        // in the inflated bill layout.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.my_bill));

        setRefreshListener();
        setOnItemClick();

        // Tapping the empty-state image reloads page 1 of the current type. Returning true
        // consumes the event.
        miv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    requestBill(BILL_CODE,whatType);
                }
                return true;
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Drops the previous type's rows before the new type's page 1 is requested.
                if(null!=list){
                    list.clear();
                }

                switch (checkedId){

                    case R.id.radio_card:
                        // -1 is the ARGB int for opaque white, so the checked button turns white
                        // and the other takes main_content.
                        radio_card.setTextColor(-1);
                        radio_noCard.setTextColor(getResources().getColor(R.color.main_content));
                        whatType = 1;
                        requestBill(BILL_CODE,whatType);
                        break;
                    case R.id.radio_no_card:
                        radio_card.setTextColor(getResources().getColor(R.color.main_content));
                        radio_noCard.setTextColor(-1);
                        whatType = 2;
                        requestBill(BILL_CODE,whatType);
                        break;
                }
            }
        });

    }

    /**
     * 设置item的单击事件
     */
    private void setOnItemClick(){
        // Children are read from list, so positions refer to the page-1 rows held in that field.
        listView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Map<String, String> mapTemp = null;
                // Each group row keeps its children under "list" as maps of strings; orderId,
                // tradeName and tradeCode are taken from the tapped child.
                ArrayList<Object> array = (ArrayList<Object>) list.get(groupPosition).get("list");
                mapTemp = (Map<String, String>) array.get(childPosition);
                String orderId = mapTemp.get("orderId");
                String tradeName = mapTemp.get("tradeName");
                String tradeCode = mapTemp.get("tradeCode");


                // Type 2 always opens BillPhoneDetailsActivity. Type 1 tests tradeCode "3", "1",
                // "2" and "4" first, then the drawing_money and miaoshua_pay_name names, then
                // tradeCode "11", "12" and "21", and opens nothing when none match. The
                // drawing_money branch excludes "21", so a row with that name and tradeCode "21"
                // falls through to the last branch, which also passes tradeCode.
                switch (whatType){
                    case 1:
                        if (tradeCode.equals("3")) {
                            Intent intent = new Intent(MyBillActivity.this, BillGasDetailsActivity.class);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);

                            startActivity(intent);
                        } else if (tradeCode.equals("1")) {
                            Intent intent = new Intent(MyBillActivity.this, BillCreditDetailsActivity.class);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);

                        } else if (tradeCode.equals("2")) {
                            Intent intent = new Intent(MyBillActivity.this, BillPhoneDetailsActivity.class);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("type",whatType);
                            startActivity(intent);

                        } else if (tradeCode.equals("4")) {
                            Intent intent = new Intent(MyBillActivity.this, BillPersonPayActivity.class);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);

                        }else if (tradeName.equals(getString(R.string.drawing_money))&&!"21".equals(tradeCode)) {//提现
                            Intent intent = new Intent(MyBillActivity.this, BillDrawingActivity.class);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }else if (tradeName.equals(getString(R.string.miaoshua_pay_name))) {//秒刷
                            Intent intent = new Intent(MyBillActivity.this, BillDrawingActivity.class);
                            intent.putExtra("ordername", getString(R.string.miaoshua_pay_name));
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("ordername", getString(R.string.miaoshua_pay_name));
                            startActivity(intent);
                        }else if("11".equals(tradeCode)){
                            Intent intent = new Intent(MyBillActivity.this, BillDrawingActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("ordername", "");
                            intent.putExtra("tradeCode",tradeCode);
                            startActivity(intent);
                        }else if("12".equals(tradeCode)){
                            Intent intent = new Intent(MyBillActivity.this, BillDrawingActivity.class);
                            intent.putExtra("tradeCode",tradeCode);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }else if("21".equals(tradeCode)){
                            Intent intent = new Intent(MyBillActivity.this, BillDrawingActivity.class);
                            intent.putExtra("tradeCode", tradeCode);
                            intent.putExtra("ordername", "");
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }

                        break;
                    case 2:
                        Intent intent = new Intent(MyBillActivity.this, BillPhoneDetailsActivity.class);
                        intent.putExtra("ordername", "");
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("type",whatType);
                        startActivity(intent);
                        break;
                }

                // Returning false leaves the click unconsumed for the list.
                return false;
            }
        });
    }

    private void setRefreshListener(){
        // Set a listener to be invoked when the list should be refreshed.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The time is taken once at setup and is not refreshed after later loads.
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + label);
        // The header branch sets the header labels through getLoadingLayoutProxy(true, false), the
        // other branch the footer labels through (false, true), by the end shown at setup.
        if (listView.isHeaderShown()) {
            ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
            proxy.setRefreshingLabel("正在加载");
            proxy.setReleaseLabel("放开刷新");
            proxy.setPullLabel("下拉刷新");
        } else {
            ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
            proxy.setPullLabel("上拉加载");
            proxy.setRefreshingLabel("正在加载");
            proxy.setReleaseLabel("放开刷新");

        }
        listView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

                        if (refreshView.isHeaderShown()) {
                            // Resetting to 0 makes the dismiss-dialog handler scroll back to the
                            // first row once the reload ends.
                            BuildConfig.LIST_BOTTOM_SIZE = 0;
                            if (list != null) {
                                list.removeAll(list);
                            }
                            requestBill(BILL_CODE,whatType);
                        } else {
                            if (listMore != null) {
                                listMore.removeAll(listMore);
                            }
                            // A pull-up before any adapter exists is turned into a page-1 load.
                            requestBill(adapter == null ? BILL_CODE : BILL_CODE_MORE, whatType);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst turns false once a page-1 answer parses, whatever its retCode, so only resumes
        // before that trigger a load.
        if (isFirst) {
            requestBill(BILL_CODE,whatType);
        }
    }

    /**
     * type chooses between resetting page and advancing it; what is stored in whatType so later
     * refreshes and child-click routing use the same type. Example: page 1, two pull-ups send
     * pages 2 and 3, and a failed third page leaves page at 2 for the next try.
     */
    private void requestBill(int type,int what) {
        this.whatType = what;

        String url = "myBillAction/myBillList.action";
        MyBillListRequestDTO requestDTO = new MyBillListRequestDTO();
        if (type == BILL_CODE) {
            page = 1;
            requestDTO.setField1(whatType);
            requestDTO.setPageNum(page);
            requestDTO.setPageSize("10");
        } else {
            page++;
            requestDTO.setField1(whatType);
            requestDTO.setPageNum(page);
            requestDTO.setPageSize("10");
        }
        // The request travels as JSON in a single "requestData" parameter.
        String jsonData = MyGson.toJson(requestDTO);
        AppLog.i("验证请求：", jsonData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        // type is carried into the task so handleResult knows whether to replace or append rows.
        new NetContent(mHandler, type, params)
                .execute(new String[]{url});
    }

    /**
     * Handles the three message ids the task's handler receives: ui_show_text swaps the list for
     * the image and toasts msg.arg1, ui_show_dialog shows the progress dialog, and
     * ui_dismiss_dialog hides it and ends the pull.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null) {
                        miv.setVisibility(View.VISIBLE);
                    }
                    miv.setClickable(true);
                    listView.setVisibility(View.GONE);
                    AppToast.showLongText(mContext, msg.arg1);
                    break;
                case R.id.ui_dismiss_dialog://解除进度条
                    HProgress.dismiss();
                    // Scrolls to LIST_BOTTOM_SIZE, which the pull-down path sets to 0, before
                    // onRefreshComplete ends the pull animation.
                    listView.setSelection(BuildConfig.LIST_BOTTOM_SIZE);
                    listView.onRefreshComplete();
                    break;
                case R.id.ui_show_dialog://显示进度条
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LIST_BOTTOM_SIZE is a static shared beyond this screen, so it is zeroed when the
        // activity goes away.
        BuildConfig.LIST_BOTTOM_SIZE = 0;

    }

    @Override
    public void onExpendingListener(int groupPosition) {
        // Callback from MyBillAdapter that expands a group in the inner list.
        listView.getRefreshableView().expandGroup(groupPosition);

    }

    /**
     * One request per instance: mParams holds the form data, mType the request kind, and result
     * the raw body read later by handleResult.
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;
        private int mType = BILL_CODE;
        public NetContent(Handler uiHandler, int type,
                          Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            this.mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params)
                throws Exception {
            // params[0] is the action path passed from requestBill. The state is "0" when a body
            // came back and "1" when none did; the body itself stays in result for handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0],
                    mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void onPostExecute(String state) {
            // A load-more request that got no answer steps page back too.
            if (!"0".equals(state) && mType == BILL_CODE_MORE) {
                page = page - 1;
            }
            // The page correction runs before the base class finishes handling the state.
            super.onPostExecute(state);
        }

        @Override
        protected void handleResult() {
            // An empty or missing response keeps the rows and isFirst; a load-more request steps
            // page back.
            if (result == null || "".equals(result)) {
                if (mType == BILL_CODE_MORE) {
                    page = page - 1;
                }
                return;
            }

            // The parsed DTO can be null, which both branches below check before reading retCode.
            MyBillListResponseDTO data = (MyBillListResponseDTO) MyGson.fromJson(mContext,result, MyBillListResponseDTO.class);
            switch (mType) {
                case BILL_CODE:
                    if (data != null) {
                        int retCode = data.getRetCode();
                        if (retCode == 0) {
                            // Set on any parsed answer, error or not, which stops onResume from
                            // reloading.
                            isFirst = false;
                            list = data.getMap();
                            // An empty first page shows the image in place of the list.
                            if(list.size()==0){
                                miv.setVisibility(View.VISIBLE);
                                miv.setClickable(false);
                                listView.setVisibility(View.GONE);
                            }else{
                                miv.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            // A fresh adapter per page-1 load drops any pages appended earlier.
                            adapter = new MyBillAdapter(MyBillActivity.this, MyBillActivity.this);
                            adapter.setDatas(list);
                            MyBillActivity.this.setListAdapter(adapter);

                        } else {
                            isFirst = false;
                            AppToast.showLongText(mContext, data.getRetMessage());
                        }
                    }
                    break;
                case BILL_CODE_MORE:
                    // A missing or unparsable body and a non-zero retCode both undo the increment
                    // made in requestBill, so the next pull-up asks for the same page again.
                    if (data == null) {
                        page = page - 1;
                    }
                    if (data != null) {
                        int retCode = data.getRetCode();
                        if (retCode == 0) {
                            listMore = data.getMap();
                            // Appends the new page to the existing adapter and sets it on the list
                            // again.
                            adapter.addDatas(listMore);
                            MyBillActivity.this.setListAdapter(adapter);
                        } else {
                            page = page - 1;
                            AppToast.showLongText(mContext, data.getRetMessage());
                        }
                    }
                    break;
            }
        }

    }
}
