/*
 * Shows the merchant's POS terminals or, depending on the binding state the server reports, an
 * application form, a payment redirect or a waiting notice. onResume runs the query. It keeps
 * running it on each resume until a reply with retCode 0 clears isFirst. The save button sends the
 * filled-in application. Both requests go through NetContent, which stores the raw reply and
 * branches in handleResult on the type it was built with, POS_CODE or APPLY_POS. mHandler is
 * passed to each NetContent and handles its progress-dialog and text messages.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.PosListAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.ApplyPosRequestDTO;
import com.tallanex.ytmpos.jsondto.BaseResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantsTheBindingPosResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantsThePmsPosInfoResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosListActivity extends BaseActivity {
   private static final String TAG = PosListActivity.class.getSimpleName();
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.pos_list)
    ListView mPos_list;
    @InjectView(R.id.iv)
    ImageView miv;
    private PosListAdapter adapter;
    /**
     * Used as the context for toasts, the progress dialog, JSON parsing and intents.
     */
    private Context mContext = this;
    private List<MerchantsThePmsPosInfoResponseDTO> list ;
    @InjectView(R.id.apply_pos)
    LinearLayout mApplyPos;
    @InjectView(R.id.usernameEdit)
    EditText mUserName;
    @InjectView(R.id.userPhoneEdit)
    EditText mUserPhone;
    @InjectView(R.id.edt_address)
    EditText mAddress;
    /**
     * Stays true until a POS_CODE reply with retCode 0, so a failed or empty query is retried on
     * the next resume.
     */
    private boolean isFirst=true;
    /**
     * POS_CODE and APPLY_POS are given to NetContent as its type, and handleResult switches on
     * them.
     */
    private static final int POS_CODE=0;

    private static final int APPLY_POS=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_list);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.my_pos));
        adapter= new PosListAdapter(this);
       // Disables the list view, so its rows are shown but not enabled for selection.
       mPos_list.setEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a successful query has cleared isFirst, coming back to this screen does not query
        // again.
        if(isFirst){
            request(POS_CODE);
        }
    }

    @OnClick(R.id.saveBtn)
    void applyPos(){
        requestOrder();
    }

    /**
     * 申请pos
     */
    private void requestOrder() {
        // This path goes in as params[0] to handleNetworkProcess, which sends it with the base URL
        // ActionOfUrl.JsonAction.POST_URL.
        String url ="pmsPosApplyAction/applyPos.action";
        ApplyPosRequestDTO applyPos =new ApplyPosRequestDTO();
        applyPos.setAddress(mAddress.getText().toString());
        applyPos.setMerchantName(mUserName.getText().toString());
        applyPos.setAgentNumber(BuildConfig.AGENT_NUNBER);
        applyPos.setPhoneNum(mUserPhone.getText().toString());
        // The whole application is sent as JSON under the single "requestData" parameter.
        String  jsonData = MyGson.toJson(applyPos);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetContent(mHandler,APPLY_POS,params).execute(url);
    }

    /**
     * 查询pos
     */
    private void request(int type){
        String url ="pmsMerchantPosAction/searchMerchantPosInfo.action";
        // The query sends no parameters, so mParams stays null for it.
        new NetContent(mHandler,type,null).execute(url);
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           // Message codes are resource ids, not small integers.
           switch (msg.what){
               case R.id.ui_show_dialog:
                   if (mContext != null) {
                       HProgress.show(mContext,null);
                   }
                   break;
               case R.id.ui_dismiss_dialog:
                   HProgress.dismiss();
                   break;
               // Shows the empty-state image, hides the list and passes msg.arg1 to AppToast as
               // the text.
               case R.id.ui_show_text:
                   if (mContext != null) {
                       miv.setVisibility(View.VISIBLE);
                   }
                   mPos_list.setVisibility(View.GONE);
                   AppToast.showLongText(mContext, msg.arg1);
                   break;
                    }
            }
    };

    public class NetContent extends NetAsyncTask {
        /**
         * The default is always replaced by the constructor's type.
         */
        private int mType = 1;
        /**
         * Written by handleNetworkProcess and read by handleResult, so it carries the raw reply
         * from one to the other.
         */
        private String result;
        private Map<String, String> mParams;
        public NetContent(Handler uiHandler,int type,Map<String, String> params) {
            super(uiHandler);
            mParams=params;
            mType=type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
           // Any non-null reply counts as success ("0"), even an empty one. handleResult then
           // filters out the empty case.
           result = this.httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0],mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null or empty reply leaves the screen unchanged.
            if (result == null || "".equals(result)) {
                return;
            }
            switch (mType) {
                case POS_CODE:
                    MerchantsTheBindingPosResponseDTO data = null;
                    data = MyGson.fromJson(mContext, result,
                            MerchantsTheBindingPosResponseDTO.class);
                    if(data ==null){
                        return;
                    }
                    // The empty image is shown when the terminal list is null or empty. This check
                    // runs before retCode is checked, so it applies to failed replies too.
                    if(data.getPmsPosInfo()!=null){
                        if(data.getPmsPosInfo().size()==0){
                            miv.setVisibility(View.VISIBLE);
                            mPos_list.setVisibility(View.GONE);
                        }
                    }else{
                        miv.setVisibility(View.VISIBLE);
                        mPos_list.setVisibility(View.GONE);
                    }
                    int retCode = data.getRetCode();
                    // On retCode 0, posBinding chooses the view. For example "0" shows the
                    // application form, and any value other than 0, 2 or 3 shows the list.
                    if (retCode == 0) {
                        isFirst =false;
                        // Not bound: opens the application form, prefilled with
                        // BuildConfig.SHORT_NAME as the name and BuildConfig.CREATE_NAME as the
                        // phone.
                        if("0".equals(data.getPosBinding())){
                            AppToast.showLongText(mContext,data.getRetMessage());
                            miv.setVisibility(View.GONE);
                            mApplyPos.setVisibility(View.VISIBLE);
                            mUserName.setText(BuildConfig.SHORT_NAME);
                            mUserPhone.setText(BuildConfig.CREATE_NAME);
                        }else if("2".equals(data.getPosBinding())){
                            AppToast.showLongText(mContext,"未付款，请重新付款");
                            Intent toIntent = new Intent(mContext,WeChatPayRepaymentsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("money","100");
                            bundle.putString("phoneNum",BuildConfig.CREATE_NAME);
                            toIntent.putExtras(bundle);
                            startActivity(toIntent);
                            miv.setVisibility(View.GONE);
                            mPos_list.setVisibility(View.GONE);
                            finish();
                        }else if("3".equals(data.getPosBinding())){
                            AppToast.showLongText(mContext,"已支付成功，请等待发货");
                            miv.setVisibility(View.GONE);
                            mPos_list.setVisibility(View.GONE);
                        }else{
                            list = data.getPmsPosInfo();
                            // With a null or empty list, the visibility set earlier stays in
                            // place, but the adapter is still given the list.
                            if(list!=null && list.size()>0){
                                miv.setVisibility(View.GONE);
                                mPos_list.setVisibility(View.VISIBLE);
                            }
                            adapter.setDatas(list);
                            mPos_list.setAdapter(adapter);
                        }
                    } else {
                        AppToast.showLongText(mContext, data.getRetMessage());
                    }
                    break;
                // A retCode of 0 opens ApplySuccessActivity without finishing this screen. Any
                // other code shows the server's message.
                case APPLY_POS:
                    BaseResponseDTO resData = null;
                    resData = MyGson.fromJson(mContext, result,
                            BaseResponseDTO.class);
                    if(resData ==null){
                        return;
                    }
                    int retCode1 = resData.getRetCode();
                    if (retCode1 == 0) {
                        Intent intent = new Intent(PosListActivity.this,ApplySuccessActivity.class);
                        startActivity(intent);
                    } else {
                        AppToast.showLongText(mContext, resData.getRetMessage());
                    }

                    break;


            }
        }
    }
}
