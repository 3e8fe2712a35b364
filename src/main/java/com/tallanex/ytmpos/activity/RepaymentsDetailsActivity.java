/*
 * Shows a repayment amount and lets the user continue through one of several payment paths chosen
 * with a radio group. onCreate reads the intent extras, shows the amount, sets which rows are
 * visible from business_code and settlement, and fires a FIRST_TRADE request that fills the
 * description and hyValue. Every network call goes through request(int), which builds the action
 * path and a JSON "requestData" parameter and runs a NetContent task. NetContent.handleResult
 * dispatches on the same type code, either updating shared fields (info, sn, type, hyValue) or
 * starting the next activity. confirm picks a branch from the checked radio button and either
 * opens PosPayActivity through intentTo or issues further requests, while onActivityResult applies
 * picks from PosTypeActivity (request 1) and SelfSelectMerActivity (request 9).
 */
package com.tallanex.ytmpos.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.AccessPersonalInformationResponseDTO;
import com.tallanex.ytmpos.jsondto.LegalPersonInformationResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantsTheBindingPosResponseDTO;
import com.tallanex.ytmpos.jsondto.MerchantsThePmsPosInfoResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SelfSelectMerListInfo;
import com.tallanex.ytmpos.jsondto.SelfSelectMerRequestDTO;
import com.tallanex.ytmpos.jsondto.SelfSelectMerResponseDTO;
import com.tallanex.ytmpos.jsondto.SnPmsPosInfoRequestDTO;
import com.tallanex.ytmpos.jsondto.SnPmsPosInfoResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 还款明细界面
 */
