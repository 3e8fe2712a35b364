/*
 * Shows the merchant's bound bank cards and card-change records, driven by
 * BuildConfig.AUTHENTICATION_STATE: onResume loads cards only in state "60" and otherwise shows an
 * entry to authentication. requestCardList turns a type code into a JSON request DTO and starts a
 * NetContent task carrying that code. The task fetches the reply into its result field, and
 * handleResult parses it and updates the shared list, checklist, page and adapters by the same
 * code: 1 for the first page, 2 for the next page, DELETE_ITEM_CODE for a delete. mHandler handles
 * the progress-dialog and error messages that use R.id codes as their what.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.CardListAdapter;
import com.tallanex.ytmpos.adapter.CheckCardAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BindingBankCardListRequestDTO;
import com.tallanex.ytmpos.jsondto.BindingBankCardListResponseDTO;
import com.tallanex.ytmpos.jsondto.CheckBankListInfo;
import com.tallanex.ytmpos.jsondto.DeleteBindingCardRequestDTO;
import com.tallanex.ytmpos.jsondto.DeleteBindingCardResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsMerchantBindingcardInfo;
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

/**
 * 绑定银行卡
 */
public class BindingCardActivity extends BaseActivity {
    private static final String TAG = "DrawingsActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.iv_line)
    ImageView miv_line;
    @InjectView(R.id.state)
    LinearLayout mState;
    @InjectView(R.id.iv)
    ImageView miv;
    @InjectView(R.id.check_list)
    ListView cheListView;
    /**
     * Card list, looked up with findViewById in onCreate because it is not injected.
     */
    private ListView mrefresh_lv;
    private Context mContext = this;
    /**
     * Cards shown in mrefresh_lv: replaced by a first-page load, extended by a next-page load and
     * shortened by a delete; row clicks and the change-card click index into it, so it must be
     * loaded first.
     */
    private List<PmsMerchantBindingcardInfo> list;
    /**
     * Holds a next-page result only until it is appended to list.
     */
    private List<PmsMerchantBindingcardInfo> listMore;
    private CardListAdapter adapter;
    private LinearLayout llCardList;
    /**
     * onResume loads the first page while this is true.
     */
    private boolean isFirstInto = true;
    private RelativeLayout rlChangeCard;
    private CheckCardAdapter cardAdapter;
    /**
     * Card-change records that decide whether rlChangeCard shows and that fill cheListView.
     */
    private List<CheckBankListInfo> checklist;
    // 更多,刷新操作
    private int refreshType;
    // 分页控制
    private int page = 1;
    /**
     * Index in list of the entry removed when a delete succeeds.
     */
    private int mPosition;
    // 删除
    private String cardNum;
    // 删除 点击事件
    private static final int DELETE_ITEM_CODE = 0x03;
    /**
     * Request code for the authentication screen opened from rlChangeCard; a RESULT_OK reply with
     * it reloads page one.
     */
    private static final int INFO_CODE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawings_money);
        // In state "10" the verification screen is started on top, but setup below still runs.
        if (BuildConfig.AUTHENTICATION_STATE.equals("10")) {
            Intent intent = new Intent(this, AuthenticationVerificationActivity.class);
            startActivity(intent);
        }
        // Must run before mTopBar and the other injected fields are used; the remaining three
        // views come from findViewById.
        ButterKnife.inject(this);
        llCardList = (LinearLayout) findViewById(R.id.ll_cardlist);
        rlChangeCard = (RelativeLayout) findViewById(R.id.rl_change_card);
        mrefresh_lv = (ListView) findViewById(R.id.refresh_lv);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle("账户变更");
        mTopBar.setRightVisible(false);
        // Needs mrefresh_lv, so it comes after the findViewById lookups.
        setRefreshItemClick();
        mTopBar.mIvRight.setVisibility(View.GONE);
        // A tap reloads the first page once, when the finger lifts; returning true consumes the
        // events.
        miv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    requestCardList(1);
                }
                return true;
            }
        });
        rlChangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindingCardActivity.this, AuthenticationVerificationActivity.class);
                // Sends the first card's clrMerc, so list must hold at least one card before this
                // click.
                cardNum = list.get(0).getClrMerc();
                intent.putExtra("cardNum", cardNum);
                startActivityForResult(intent, INFO_CODE);
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates; 10dp at density 2.0 gives 20.
     */
    private int dp2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
                .getDisplayMetrics());
    }

    /**
     * A "type" extra of "1" shows the back button and a missing extra hides it; any other value
     * leaves it as it is.
     */
    private void setBackVisible() {
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("1")) {
                mTopBar.setLeftVisible(true);
            }
        } else {
            mTopBar.setLeftVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for INFO_CODE reloads page one; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INFO_CODE:
                    requestCardList(1);
                    break;
            }
        }
    }

    private void setRefreshItemClick() {
        mrefresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open the detail screen only when this activity was started with a "type"
                // extra; the row position indexes list, which backs the adapter.
                if (getIntent().getStringExtra("type") != null) {
                    Intent intent = new Intent(BindingCardActivity.this, DrawingsDetailActivity.class);
                    intent.putExtra("cardname", list.get(position).getHeadquartersbank());
                    intent.putExtra("cardnum", list.get(position).getShortbankcardnumber());
                    intent.putExtra("card_num", list.get(position).getClrMerc());
                    intent.putExtra("username", list.get(position).getSettlementname());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State "60" hides the authentication prompt and loads cards; any other state hides the
        // card views and shows the prompt.
        if (BuildConfig.AUTHENTICATION_STATE.equals("60")) {
            mState.setVisibility(View.GONE);
            miv_line.setVisibility(View.GONE);
            if (isFirstInto) {
                requestCardList(1);
            }
        } else {
            mTopBar.mIvRight.setVisibility(View.GONE);
            mrefresh_lv.setVisibility(View.GONE);
            mState.setVisibility(View.VISIBLE);
            miv_line.setVisibility(View.VISIBLE);
            llCardList.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.state)
    public void state() {
        // State "30" opens AuthenticationAfterActivity; every other state opens the verification
        // screen.
        if (BuildConfig.AUTHENTICATION_STATE.equals("30")) {
            Intent intent = new Intent(this, AuthenticationAfterActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AuthenticationVerificationActivity.class);
            startActivity(intent);
        }
    }

    //获取银行卡列表
    private void requestCardList(int type) {
        // Type 1 resets page to 1 and asks for page 1, DELETE_ITEM_CODE deletes cardNum, and any
        // other type asks for the next page; each request puts its DTO's JSON under "requestData",
        // with pages of 10.
        if (type == 1) {
            String url = "pmsMerchantBindingcardInfoAction/bindingCardList.action";
            BindingBankCardListRequestDTO requestDTO = new BindingBankCardListRequestDTO();
            refreshType = 1;
            page = 1;
            requestDTO.setPageNum(1);
            requestDTO.setPageSize("10");
            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            // The type given to NetContent chooses the branch in handleResult.
            new NetContent(mHandler, type, params).execute(url);
        } else if (type == DELETE_ITEM_CODE) {
            String url = "pmsMerchantBindingcardInfoAction/deleteBindingCard.action";
            DeleteBindingCardRequestDTO requestDTO = new DeleteBindingCardRequestDTO();
            requestDTO.setBankCardNumber(cardNum);
            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(url);
        } else {
            String url = "pmsMerchantBindingcardInfoAction/bindingCardList.action";
            BindingBankCardListRequestDTO requestDTO = new BindingBankCardListRequestDTO();
            refreshType = 2;
            // page advances before the request; with page 1, the next request asks for page 2.
            page++;
            requestDTO.setPageNum(page);
            requestDTO.setPageSize("10");
            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(url);
        }
    }

    /**
     * R.id.ui_show_text is the error path: it shows the empty image, which the touch listener
     * makes a retry button, hides both lists and toasts msg.arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (!(mContext == null)) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:
                    if (!(mContext == null)) {
                        miv.setVisibility(View.VISIBLE);
                    }
                    miv.setClickable(true);
                    llCardList.setVisibility(View.GONE);
                    mrefresh_lv.setVisibility(View.GONE);
                    // 错误信息
                    AppToast.showLongText(mContext, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the request type and form parameters so the network step and handleResult share them
     * through the result field.
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;
        private int mType = 1;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mType = type;
            mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // params[0] is the action path given to execute; the reply body is kept in result, and
            // the returned "0" or "1" only reports whether a body arrived.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0],
                    mParams);
            if (result != null) {
                return "0";
            }
            return "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply changes nothing; otherwise it is parsed as a card-list
            // response for every type, and the delete branch parses it again.
            if (result != null && !"".equals(result)) {
                BindingBankCardListResponseDTO data = (BindingBankCardListResponseDTO) MyGson.fromJson(mContext, result,
                        BindingBankCardListResponseDTO.class);
                switch (mType) {
                    case 1:
                        if (data != null) {
                            int retCode = data.getRetCode();
                            checklist = new ArrayList<CheckBankListInfo>();
                            if (retCode == 0) {
                                list = data.getList();
                                checklist = data.getCheckList();
                                // Visibility changes happen only in state "60", but the card
                                // adapter below is rebuilt in any state.
                                if (BuildConfig.AUTHENTICATION_STATE.equals("60")) {

                                    if (list.size() == 0) {
                                        miv.setVisibility(View.VISIBLE);
                                        llCardList.setVisibility(View.GONE);
                                        mrefresh_lv.setVisibility(View.GONE);
                                        cheListView.setVisibility(View.GONE);
                                    } else {
                                        llCardList.setVisibility(View.VISIBLE);
                                        miv.setVisibility(View.GONE);
                                        mrefresh_lv.setVisibility(View.VISIBLE);
                                        mTopBar.setRightVisible(false);
                                    }
                                    // 判断是否显示变更按钮
                                    if (checklist.size() > 0) {
                                        // A record with status "1" hides rlChangeCard and ends the
                                        // loop, and any other status shows it; statuses "0","1"
                                        // first show it and then hide it.
                                        for (int i = 0; i < checklist.size(); i++) {
                                            if ("1".equals(checklist.get(i).getStatus())) {
                                                rlChangeCard.setVisibility(View.GONE);
                                                break;
                                            } else {
                                                rlChangeCard.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // cheListView is shown only when there are records, each
                                        // time with a new adapter.
                                        cheListView.setVisibility(View.VISIBLE);
                                        cardAdapter = new CheckCardAdapter(mContext);
                                        cardAdapter.setDatas(checklist);
                                        cheListView.setAdapter(cardAdapter);
                                        cardAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Each first-page load replaces the adapter, and that adapter is
                                // what next-page and delete replies update.
                                adapter = new CardListAdapter(mContext);
                                adapter.setDatas(list);
                                mrefresh_lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;
                    case 2:
                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                // Appends to list and reuses the adapter from a first-page load,
                                // so one must have succeeded first.
                                listMore = data.getList();
                                list.addAll(listMore);
                                // Clearing listMore after addAll leaves the entries already added
                                // to list.
                                listMore.clear();
                                adapter.setDatas(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A failed next-page request moves page back, so the next attempt
                                // asks for the same page again.
                                page = page - 1;
                                AppToast.showLongText(mContext, data.getRetMessage());
                            }
                        }
                        break;
                    case DELETE_ITEM_CODE:
                        // The reply is parsed again as a delete response; on success the entry at
                        // mPosition leaves list and the adapter is notified.
                        DeleteBindingCardResponseDTO dataDelete = (DeleteBindingCardResponseDTO) MyGson.fromJson(mContext, result,
                                DeleteBindingCardResponseDTO.class);
                        if (dataDelete != null) {
                            int retCode = dataDelete.getRetCode();
                            if (retCode == 0) {
                                // 更新页面
                                list.remove(mPosition);
                                adapter.notifyDataSetChanged();
                                AppToast.showLongText(mContext, "删除成功");
                            } else {
                                AppToast.showLongText(mContext, dataDelete.getRetMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }


}
