/*
 * Lists the merchant's referral results page by page and lets the user share an invitation QR
 * code. requestList builds a paged request with the merchant id and the inner NetContent task
 * sends it. handleResult then either replaces the list for the first page or appends to the
 * adapter for later pages, adjusting the shared page counter. Pulling down or tapping the
 * empty-state image asks for the first page, pulling up asks for the next one, and onResume asks
 * for the first page until a response is parsed. mHandler turns task messages into the progress
 * dialog, the end of the refresh animation, and the empty-state image with a toast.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.VictoryAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.VictoryInfo;
import com.tallanex.ytmpos.jsondto.VictoryRequestDTO;
import com.tallanex.ytmpos.jsondto.VictoryResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVictoryActivity extends BaseActivity{

    private Activity mContext = this;

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.list_receipt)
    PullToRefreshListView listView;
    @InjectView(R.id.invite_num)
    TextView tvInviteNum;
    @InjectView(R.id.iv)
    ImageView miv;

    /**
     * Any parsed first-page reply clears it, whether it succeeds or not, which stops onResume from
     * reloading. A missing body or a failed parse leaves it set.
     */
    private Boolean isFirst = true;
    private static final int LIST_CODE = 1;
    private static final int LIST_CODE_MORE = 2;

    /**
     * Each successful first-page load creates a new one. While it is null, a pull-up asks for page
     * one instead of a next page.
     */
    private VictoryAdapter adapter;
    private List<VictoryInfo> list;
    /**
     * Holds the last appended page; the pull-up listener empties it before the next request.
     */
    private List<VictoryInfo> listMore;

    /**
     * Last page asked for. Reset to 1 on refresh, raised before each load-more, and lowered back
     * if that load returns a non-zero code or no body.
     */
    private int page = 1;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_victory);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("我的战果");
        setRefreshListener();
        // Tapping the empty-state image, while it is clickable, reloads the first page. Returning
        // true consumes the event.
        miv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The error message path makes miv clickable, while an empty successful first page
                // makes it unclickable. Only the error state therefore offers a retry.
                if (event.getAction() == MotionEvent.ACTION_UP && v.isClickable()) {
                    requestList(LIST_CODE);
                }
                return true;
            }
        });
    }

    private void setRefreshListener() {
        // BOTH enables pull-down at the top for refresh and pull-up at the bottom for more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新显示的label
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新:" + label);
        // The header labels and the footer labels are set in separate branches. Only one set gets
        // its text here, chosen by whether the header is shown at setup time.
        if (listView.isHeaderShown()) {
            ILoadingLayout startOringLable = listView.getLoadingLayoutProxy(true, false);
            startOringLable.setRefreshingLabel("正在加载");
            startOringLable.setReleaseLabel("放开刷新");
            startOringLable.setPullLabel("下拉刷新");
        } else {
            ILoadingLayout endOringLable = listView.getLoadingLayoutProxy(false, true);
            endOringLable.setPullLabel("上拉加载");
            endOringLable.setRefreshingLabel("正在加载");
            endOringLable.setReleaseLabel("放开刷新");
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //判断是下拉还是上拉
                if (refreshView.isHeaderShown()) {
                    // The current list is emptied before asking for page one; the reply then
                    // brings a new list and a new adapter.
                    if (list != null) {
                        list.removeAll(list);
                    }
                    requestList(LIST_CODE);
                } else {
                    if (listMore != null) {
                        listMore.removeAll(listMore);
                    }
                    requestList(adapter == null ? LIST_CODE : LIST_CODE_MORE);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            requestList(LIST_CODE);
        }
    }

    /**
     * 请求列表
     */
    private void requestList(int type) {
        String url = "pmsVipTransInfoAction/myVictory.action";
        VictoryRequestDTO requestDTO = new VictoryRequestDTO();
        // Type 1 is LIST_CODE. Example: after page 1 is shown, a pull-up raises page to 2 and asks
        // for pageNum 2 with 10 rows; a pull-down sets page back to 1.
        if (type == 1) {
            page = 1;
            requestDTO.setPageNum(1);
            requestDTO.setPageSize(10);
        } else {
            page++;
            requestDTO.setPageNum(page);
            requestDTO.setPageSize(10);
        }

        // The merchant id comes from BuildConfig.MERC_ID when it is non-empty, otherwise from the
        // value stored under login_mercid.
        if(!TextUtils.isEmpty(BuildConfig.MERC_ID)){
            requestDTO.setMercId(BuildConfig.MERC_ID);
        }else {
            requestDTO.setMercId( BuildConfig.getSharedPreferences("login_mercid"));
        }
        String mData = MyGson.toJson(requestDTO);
        AppLog.i("验证请求：",mData);

        Map<String, String> params = new HashMap<>();
        params.put("requestData", mData);
        new NetContent(mHandler, type, params).execute(new String[]{url});
    }


    @OnClick(R.id.go_invite)
    public void go_invite(){
        //生成邀请二维码并分享图片
        String agentNumber = BuildConfig.AGENT_NUNBER;
        String mercId = BuildConfig.MERC_ID;
        // The invite link carries the agent number and merchant id as query parameters and is
        // joined to the POST_URL base.
        String url_temp = "dzgResign.html"+"?agentNumber="+agentNumber+"&mercId="+mercId;
        String url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, url_temp);
        try{
            // If encoding fails, the WriterException is only printed and no share sheet opens. A
            // null bitmap likewise ends the method without a message.
            bitmap = QrCodeUtils.Create2DCode(url,MyVictoryActivity.this,R.drawable.qr_pay);
            if (bitmap != null) {
                ImageUtil imageUtil = new ImageUtil();
                String filePath = imageUtil.createFile(bitmap,this);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.tallanex.ytmpos.fileProvider", new File(filePath));
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                }
                startActivity(intent);

            }
        } catch (WriterException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟分享
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * 处理加载框和提示消息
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
                // Every finished request also ends the pull-to-refresh animation here, so the list
                // is ready for the next pull.
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    listView.onRefreshComplete();
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        // The error path shows the empty-state image and makes it clickable, which
                        // turns it into the retry control set up in onCreate.
                        miv.setVisibility(View.VISIBLE);
                    }
                    miv.setClickable(true);
                    listView.onRefreshComplete();
                    AppToast.showLongText(mContext, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

	public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private int mType = 1;
        private String result;

        /**
         * type selects LIST_CODE or LIST_CODE_MORE handling in handleResult and the page rollback
         * in onPostExecute.
         */
        public NetContent(Handler uIHandler, int type, Map<String, String> params) {
            super(uIHandler);
            this.mParams = params;
            this.mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... strings) throws Exception {
            // Sends params, the JSON under requestData, to the action path on the POST_URL base.
            // result is kept for handleResult, and the returned state is "0" only when a body
            // arrived.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    strings[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void onPostExecute(String state) {
            // A load-more request that got no answer steps page back too.
            if (!"0".equals(state) && mType == LIST_CODE_MORE) {
                page--;
            }
            super.onPostExecute(state);
        }

        @Override
        protected void handleResult() {
            if (result != null && !"".equals(result)) {
                // The body is parsed once, before the type switch; a parse that yields null makes
                // both branches do nothing.
                VictoryResponseDTO data = (VictoryResponseDTO) MyGson.fromJson(mContext,result, VictoryResponseDTO.class);
                switch (mType) {
                    case LIST_CODE:
                        if(data != null){
                            int statusCode = data.getRetCode();
                            switch (statusCode){
                                case 0:
                                    isFirst = false;
                                    tvInviteNum.setText(data.getVipNumber());
                                    list = data.getList();
                                    // An empty first page hides the list and shows the image
                                    // without making it clickable, so no retry is offered for an
                                    // empty result.
                                    if(list.size() == 0){
                                        miv.setVisibility(View.VISIBLE);
                                        miv.setClickable(false);
                                        listView.setVisibility(View.GONE);
                                    }else {
                                        miv.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    // A new adapter replaces any previous one, so earlier pages
                                    // are dropped on refresh.
                                    adapter = new VictoryAdapter(mContext);
                                    adapter.setDatas(list);
                                    listView.setAdapter(adapter);
                                    break;
                                default:
                                    isFirst = false;
                                    AppToast.showLongText(mContext, data.getRetMessage());
                                    break;
                            }
                        }
                        break;
                    case LIST_CODE_MORE:
                        if(data != null){
                            int statusCode = data.getRetCode();
                            switch (statusCode){
                                case 0:
                                    // Later pages also update the invite count. The new rows are
                                    // appended to the existing adapter, which is set on the list
                                    // again.
                                    tvInviteNum.setText(data.getVipNumber());
                                    listMore = data.getList();
                                    adapter.addDatas(listMore);
                                    listView.setAdapter(adapter);
                                    break;
                                default:
                                    // A non-zero code on a later page undoes the page++ from
                                    // requestList, so the next pull-up asks for the same page
                                    // number. Example: page 3 fails, page goes back to 2, and the
                                    // next pull-up asks for 3 again.
                                    page--;
                                    AppToast.showLongText(mContext, data.getRetMessage());
                                    break;
                            }
                        }
                        break;
                }

            } else if (mType == LIST_CODE_MORE) {
                page--;
            }
        }
    }

}
