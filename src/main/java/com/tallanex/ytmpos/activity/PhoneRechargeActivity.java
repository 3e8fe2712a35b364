/*
 * Runs the phone top-up screen: the user types or picks a phone number, the screen fetches the
 * amounts that can be bought for it, and the chosen amount is passed on to the payment details
 * screen. Each valid number entered triggers requestMoney. With business code "A006" a carrier
 * lookup (PHONE_CODE) runs first, and its province and carrier feed a product query (INFO_CODE);
 * other codes query products directly. NetCotnent sends each request and, in handleResult, fills
 * the shared data list and the grid adapter. A grid click copies the chosen product's fields into
 * the activity's strings, which charge() checks and puts into the bundle for the next screen.
 */
package com.tallanex.ytmpos.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.RechargeGridViewAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsPhoneProducts;
import com.tallanex.ytmpos.jsondto.PrepaidPhoneProductQueryRequestDTO;
import com.tallanex.ytmpos.jsondto.PrepaidPhoneProductQueryResponseDTO;
import com.tallanex.ytmpos.jsondto.PrepaidPhoneThemRoughlyQueryRequestDTO;
import com.tallanex.ytmpos.jsondto.PrepaidPhoneThemRoughlyQueryResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.CommentTipDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话费充值主页面
 */