public class RepaymentsDetailsActivity extends BaseActivity {
    private static final String TAG = "RepaymentsDetailsActivity";
    /**
     * These request codes serve twice: request uses them to choose the URL and payload, and
     * NetContent.handleResult uses them to choose the response parser, so each value must stay
     * distinct.
     */
    private static final int INFO_CODE = 1;//查询商户信息
    private static final int NO_CARD_INFO_CODE = 2;//查询商户信息(无卡)
    private static final int IS_POS_BIND_CODE = 3;//该手机号是否有和otm绑定的POS机
    private static final int BIND_POS_CODE = 4;//激活码绑定的POS信息
    private static final int FIRST_TRADE = 5;//第一次交易查询个人商家接口
    /**
     * Read from the activation_code field in confirm and sent as the sn of the BIND_POS_CODE
     * request.
     */
    private String activationCode;
    /**
     * Stays null until an IS_POS_BIND_CODE response with retCode 0 arrives; confirm treats a
     * loaded empty list differently from a null one.
     */
    private List<MerchantsThePmsPosInfoResponseDTO> info;
    private BluetoothAdapter bluetoothAdapter;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.repayments_rg)
    RadioGroup mRepayments_rg;
    @InjectView(R.id.self_selected)
    RelativeLayout self_selected;
    @InjectView(R.id.tv_business_name)
    TextView mtv_business_name;
    @InjectView(R.id.ll_consume_money)
    LinearLayout mConsumeMoney;
    @InjectView(R.id.tv_money)
    TextView mtv_money;
    @InjectView(R.id.pos_name)
    TextView pos_name;//POS机名称
    @InjectView(R.id.radio_left)
    RadioButton mRadio_left;
    @InjectView(R.id.confirmBtn)
    Button mconfirmBt;
    private Context mContext = this;
    /**
     * The launching intent's extras; keys are added to this same bundle (money, pos_type, posSn,
     * hyval, userId, real_name) and it is forwarded whole to the next activity, so keys from an
     * earlier launch remain present on later ones.
     */
    private Bundle mBundle;
    private String money;
    @InjectView(R.id.select_pos)
    LinearLayout melect_pos;//POS机类型
    @InjectView(R.id.edit_input)
    RelativeLayout edit_input;
    private List<String> data;
    private String realMoney;
    @InjectView(R.id.activation_code)
    EditText activation_code;
    @InjectView(R.id.description)
    TextView mDescription;
    /**
     * Serial number of the first bound POS from the IS_POS_BIND_CODE response; it stays null if no
     * bound POS was returned.
     */
    private String sn;//POS机编号
    private String posType;//POS机型号
    /**
     * POS type code forwarded as pos_type; set by setPosType or by the PosTypeActivity result, and
     * 0 until either runs.
     */
    private int type;
    /**
     * Forwarded as "hyval". It is set from InitApplication.rateValue for settlement 1, replaced by
     * a request-9 result, and filled by FIRST_TRADE only while it is still null or empty.
     */
    private String hyValue;

    private String mType;
    private String mGrade;
    private CommentDialog dialog;
    private SelfSelectMerRequestDTO requestDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repayments_details);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBundle = this.getIntent().getExtras();
        mTopBar.setActivity(this);
        mTopBar.setTitle(this.getResources().getString(R.string.repayments_detials));
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        // The extras must be present and carry business_code, since it is compared with equals
        // below; money may be absent or empty.
        money = mBundle.getString("money");
        mBundle.getInt("deal_grade");
        int settle_type = mBundle.getInt("settlement");
        // InitApplication.money is updated only for a non-empty amount; a non-numeric string makes
        // parseDouble throw here.
        if(money != null && !"".equals(money)){
            InitApplication.money = Double.parseDouble(money);
        }
        mtv_money.setText(FormatTools.getFormatAmt(money)+"元");
        //判断是否是自选商家
        if(mBundle.getString("business_code").equals("A013")){
            edit_input.setVisibility(View.GONE);
            melect_pos.setVisibility(View.VISIBLE);
            self_selected.setVisibility(View.VISIBLE);
        }else if (mBundle.getString("business_code").equals("A018")) {
            //判断是否是POS余额
            mRadio_left.setBackgroundResource(R.drawable.balance_press);
            // For business_code A018 the consume-money row and merchant selector are hidden and
            // the title is replaced.
            mConsumeMoney.setVisibility(View.GONE);
            self_selected.setVisibility(View.GONE);
            mTopBar.setTitle(this.getResources().getString(R.string.pos_balance_title));
        }  else {
            // Any other business_code hides the left radio button, the POS picker and the
            // activation-code input.
            mRadio_left.setVisibility(View.GONE);
            melect_pos.setVisibility(View.GONE);
            edit_input.setVisibility(View.GONE);
        }
        // getInt returns 0 when "settlement" is missing, so only an explicit 1 takes this branch;
        // it then hides the merchant selector, leaving the global rate as hyValue unless a later
        // pick replaces it.
        if (settle_type == 1) {
            if (InitApplication.rateValue != null && !"".equals(InitApplication.rateValue)) {
                hyValue = InitApplication.rateValue;
            }
            self_selected.setVisibility(View.GONE);
        }
        // setRadioListener may itself fire IS_POS_BIND_CODE, so that request and FIRST_TRADE can
        // both be in flight, each handled by its own type code.
        setRadioListener();
        request(FIRST_TRADE);
    }

    /***
     * 选择商家
     */
    @OnClick(R.id.self_selected)
    public void selectMer() {
        // Request code 9 is matched in onActivityResult, which reads description and hyvalue from
        // the result.
        Intent mIntent = new Intent(RepaymentsDetailsActivity.this, SelfSelectMerActivity.class);
        startActivityForResult(mIntent, 9);
    }

    /***
     * 左面按钮监听
     */
    private void setRadioListener() {
        // Also fills the business name from the extras before any radio change can occur.
        mtv_business_name.setText(mBundle.getString("business_name"));
        mRepayments_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a switch to radio_left reacts: it hides the code input, shows the POS row
                // and queries the bound POS; choosing any other button does nothing here.
                switch (checkedId) {
                    case R.id.radio_left:
                        edit_input.setVisibility(View.GONE);
                        melect_pos.setVisibility(View.VISIBLE);
                        request(IS_POS_BIND_CODE);
                        break;
                    default:
                        break;
                }

            }
        });

        // The change listener does not run for a button that is already checked, so the bound-POS
        // query is issued explicitly in that case.
        if (mRadio_left.isChecked()) {
            request(IS_POS_BIND_CODE);
        }
    }

    /***
     * 请求接口
     */
    private void request(int type) {

        if (type == INFO_CODE) {
            String url = "ViewKyMerchantinfoAction/merchantQuery.action";
            AccessPersonalInformationRequestDTO requestDTO = new AccessPersonalInformationRequestDTO();
            // The phone number comes from the "login_phone" entry, or an empty string if it was
            // never stored.
            SharedPreferences preferences = getSharedPreferences("ouda.preferences", Context.MODE_PRIVATE);
            String phoneNum = preferences.getString("login_phone", "");
            requestDTO.setMobilePhone(phoneNum);
            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<>();
            params.put("requestData", jsonData);
            // Each call creates a new task with mHandler for progress and toast messages; the type
            // passed here selects the parser in handleResult.
            new NetContent(mHandler, type, params).execute(url);
        }else if(type == IS_POS_BIND_CODE){
            // 检查商户是否绑定POS机接口
            String url = "pmsMerchantPosAction/searchMerchantPosInfo.action";
            // This query sends no parameters (a null map) and relies on the server to identify the
            // merchant.
            new NetContent(mHandler, type, null).execute(url);
        } else if(type == BIND_POS_CODE){
            //激活码查询POS机接口
            String url = "PmsPosInfoAction/querySnTBusinessPos.action";
            SnPmsPosInfoRequestDTO posInfoDto = new SnPmsPosInfoRequestDTO();
            // The model is taken from the POS label; any text containing "AF60" is cut to "AF60",
            // so "AF60/S" from setPosType is sent as "AF60", while other text is sent unchanged.
            posType = pos_name.getText().toString();
            posInfoDto.setSn(activationCode);
            if(posType !=null && !"".equals(posType)){
                if(posType.contains("AF60")){
                    posType = "AF60";
                }
            }
            posInfoDto.setPosModel(posType);
            String jsonData = MyGson.toJson(posInfoDto);
            AppLog.i("检测POS请求：",jsonData);
            Map<String, String> params = new HashMap<>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(url);

        }else if (type == FIRST_TRADE){
            String url = "myShopAction/searchShopByMobile.action";
            // The DTO is kept in the requestDTO field; it asks for page 1 of 10 entries with mark
            // "0".
            requestDTO = new SelfSelectMerRequestDTO();
            requestDTO.setMark("0");
            requestDTO.setPageNum(1);
            requestDTO.setPageSize(10);
            // BuildConfig.CREATE_NAME, when non-empty, takes precedence over the stored login
            // phone.
            if(!TextUtils.isEmpty(BuildConfig.CREATE_NAME)){
                requestDTO.setMobilePhone(BuildConfig.CREATE_NAME);
            }else{
                requestDTO.setMobilePhone(BuildConfig.getSharedPreferences("login_phone"));
            }

            String jsonData = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(url);

        }else {
            //查询商户信息（无卡）
            String url = "commonAction/legalPersonInformationAction.action";
            // Reached for NO_CARD_INFO_CODE and for any code not matched above; like the bound-POS
            // query it sends no parameters.
            new NetContent(mHandler, type, null).execute(url);
        }


    }

    /***
     * 根据SN号设置POS机的类型
     *
     * @param sn
     */
    public void setPosType(String sn) {
        // Characters at indexes 2 to 5 of sn select the type, so sn must have at least six
        // characters or substring throws. For example, "100028…" gives "0028", matches none of the
        // first five codes, then matches the "100028" prefix, yielding type 4 and the label
        // "AF60/S". Types 0, 5, 3 and 1 hide the POS row, so confirm skips the name check for
        // them.
        String subSn = sn.substring(2, 6);
        if (subSn.equals("0002")) {
            type = 0;
            melect_pos.setVisibility(View.GONE);
        } else if (subSn.equals("0001")) {
            type = 5;
            melect_pos.setVisibility(View.GONE);
        } else if (subSn.equals("0029")) {
            type = 2;
            melect_pos.setVisibility(View.VISIBLE);
            pos_name.setText("M35");
        } else if (subSn.equals("0006")) {
            type = 3;
            melect_pos.setVisibility(View.GONE);
        } else if (subSn.equals("0007")) {
            type = 1;
            melect_pos.setVisibility(View.GONE);
        } else if (sn.startsWith("100028")){
            type = 4;
            melect_pos.setVisibility(View.VISIBLE);
            pos_name.setText("AF60/S");
        } else if (subSn.equals("0008")){
            type = 4;
            melect_pos.setVisibility(View.VISIBLE);
            pos_name.setText("AF60/S");
        }else {
            // An unrecognised code leaves type unchanged and shows the POS row so that a model can
            // be picked by hand.
            melect_pos.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.confirmBtn)
    public void confirm() {
        String posNameStr = pos_name.getText().toString();

        // On the radio_left path, a visible POS row requires a non-empty POS name before
        // continuing; a hidden row goes straight to intentTo with the sn and type set by
        // setPosType.
        if (mRadio_left.isChecked()) {
            AppLog.i(TAG, "刷卡支付");
            if(melect_pos.getVisibility() == View.VISIBLE){
                if("".equals(posNameStr)){
                    AppToast.showLongText(mContext, getString(R.string.select_pos));
                }else{
                    intentTo();
                }
            }else{
                intentTo();
            }

        } else if (mRepayments_rg.getCheckedRadioButtonId() == R.id.radio_balance) {
            // 余额支付: the merchant query's balance decides (INFO_CODE).
            request(INFO_CODE);
        } else {
            // The no-card query runs only when info has been loaded and is empty; a null info or a
            // non-empty list leads to the activation-code lookup instead.
            if (info != null && info.size() <= 0) {
                request(NO_CARD_INFO_CODE);
            } else {
                //激活码查询POS接口
                activationCode = activation_code.getText().toString();
                if(!"".equals(activationCode) && activationCode != null){
                    request(BIND_POS_CODE);
                }else{
                    AppToast.showLongText(mContext, getString(R.string.input_activation_code));
                }
            }
        }


    }

    /***
     * 跳转
     */
    private void intentTo() {
        // The extras are copied into the new intent after the keys below are added to mBundle.
        Intent toIntent = new Intent(mContext, PosPayActivity.class);
        mBundle.getInt("deal_grade", 0);
        // The global PosType and PosSn replace the local type and sn only when the type is
        // non-zero, the serial is non-null and isNoBound is set; in that branch no posName is
        // added.
        if (InitApplication.PosType != 0 && InitApplication.PosSn != null && InitApplication.isNoBound) {
            mBundle.putInt("pos_type", InitApplication.PosType);
            mBundle.putString("posSn", InitApplication.PosSn);
        } else {
            mBundle.putInt("pos_type", type);
            mBundle.putString("posName",pos_name.getText().toString());
            mBundle.putString("posSn", sn);
        }
        // hyValue may still be null here if neither settlement 1, a merchant pick nor FIRST_TRADE
        // set it.
        mBundle.putString("hyval",hyValue);
        toIntent.putExtras(mBundle);
        startActivity(toIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @OnClick(R.id.select_pos)
    public void selectPos() {
        // When isNoBound is set the click is ignored; otherwise PosTypeActivity opens with request
        // code 1.
        if(InitApplication.isNoBound){
        }else{
            Intent intent = new Intent(this, PosTypeActivity.class);
            startActivityForResult(intent , 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so type, pos_name, hyValue and the description
        // keep their values.
        if(resultCode == RESULT_OK){
            if(requestCode==1){
                // Type defaults to -1 when the extra is missing. Picker value 0 becomes 4 and 1
                // becomes 2 (for example a returned 1 leaves type 2), while other values pass
                // through unchanged.
                type = data.getIntExtra("type",-1);
                pos_name.setText(data.getStringExtra("posName"));
                if(type == 0){
                    type = 4;
                }
                if(type == 1){
                    type = 2;
                }

            } else if (requestCode == 9){
                String description = data.getStringExtra("description");
                // hyValue is replaced even by null, whereas the description is shown only when it
                // is non-empty.
                hyValue = data.getStringExtra("hyvalue");
                if (!TextUtils.isEmpty(description)) {
                    mDescription.setText(description);
                }
            }
        }

    }

    private Handler mHandler = new Handler() {
        // Handles three message ids: a toast built from arg1, showing the progress dialog, and
        // dismissing it; any other id is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null)
                        AppToast.showLongText(mContext, msg.arg1);
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null)
                        HProgress.show(mContext, null);
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * An inner class, so its handlers read and write the activity's fields and start activities
     * from its context.
     */
    public class NetContent extends NetAsyncTask {
        private String result;
        /**
         * The INFO_CODE default is always replaced by the constructor's type argument.
         */
        private int mType = INFO_CODE;
        private Map<String, String> mParams;

        public NetContent(Handler uiHandler, int type, Map<String, String> mParams) {
            super(uiHandler);
            mType = type;
            this.mParams = mParams;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // params[0] is the action path given to execute and is sent with mParams, which may be
            // null, to POST_URL; the raw text is kept in result for handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty response does nothing at all: no toast and no state change.
            if (null != result && !"".equals(result)) {

                switch (mType) {
                    case INFO_CODE:
                        // With retCode 0, the formatted amount and the balance are compared as
                        // floats. For example, 100.00 against a balance of 80.50 fails the <= test
                        // and shows no_remain_money, while an equal balance passes and opens
                        // PayByAccountActivity. A non-zero retCode is ignored silently.
                        AccessPersonalInformationResponseDTO data = (AccessPersonalInformationResponseDTO) MyGson
                                .fromJson(mContext, result, AccessPersonalInformationResponseDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                String realMoney = FormatTools.getFormatAmt(money);
                                String balance = data.getBalance();
                                float valueData = Float.parseFloat(realMoney);
                                float balanceData = Float.parseFloat(balance);
                                if (valueData <= balanceData) {
                                    Intent intent = new Intent(mContext, PayByAccountActivity.class);
                                    mBundle.putString("money", money);
                                    intent.putExtras(mBundle);
                                    startActivity(intent);
                                } else {
                                    AppToast.showLongText(mContext, getString(R.string.no_remain_money));
                                }
                            }
                        }
                        break;
                    case NO_CARD_INFO_CODE:
                        // With retCode 0, the ID number and name from the response are added to
                        // the bundle and NoCardPayActivity opens; any other code shows the
                        // server's message.
                        LegalPersonInformationResponseDTO dataNoCard = (LegalPersonInformationResponseDTO) MyGson.fromJson(mContext, result, LegalPersonInformationResponseDTO.class);
                        if (dataNoCard != null) {
                            int retCode = dataNoCard.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext, NoCardPayActivity.class);
                                mBundle.putString("money", money);
                                mBundle.putString("userId", dataNoCard.getCrpIdNo());
                                mBundle.putString("real_name", dataNoCard.getCrpNm());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                            } else {
                                AppToast.showLongText(mContext, dataNoCard.getRetMessage());
                            }
                        }
                        break;
                    case IS_POS_BIND_CODE:
                        // With retCode 0, info is replaced even by an empty list, which later
                        // sends confirm down the no-card path; a non-empty list hides the code
                        // input.
                        MerchantsTheBindingPosResponseDTO dataPos = (MerchantsTheBindingPosResponseDTO) MyGson
                                .fromJson(mContext, result, MerchantsTheBindingPosResponseDTO.class);
                        if (dataPos != null) {
                            int retCode = dataPos.getRetCode();
                            if (retCode == 0) {

                                info = dataPos.getPmsPosInfo();
                                if (info != null && info.size() > 0) {
                                    edit_input.setVisibility(View.GONE);
                                    try {
                                        // The first bound POS's serial number is used as sn.
                                        // setPosType runs only while the card radio is
                                        // checked. Any exception leaves type and the POS row
                                        // unchanged.
                                        sn = info.get(0).getSerialno();
                                        if (mRadio_left.isChecked()) {
                                            setPosType(sn);
                                        }
                                    } catch (Exception e) {

                                    }

                                } else {
                                }
                            }
                        }
                        break;
                    case BIND_POS_CODE:
                        // Only retCode 51 continues to the no-card query; every other code shows
                        // the server's message.
                        SnPmsPosInfoResponseDTO bindPosData = (SnPmsPosInfoResponseDTO) MyGson
                                .fromJson(mContext, result, SnPmsPosInfoResponseDTO.class);
                        if (bindPosData != null) {
                            if (bindPosData.getRetCode() == 51) {
                                //跳转到无卡支付
                                request(NO_CARD_INFO_CODE);
                            } else {
                                AppToast.showLongText(mContext, bindPosData.getRetMessage());
                            }
                        }
                        break;
                    case FIRST_TRADE:
                        // Only the first list entry is used; an empty list leaves the description
                        // and hyValue unchanged.
                        SelfSelectMerResponseDTO selfSelectMerResponseDTO = (SelfSelectMerResponseDTO) MyGson.fromJson(mContext, result, SelfSelectMerResponseDTO.class);
                        if (selfSelectMerResponseDTO != null) {
                            int retCode = selfSelectMerResponseDTO.getRetCode();
                            if (retCode == 0) {
                                List<SelfSelectMerListInfo> list = selfSelectMerResponseDTO.getCommodityType();
                                if (list != null && !list.isEmpty()) {
                                SelfSelectMerListInfo selfSelectMerListInfo = list.get(0);
                                mDescription.setText(selfSelectMerListInfo.getDescription());
                                // The description is overwritten whenever the list has an entry. hyValue is filled only
                                // when neither settlement type 1 nor a merchant pick has set it
                                // already.
                                if (hyValue == null || "".equals(hyValue)) {
                                    hyValue = selfSelectMerListInfo.getValue();
                                }
                                }

                            } else if (retCode == 47) {
                                // For retCode 47 this screen closes along with
                                // QuickPayActivity.instance, which must be non-null at that point.
                                AppToast.showLongText(mContext, selfSelectMerResponseDTO.getRetMessage());
                                finish();
                                QuickPayActivity.instance.finish();
                            } else {
                                AppToast.showLongText(mContext, selfSelectMerResponseDTO.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }
}
