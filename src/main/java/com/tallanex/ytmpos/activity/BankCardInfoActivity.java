/*
 * Collects a credit card and a debit card, each with its issuing bank, and submits them together
 * with the applicant details passed in from the previous screen. Bank names are picked in a
 * CommentDialog over a fixed list, which reports the choice back through textValueListener, while
 * the type field records which of the two bank rows opened it. next validates the inputs in order,
 * and if all pass, requestBorrow builds the request DTO and runs a NetContent task. That task's
 * handleResult opens ApplyResultActivity on success, and mHandler shows the toasts and progress
 * indicator it asks for.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AddAlsoForYouToApplyForRequestDTO;
import com.tallanex.ytmpos.jsondto.AddAlsoForYouToApplyForResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectInter;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 银行卡信息(信用卡和借记卡) */
public class BankCardInfoActivity extends BaseActivity implements SelectInter {

    /**
     * Passed as the task type by requestBorrow; handleResult parses the reply only when mType
     * equals this value, so the two must stay in step.
     */
    private static final int REQUEST_CODE = 0x00;

    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.tv_name)
    TextView mtv_name;

    @InjectView(R.id.edt_cardnum)
    EditText mEdit_cardNum;

    /**
     * These four text copies are captured by next, and requestBorrow reads them rather than the
     * views, so it must only run after next has filled them.
     */
    private String mEdit_cardNumStr;

    @InjectView(R.id.edt_debit)
    EditText mEdit_debit;

    private String mEdit_debitStr;

    @InjectView(R.id.openbank)
    TextView mOpenBank;

    private String mOpenBankStr;

    @InjectView(R.id.tv_debit_openbank)
    TextView mtv_debit_openBank;

    private String mtv_debit_openBankStr;

    /** 点开得同意协议 */
    @InjectView(R.id.tv_agree)
    TextView mtv_agree;

    @InjectView(R.id.rl_openbank)
    RelativeLayout mrl_openbank;

    @InjectView(R.id.rl_debit_openbank)
    RelativeLayout mrl_debit_openbank;

    @InjectView(R.id.checkBox)
    CheckBox mCheckBox;

    @InjectView(R.id.nextBtn)
    Button mNextBtn;

    private Context mContext = this;

    /**
     * Holds the extras of the launching Intent; requestBorrow reads the applicant fields from it,
     * and handleResult adds the returned card numbers to it before forwarding it.
     */
    private Bundle mBundle;

    private static final String TAG = BankCardInfoActivity.class.getSimpleName();

    private List<String> dataOpenBank;
    private CommentDialog dialog;

    private int type;// 1 = mOpenBank; 2 = mtv_debit_openBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_info);
        ButterKnife.inject(this);

        mTopBar.setActivity(this);

        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);

        mTopBar.setTitle(getResources().getString(R.string.bankcard_info));

        mBundle = getIntent().getExtras();

        mtv_name.setText(BuildConfig.USER_NAME);
        FormatTools.bankCardNumAddSpace(mEdit_cardNum);
        FormatTools.bankCardNumAddSpace(mEdit_debit);

        // setData must run before either bank row can be tapped, because both dialogs receive
        // dataOpenBank directly.
        setData();
    }

    /**
     * Fills the shared list with five fixed bank names; the same list backs the dialogs for both
     * cards.
     */
    private void setData() {
        dataOpenBank = new ArrayList<String>();
        dataOpenBank.add("中国银行");
        dataOpenBank.add("建设银行");
        dataOpenBank.add("农业银行");
        dataOpenBank.add("工商银行");
        dataOpenBank.add("交通银行");
    }

    /**
     * Opens the bank dialog for the credit card and sets type to 1, so the chosen name lands in
     * mOpenBank.
     */
    @OnClick(R.id.rl_openbank)
    public void address() {
        dialog = new CommentDialog(this, R.style.mydialog, dataOpenBank, this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.open_bank));
        type = 1;
    }

    /**
     * Opens the same dialog for the debit card and sets type to 2, so textValueListener writes the
     * choice to mtv_debit_openBank.
     */
    @OnClick(R.id.rl_debit_openbank)
    public void education() {
        dialog = new CommentDialog(this, R.style.mydialog, dataOpenBank, this);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.open_bank));
        type = 2;
    }

    /**
     * Lets a tap on the agreement text toggle the checkbox: unchecked becomes checked, and a
     * second tap clears it again.
     */
    @OnClick(R.id.tv_agree)
    public void pinClick() {
        if (!mCheckBox.isChecked())
            mCheckBox.setChecked(true);
        else {
            mCheckBox.setChecked(false);
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with a single toast: empty
     * credit card, invalid credit card, missing credit bank, empty debit card, invalid debit card,
     * missing debit bank, then unchecked agreement. The request is sent only when all of these
     * pass. The two numbers go through different checks, validateCreditCard and checkBankCard,
     * after StringTools.subString, which is the same form requestBorrow sends.
     */
    @OnClick(R.id.nextBtn)
    public void next() {
        mEdit_cardNumStr = mEdit_cardNum.getText().toString();
        mOpenBankStr = mOpenBank.getText().toString();
        mEdit_debitStr = mEdit_debit.getText().toString();
        mtv_debit_openBankStr = mtv_debit_openBank.getText().toString();

        if (mEdit_cardNumStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.inputCardOne));
        } else if (!FormatTools.validateCreditCard(StringTools
                .subString(mEdit_cardNumStr))) {
            AppToast.showLongText(this, getString(R.string.error_cardnum));
        } else if (mOpenBankStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.open_bank));
        } else if (mEdit_debitStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.inputCardOne));
        } else if (!FormatTools.checkBankCard(StringTools
                .subString(mEdit_debitStr))) {
            AppToast.showLongText(this, getString(R.string.error_cardnum));
        } else if (mtv_debit_openBankStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.open_bank));
        } else if (!mCheckBox.isChecked()) {
            AppToast.showLongText(mContext, getString(R.string.reader));
        } else {
            requestBorrow(REQUEST_CODE);
        }
    }

    /**
     * Builds the application request from the bundle extras plus the card data captured by next,
     * serialises it to JSON as the single requestData parameter and starts a NetContent task on
     * the action path. The parameter type shadows the field, so the dialog routing state is left
     * untouched. mBundle is read without a check, so the launching Intent must carry extras.
     */
    private void requestBorrow(int type) {
        String url = "forYouAlsoAction/addAlsoForYouToApplyFor.action";
        AddAlsoForYouToApplyForRequestDTO requestDTO = new AddAlsoForYouToApplyForRequestDTO();
        requestDTO.setAmount(mBundle.getString("money"));
        requestDTO.setCycle(mBundle.getString("cycle"));
        requestDTO.setHousingcity(mBundle.getString("address"));
        requestDTO.setResidentialfloor(mBundle.getString("row"));
        requestDTO.setHighesteducation(mBundle.getString("education"));
        requestDTO.setEmail(mBundle.getString("emil"));
        requestDTO.setUnitname(mBundle.getString("company_name"));
        requestDTO.setUnitphone(mBundle.getString("company_num"));
        requestDTO.setUnitcity(mBundle.getString("company_city"));
        requestDTO.setUnitfloor(mBundle.getString("company_address"));
        requestDTO.setPosition(mBundle.getString("position"));
        requestDTO.setMonthlyincome(mBundle.getString("income"));
        requestDTO.setImmediatefamilyname(mBundle.getString("relative_name"));
        requestDTO.setImmediatefamilyphone(mBundle.getString("relative_num"));

        // The cardholder is always BuildConfig.USER_NAME, the same value shown in mtv_name.
        requestDTO.setCardholdername(BuildConfig.USER_NAME);
        requestDTO.setCreditcardnumber(StringTools.subString(mEdit_cardNumStr));
        requestDTO.setCreditcardaccount(mOpenBankStr);
        requestDTO.setDebitcardnumber(StringTools.subString(mEdit_debitStr));
        requestDTO.setDebitcardaccount(mtv_debit_openBankStr);

        String jsonData = MyGson.toJson(requestDTO);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        (new NetContent(mHandler, type, params)).execute(url);
    }

    /**
     * Receives the chosen bank name from CommentDialog. A type of 1 fills the credit card bank,
     * and any other value, including the initial 0 before any dialog has opened, fills the debit
     * card bank.
     */
    @Override
    public void textValueListener(String value) {
        if (type == 1) {
            mOpenBank.setText(value);
        } else {
            mtv_debit_openBank.setText(value);
        }
    }

    @Override
    public void positionValueListener(int value) {
    }

    /**
     * Network task for this screen: handleNetworkProcess sends the request and keeps the raw reply
     * in result, and handleResult acts on that reply according to mType.
     */
    public class NetContent extends NetAsyncTask {
        private String result;
        private int mType = 1;
        private Map<String, String> mParams;

        public NetContent(Handler uiHandler, int type,
                          Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... urls) throws Exception {
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, urls[0],
                    mParams);

            // Any non-null reply yields "0" and null yields "1"; an empty reply still yields "0",
            // but handleResult then skips it.
            if (result != null) {
                return "0";
            }
            return "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply, or one that MyGson does not turn into a DTO, shows nothing
            // here.
            if (result != null && !"".equals(result)) {
                AddAlsoForYouToApplyForResponseDTO data = null;
                switch (mType) {
                    case REQUEST_CODE:
                        data = (AddAlsoForYouToApplyForResponseDTO) MyGson
                                .fromJson(mContext, result,
                                        AddAlsoForYouToApplyForResponseDTO.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            if (retCode == 0) {
                                Intent intent = new Intent(mContext, ApplyResultActivity.class);
                                // The card numbers from the response are added to the same bundle
                                // received in onCreate, so ApplyResultActivity gets all the
                                // applicant extras plus these two.
                                mBundle.putString("open_card_num", data.getCreditcardnumber());
                                mBundle.putString("debit_card_num", data.getDebitcardnumber());
                                intent.putExtras(mBundle);
                                startActivity(intent);
                            } else {
                                AppToast.showLongText(mContext,
                                        data.getRetMessage());
                            }
                        }

                        break;

                    default:
                        break;
                }

            }
        }

    }

    /**
     * Given to each NetContent as its UI handler: ui_show_text toasts msg.arg1, ui_show_dialog
     * shows the HProgress indicator and ui_dismiss_dialog hides it, while other message ids are
     * ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int arg1 = 0;
            switch (msg.what) {
                case R.id.ui_show_text:
                    if (mContext != null) {
                        arg1 = msg.arg1;
                        AppToast.showLongText(mContext, arg1);
                    }
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
            }
        }
    };

}