public class PhoneRechargeActivity extends BaseActivity {
    private final static String TAG = "PhoneRechargeActivity";
    private Context mContext = this;
    /**
     * Return code of the last product query; only the INFO_CODE branch of handleResult sets it.
     */
    private int retcode = 1;
    /**
     * Request types passed to requestMoney and NetCotnent: INFO_CODE asks for products, PHONE_CODE
     * for the number's province and carrier.
     */
    private final static int INFO_CODE = 1;
    private final static int PHONE_CODE = 2;
    private RechargeGridViewAdapter mRechargeAdapter;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.tv_name)
    TextView mtv_name;
    @InjectView(R.id.phoneType)
    TextView phoneType;
    @InjectView(R.id.price_money)
    TextView mprice_money;
    @InjectView(R.id.phoneNum)
    EditText mphoneNum;
    @InjectView(R.id.chargeBtn)
    Button mchargeBtn;
    @InjectView(R.id.addressBtn)
    Button maddressBtn;
    @InjectView(R.id.grid_select_money)
    GridView mGrid_select_money;
    /**
     * Extras this screen was started with; read for "business_code" and reused, with the chosen
     * product added, as the extras of the next screen.
     */
    private Bundle bundle;
    private String proStr;
    private String timeStr;
    /**
     * Fields of the selected product, set by a grid click; priceMoneyStr is cleared whenever a new
     * valid number is entered, and charge() refuses to go on while it is empty.
     */
    private String priceMoneyStr;
    private String isptypeStr;
    private String provincenameStr;
    private String money_denomina;
    private String costPrice;
    /**
     * Products from the last successful query, shared by handleResult, the grid click listener and
     * the text watcher, which clears it before each new query.
     */
    private List<PmsPhoneProducts> data;
    /**
     * Set only from products that carry a pay amount; a non-empty flowNum makes charge() send the
     * second set of keys.
     */
    private String flowNum;
    private String optCode;
    /**
     * Name and number of the contact last picked in onActivityResult.
     */
    String username, usernumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_recharge);
        // Injection has to come before any use of the annotated views below, which stay null until
        // it runs.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.phone_recharge));
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        bundle = getIntent().getExtras();
        setPhoneNumListener();
        // The adapter is attached to the grid only once a product query returns a non-empty list.
        mRechargeAdapter = new RechargeGridViewAdapter(getApplication());
        mGrid_select_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks when the list was cleared by the text watcher or is shorter than
                // the clicked position.
                if (data == null || position >= data.size()) {
                    return;
                }
                mRechargeAdapter.selectPosition(position);
                // Products come in two shapes: one with prodprice and delay times, one with
                // payAmount, template id, opt code and flow number. If both are set, the second
                // block runs last and its values win, e.g. prodprice "30" and payAmount "29.9"
                // leave priceMoneyStr as "29.9".
                if (!TextUtils.isEmpty(data.get(position).getProdprice())) {
                    priceMoneyStr = data.get(position).getProdprice();
                    timeStr = data.get(position).getProddelaytimes();
                    money_denomina = data.get(position).getProdcontent();
                    proStr = data.get(position).getProdid();
                    costPrice = data.get(position).getCostprice();
                }
                if (!TextUtils.isEmpty(data.get(position).getPayAmount())) {
                    priceMoneyStr = data.get(position).getPayAmount();
                    proStr = data.get(position).getTempletId();
                    money_denomina = data.get(position).getFaceValue();
                    costPrice = data.get(position).getSalePrice();
                    optCode = data.get(position).getOptCode();
                    flowNum = data.get(position).getFlowNum();
                }
                // If neither block ran, priceMoneyStr keeps its earlier value and that is shown.
                mprice_money.setText("实付金额:" + priceMoneyStr + "元");
            }
        });
    }

    //输入有效手机号码后重新查询充值金额
    private void setPhoneNumListener() {
        mphoneNum.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs after every edit, including the setText from the contact picker, so a picked
            // contact also starts a query.
            public void afterTextChanged(Editable s) {
                String phoneStr = mphoneNum.getText().toString();
                // Only numbers that pass FormatTools.checkPhone start a query; any other text
                // clears the name and carrier labels but leaves the price and product list as they
                // are.
                if (FormatTools.checkPhone(phoneStr)) {
                    if (!"".equals(phoneStr)) {
                        //更新数据
                        mprice_money.setText("");
                        // Clearing the price and list first makes charge() reject a click until
                        // the user picks an amount from the new results.
                        priceMoneyStr = null;
                        if (data != null) {
                            data.clear();
                        }
                        // With "A006" the carrier lookup runs first, because the "A006" product
                        // query sends the province and carrier that the lookup supplies.
                        if ("A006".equals(bundle.getString("business_code"))) {
                            requestMoney(PHONE_CODE);
                        } else {
                            requestMoney(INFO_CODE);
                        }

                    }
                } else {
                    mtv_name.setText("");
                    phoneType.setText("");
                }
            }
        });
    }

    @OnClick(R.id.addressBtn)
    public void getAddress() {
        // Opens the contacts picker; the chosen contact comes back to onActivityResult with
        // request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; the request code is not checked, so any OK result
        // returned to this screen takes this path.
        if (resultCode == RESULT_OK) {
            Cursor cursor = null;
            Cursor phone = null;
            try {
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // Reads the display name and id of the chosen contact from the first row of the
                // returned URI.
                cursor = reContentResolverol.query(contactData, null, null, null, null);
                cursor.moveToFirst();
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //取得电话号码(可能存在多个号码)
                phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "contact_id = ?",
                        new String[]{contactId},
                        null);
                // A contact can have several numbers; each row overwrites the field, so the last
                // number read is the one left shown, and each setText fires the text watcher's
                // query.
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    mtv_name.setText(username);
                    mphoneNum.setText(StringTools.phontSubStr(usernumber));
                }
            } catch (Exception e) {
                // Any exception in the lookup, such as a refused permission or a null cursor, ends
                // here and shows the contacts permission dialog.
                final CommentTipDialog dialog = new CommentTipDialog(mContext,
                        R.style.mydialog);
                dialog.show();
                dialog.setTipInfo("权限提示", "获取联系人权限被禁止，请在手机设置或应用授权管理中打开", "我知道了");
                dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {
                    @Override
                    public void doClickListener() {
                        dialog.dismiss();

                    }
                });
            } finally {
                // Both cursors are closed even when the lookup fails part way through.
                if (cursor != null) {
                    cursor.close();
                }
                if (phone != null) {
                    phone.close();
                }
            }
        }
    }


    /**
     * 网络请求时显示、关闭进度框及提示文字
     */
    private Handler mHandler = new Handler() {
        // Receives the UI messages sent around network requests: show the progress dialog, hide
        // it, or show a long toast with the text given by arg1.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog: {
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                }
                case R.id.ui_dismiss_dialog: {
                    HProgress.dismiss();
                    break;
                }
                case R.id.ui_show_text: {
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Builds the request body for the given type and starts NetCotnent with it; the request object
     * is serialized to JSON and sent as the single "requestData" parameter. For INFO_CODE the
     * action and fields depend on the business code: "A006" sends the province and carrier from
     * the last lookup, "A051" sends the phone number. Any type other than INFO_CODE runs the
     * carrier lookup for the current number.
     */
    private void requestMoney(int type) {
        String methodName = "";
        Map<String, String> params;
        if (type == INFO_CODE) {
            PrepaidPhoneProductQueryRequestDTO requestDto = new PrepaidPhoneProductQueryRequestDTO();
            if ("A006".equals(bundle.getString("business_code"))) {
                methodName = "prepaidphoneAction/phoneMoneyQuery.action";
                requestDto.setProdisptype(isptypeStr);
                requestDto.setProdprovince(provincenameStr);
            } else if ("A051".equals(bundle.getString("business_code"))) {
                methodName = "flowPhoneAction/flowRateQuery.action";
                requestDto.setMobilePhone(mphoneNum.getText().toString());
            }

            String jsondata = MyGson.toJson(requestDto);
            params = new HashMap<String, String>();
            params.put("requestData", jsondata);
        } else {
            methodName = "prepaidphoneAction/themRoughlyQuery.action";
            PrepaidPhoneThemRoughlyQueryRequestDTO requestDto = new PrepaidPhoneThemRoughlyQueryRequestDTO();
            requestDto.setMobilePhone(mphoneNum.getText().toString());
            String jsondata = MyGson.toJson(requestDto);
            params = new HashMap<String, String>();
            params.put("requestData", jsondata);
        }

        // The action path given to execute reaches handleNetworkProcess as its first argument.
        new NetCotnent(mHandler, type, params).execute(methodName);
    }


    /**
     * Runs one request for requestMoney and applies the response to the activity's fields and
     * views.
     */
    public class NetCotnent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mType = type;
            this.mParams = params;
            setDialogId(INFO_CODE);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... paramVarArgs) throws Exception {
            // Sends the parameters as a GET to the shared URL with the action path; the raw text
            // is kept in result for handleResult, and the returned "0" or "1" tells whether any
            // text came back.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, paramVarArgs[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // Null or empty responses are dropped without any message to the user.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case INFO_CODE: {
                        //json解析返回结果
                        PrepaidPhoneProductQueryResponseDTO dto = (PrepaidPhoneProductQueryResponseDTO) MyGson.fromJson(mContext, result, PrepaidPhoneProductQueryResponseDTO.class);
                        if (dto != null) {
                            // Writes the activity's retcode; a non-zero code shows the server's
                            // message and leaves the grid unchanged.
                            retcode = dto.getRetCode();
                            if (retcode == 0) {
                                data = dto.getList();
                                // The grid is shown and refilled only when the query returned at
                                // least one product.
                                if (data != null && data.size() > 0) {
                                    mGrid_select_money.setVisibility(View.VISIBLE);
                                    mRechargeAdapter.setDatas(data);
                                    mGrid_select_money.setAdapter(mRechargeAdapter);
                                }
                            } else {
                                AppToast.showLongText(mContext, dto.getRetMessage());
                            }
                        }
                        break;
                    }
                    case PHONE_CODE: {
                        PrepaidPhoneThemRoughlyQueryResponseDTO phoneDto =
                                (PrepaidPhoneThemRoughlyQueryResponseDTO) MyGson.fromJson(mContext, result, PrepaidPhoneThemRoughlyQueryResponseDTO.class);
                        if (phoneDto != null) {
                            // This local retcode shadows the field, so the activity's retcode
                            // keeps the value from the last product query.
                            int retcode = phoneDto.getRetCode();
                            if (retcode == 0) {
                                provincenameStr = phoneDto.getProvincename();
                                isptypeStr = phoneDto.getIsptype();
                                // Shows province and carrier side by side, then chains the product
                                // query that sends both.
                                phoneType.setText(provincenameStr + isptypeStr);
                                requestMoney(INFO_CODE);
                            } else {
                                AppToast.showLongText(mContext, phoneDto.getRetMessage());
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    @OnClick(R.id.chargeBtn)
    public void charge() {
        // Checks in order an empty number, an invalid number, then no amount chosen, showing a
        // toast for the first failure only; RepaymentsDetailsActivity opens only when all three
        // pass.
        if (mphoneNum.getText().toString().equals("")) {
            AppToast.showLongText(mContext, getString(R.string.empty_phone));
        } else if (!FormatTools.checkPhone(mphoneNum.getText().toString())) {
            AppToast.showLongText(mContext, getString(R.string.error_phone));
        } else if (TextUtils.isEmpty(priceMoneyStr)) {
            AppToast.showLongText(mContext, getString(R.string.select_monry));
        } else {
            Intent intent = new Intent(this, RepaymentsDetailsActivity.class);
            // Writes into the bundle from the starting intent, so its own extras such as
            // business_code travel on with the order.
            bundle.putString("phoneNum", mphoneNum.getText().toString());
            bundle.putString("money", priceMoneyStr);
            // An empty flowNum means the product came in the first shape and carries time and
            // phone_type; otherwise flowNum and optCode are sent instead.
            if (TextUtils.isEmpty(flowNum)) {
                bundle.putString("denomina", money_denomina);
                bundle.putString("time", timeStr);
                bundle.putString("phone_type", phoneType.getText().toString());
                bundle.putString("pro", proStr);
                bundle.putString("cost_price", costPrice);
            } else {
                bundle.putString("pro", proStr);
                bundle.putString("cost_price", costPrice);
                bundle.putString("denomina", money_denomina);
                bundle.putString("flowNum", flowNum);
                bundle.putString("optCode", optCode);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
