/*
 * Collects a credit card's number, holder name, province and city, and issuing bank, validates
 * them, and sends them to the server as one JSON requestData parameter. The bank comes back from
 * CardNameListActivity through onActivityResult. The area comes from AreaDialog through the four
 * SelectAreaInterface callbacks, which fill backCode, provinceId, cityId and the area labels that
 * next() and request() later read. next() runs its checks and calls request(1), which starts a
 * NetContent task that reports progress to mHandler. On a zero return code the task shows a
 * success toast, sets RESULT_OK and finishes the activity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AddCreditCardRequestDTO;
import com.tallanex.ytmpos.jsondto.AddCreditCardResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectAreaInterface;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.AreaDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class AddCreditCardActivity extends BaseActivity implements SelectAreaInterface {

    private static final String TAG = "AddCreditCardActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.cardNumOne)
    EditText mCardNumOne;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.area_province)
    TextView mArea_province;
    @InjectView(R.id.area_city)
    TextView mArea_city;
    @InjectView(R.id.layout_area)
    RelativeLayout mlayout_area;
    @InjectView(R.id.layout_cardname)
    RelativeLayout mlayout_cardname;
    @InjectView(R.id.bank_name)
    TextView mBank_name;

    @InjectView(R.id.nextBtn)
    Button mnextBtn;
    private AreaDialog dialog;
    /**
     * Set to the activity itself when it is constructed; mHandler and NetContent use it for the
     * progress dialog and toasts.
     */
    private Context mContext = AddCreditCardActivity.this;
    private Bundle mBundle = null;
    /**
     * Request code passed to startActivityForResult for the bank list; onActivityResult only acts
     * on a result with this code.
     */
    private static final int CARD_CODE = 1;//卡行列表编码
    /**
     * Filled only by callbacks: backCode by the bank list result, provinceId and cityId by the
     * area dialog; they stay null until those fire and are sent as they are.
     */
    private String backCode, provinceId, cityId;
    private String mCardNumOneStr = "", mNameStr = "", mBankNameStr = "", mCardNameStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_credit_card);
        ButterKnife.inject(this);
        mBundle = getIntent().getExtras();
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.add_credit_card));
        CloseActivity.add(this);
        // Applies FormatTools' spacing behaviour to the card number field; next() strips the
        // spaces again before validating and sending.
        FormatTools.bankCardNumAddSpace(mCardNumOne);
    }

    @OnClick(R.id.layout_cardname)
    public void cardNameList() {
        Intent intent = new Intent(AddCreditCardActivity.this, CardNameListActivity.class);
        startActivityForResult(intent, CARD_CODE);
    }

    @OnClick(R.id.layout_area)
    public void area() {
        // A new dialog is made on every tap, with this activity as the SelectAreaInterface that
        // receives the chosen ids and labels.
        dialog = new AreaDialog(this, R.style.mydialog, this);
        dialog.show();
    }

    @OnClick(R.id.nextBtn)
    public void next() {
        // The texts are copied into fields here because request() sends these fields rather than
        // reading the views.
        mBankNameStr = mBank_name.getText().toString();
        mNameStr = mName.getText().toString();
        mCardNumOneStr = mCardNumOne.getText().toString();
        // Removes every space, so a field showing "1234 5678" becomes "12345678" before the checks
        // and the request.
        mCardNumOneStr = mCardNumOneStr.replaceAll(" ", "");
        if (mCardNumOneStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.inputCardOne));
        } else if (!FormatTools.validateCreditCard(StringTools.subString(mCardNumOneStr))) {
            AppToast.showLongText(this, getString(R.string.error_cardnum));
        } else if (mNameStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.empty_name));
        } else if (mArea_province.getText().toString().equals("")) {
            AppToast.showLongText(this, getString(R.string.select_area));
        } else if (mBankNameStr.equals("")) {
            AppToast.showLongText(this, getString(R.string.select_bankname));
        } else {
            request(1);
        }
    }

    /**
     * 网络请求
     */
    private void request(int i) {
        // Builds the DTO from the fields set by next(), onActivityResult and the area callbacks,
        // serialises it with MyGson and sends it under the single key requestData to the
        // addCreditCard action; i becomes the task type that handleResult switches on.
        String url = null;
        AddCreditCardRequestDTO requestDTO = null;
        url = "creditCardPaymentsAction/addCreditCard.action";
        requestDTO = new AddCreditCardRequestDTO();
        requestDTO.setBankCardNumber(mCardNumOneStr);
        requestDTO.setBankId(backCode);
        requestDTO.setBankName(mBankNameStr);
        requestDTO.setCardHolderName(mNameStr);
        requestDTO.setCityId(cityId);
        requestDTO.setProvinceId(provinceId);
        String jsonData = MyGson.toJson(requestDTO);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetContent(mHandler, i, params).execute(url);
    }

    /**
     * Receives the task's UI messages by their what value: show or dismiss the HProgress dialog,
     * or toast the string resource id carried in arg1; any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the bank label and backCode keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CARD_CODE:
                    // The bank list is expected to return two extras: cardName becomes the visible
                    // bank name checked by next(), and bankCode becomes the bankId sent in the
                    // request.
                    mBank_name.setText(data.getStringExtra("cardName"));
                    backCode = data.getStringExtra("bankCode");
                    break;
            }
        }
    }

    @Override
    public void provinceValueListener(int code) {
        // Stores the numeric id as text for the request's provinceId; for example, 11 becomes
        // "11".
        provinceId = code + "";
    }

    @Override
    public void cityValueListener(int code) {
        cityId = code + "";
    }

    @Override
    public void provinceTextValueListener(String text) {
        mArea_province.setText(text);
    }

    @Override
    public void cityTextValueListener(String text) {
        mArea_city.setText(text);
    }

    /**
     * Network task for this screen; mType selects how handleResult treats the reply, and only type
     * 1 has handling.
     */
    public class NetContent extends NetAsyncTask {
        private int mType = 1;
        private Map<String, String> mParams;
        private String result;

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
            // Calls getRequestbyGET with the POST_URL base, the action path passed to execute(url)
            // and the params map, and keeps the raw reply in result for handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    params[0], mParams);
            // Returns "1" when no reply came back and "0" otherwise; handleResult reads the result
            // field, not this value.
            if (result == null) {
                return "1";
            }
            return "0";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply does nothing here, so the user stays on the form.
            if (result != null && !"".equals(result)) {
                AddCreditCardResponseDTO data = MyGson.fromJson(mContext, result,
                        AddCreditCardResponseDTO.class);
                switch (mType) {
                    case 1:
                        if (data != null) {
                            int code = data.getRetCode();
                            // A nonzero retCode shows the server's message and leaves the form
                            // open for another try.
                            if (code != 0) {
                                AppToast.showLongText(mContext, data.getRetMessage());
                            } else {
                                AppToast.showLongText(AddCreditCardActivity.this, getString(R.string.add_success));
                                String cardHolderName = data.getCardHolderName();
                                Intent intent = new Intent();
                                // Returns RESULT_OK with an empty intent to the caller and closes
                                // this screen.
                                AddCreditCardActivity.this.setResult(RESULT_OK, intent);
                                AddCreditCardActivity.this.finish();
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
