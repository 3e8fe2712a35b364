/*
 * Collects and submits a personal loan application for one of three loan kinds: house, car or
 * life. onCreate reads the "display" extra and shows only the matching input section. area() opens
 * a dialog that writes the chosen province and city into two text views. applicant() validates the
 * common fields and then the section's own fields, and packs them into a LoanRequestDTO. It sends
 * the DTO as JSON through the inner NetCotnent task, which reports progress through mHandler. When
 * the response is parsed, its message is shown, and the screen closes when the return code is 0.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.LoanRequestDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.net.SelectAreaInterface;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.AreaDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人贷款
 */
public class PersonalActivity extends BaseActivity {
    /**
     * Points at the activity itself. It serves as the context for toasts, parsing and the progress
     * dialog in the inner task and in the handler.
     */
    private Context mContext = PersonalActivity.this;
    @InjectView(R.id.topbar)
    TopBarView mTopBar; //头部
    @InjectView(R.id.edt_name)
    EditText mEdt_name; //姓名
    @InjectView(R.id.edt_id_card)
    EditText mEdt_id_card; //身份证号
    @InjectView(R.id.edt_contact_way)
    EditText mEdt_contact_way; //联系方式
    @InjectView(R.id.area_province)
    TextView marea_province; //所在区、市
    @InjectView(R.id.area_city)
    TextView marea_city;//所在市、县
    @InjectView(R.id.applicant)
    Button mApplicant;//申请按钮


    @InjectView(R.id.ll_house)
    LinearLayout mllhouse; //房贷输入的信息
    @InjectView(R.id.edt_house_property)
    EditText mEdt_house_property; //房产情况
    @InjectView(R.id.edt_house_area)
    EditText mEdt_house_area;//房产面积
    @InjectView(R.id.edt_house_price)
    EditText mEdt_house_price; //房子价格
    @InjectView(R.id.edt_repayment_price)
    EditText mEdt_repayment_price; //每月还款金额

    @InjectView(R.id.ll_car)
    LinearLayout mllcar; //车贷输入的信息
    @InjectView(R.id.edt_car_model)
    EditText mEdt_car_model; //车型
    @InjectView(R.id.edt_car_price)
    EditText mEdt_car_price; //车价
    @InjectView(R.id.edt_car_no)
    EditText mEdt_car_no; //车牌号

    @InjectView(R.id.ll_life)
    LinearLayout mlllife; //生活贷款输入的信息
    @InjectView(R.id.edt_life_company)
    EditText mEdt_life_company; //保险公司
    @InjectView(R.id.edt_life_pay)
    EditText mEdt_life_pay; //年缴费
    private AreaDialog dialog;//地区选择框
    /**
     * These match the "display" extra values: 1 for house, 2 for car and 3 for life. They choose
     * both the visible section and the letter in the loan type code.
     */
    private final int HOUSE_PLAY = 1;//房贷
    private final int CAR_PLAY = 2;//车贷
    private final int LIFE_PLAY = 3;//生活贷
    /**
     * Nothing shown here changes this field, so it stays 1. The loan type code is therefore the
     * letter plus "1", for example "A1" for house, "B1" for car and "C1" for life.
     */
    private int state = HOUSE_PLAY;//表示贷款类型
    private int display = HOUSE_PLAY;//表示获取到的是页面传过来的是哪一个贷款类型
    private String title; //传递的头部标题

    /**
     * These are the prefixes of the loan type code sent to the server, and each is joined with
     * state in applicant().
     */
    private final String HOUSE_LOAN = "A";
    private final String CAR_LOAN = "B";
    private final String LIFE_LOAN = "C";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Views must be injected before the lines below use mTopBar and the section layouts, or
        // those fields are still null.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        // A missing extra defaults to 1, the house loan. A value outside 1 to 3 shows no section
        // and sets no title, and later applicant() leaves the loan type empty, so nothing is
        // submitted.
        display = getIntent().getIntExtra("display", 1);
        title = getIntent().getStringExtra("title");
        switch (display) {
            case HOUSE_PLAY:
                // Only the house case uses the caller's "title" extra. The other two cases take
                // their title from string resources.
                mTopBar.setTitle(title);
                mllhouse.setVisibility(View.VISIBLE);
                break;
            case CAR_PLAY:
                mTopBar.setTitle(getResources().getString(R.string.car_loan));
                mllcar.setVisibility(View.VISIBLE);
                break;
            case LIFE_PLAY:
                mTopBar.setTitle(getResources().getString(R.string.life_loan));
                mlllife.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 申请按钮监听事件
     */
    @OnClick(R.id.applicant)
    void applicant() {
        // The checks run in a fixed order: ID card, phone, name and then city. The first one that
        // fails shows its message and returns, so the user sees one problem at a time. The path is
        // relative, and NetCotnent joins it to a base URL.
        String url = "loan/loanOrder";
        String idCard = mEdt_id_card.getText().toString();
        String phoneNum = mEdt_contact_way.getText().toString();
        String name = mEdt_name.getText().toString();

        if (!FormatTools.checkIdCard(idCard)) {
            AppToast.showLongText(this, getString(R.string.check_id_card));
            return;
        }
        if (!FormatTools.checkPhone(phoneNum)) {
            AppToast.showLongText(this, getString(R.string.correct_phone));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            AppToast.showLongText(this, getString(R.string.info_complete_photo));
            return;
        }
        // Only the city is checked, because both views are filled by the area dialog. An empty
        // city means the user has not picked an area yet.
        if (marea_city.getText().toString().equals("")) {
            AppToast.showLongText(this, getString(R.string.select_area2));
            return;
        }

        LoanRequestDTO requestDTO = new LoanRequestDTO();
        requestDTO.setMercName(name);
        requestDTO.setIdCard(idCard);
        requestDTO.setMercId(BuildConfig.MERC_ID);
        requestDTO.setPhoneNumber(phoneNum);
        requestDTO.setProvince(marea_province.getText().toString());
        requestDTO.setCity(marea_city.getText().toString());
        // The three display checks are separate ifs, but display holds one value, so at most one
        // branch runs. An empty field in that section stops the submit before the loan type is
        // set.
        if (display == HOUSE_PLAY) {//房贷
            if (TextUtils.isEmpty(mEdt_house_property.getText().toString()) || TextUtils.isEmpty(mEdt_house_area.getText().toString())
                    || TextUtils.isEmpty(mEdt_house_price.getText().toString()) || TextUtils.isEmpty(mEdt_repayment_price.getText().toString())) {
                AppToast.showLongText(this, getString(R.string.info_complete_photo));
                return;
            }
            requestDTO.setLoanType(HOUSE_LOAN + String.valueOf(state));
            requestDTO.setEstateProperty(mEdt_house_property.getText().toString());
            requestDTO.setEstateArea(mEdt_house_area.getText().toString());
            requestDTO.setEstatePrice(mEdt_house_price.getText().toString());
            requestDTO.setMonthPayment(mEdt_repayment_price.getText().toString());

        }
        if (display == CAR_PLAY) { //车贷
            if (TextUtils.isEmpty(mEdt_car_model.getText().toString()) || TextUtils.isEmpty(mEdt_car_price.getText().toString())
                    || TextUtils.isEmpty(mEdt_car_no.getText().toString())) {
                AppToast.showLongText(this, getString(R.string.info_complete_photo));
                return;
            }
            requestDTO.setLoanType(CAR_LOAN + String.valueOf(state));
            requestDTO.setCarType(mEdt_car_model.getText().toString());
            requestDTO.setCarPay(mEdt_car_price.getText().toString());
            requestDTO.setCarNum(mEdt_car_no.getText().toString());
        }
        if (display == LIFE_PLAY) { //生活贷
            if (TextUtils.isEmpty(mEdt_life_company.getText().toString()) || TextUtils.isEmpty(mEdt_life_pay.getText().toString())) {
                AppToast.showLongText(this, getString(R.string.info_complete_photo));
                return;
            }
            requestDTO.setLoanType(LIFE_LOAN + String.valueOf(state));
            requestDTO.setInsuranceCompany(mEdt_life_company.getText().toString());
            requestDTO.setYearPayment(mEdt_life_pay.getText().toString());
        }
        // The loan type is set only by one of the three branches above. For any other display
        // value, the request is dropped without a message.
        if (!TextUtils.isEmpty(requestDTO.getLoanType())) { //传送贷款类型
            String jsondata = MyGson.toJson(requestDTO);
            Map<String, String> params = new HashMap<>();
            params.put("requestData", jsondata);
            // The handler is passed in so that the task can post the progress and toast messages
            // handled in mHandler.
            new NetCotnent(mHandler, 0, params).execute(url);  //拼接URL返回网络数据
        }
    }

    /**
     * 选择地区监听事件
     */
    @OnClick(R.id.layout_area)
    public void area() {
        // A new dialog is built on every tap and replaces the previous one in the field. Only the
        // text callbacks have effect: they copy the chosen names into the province and city views
        // that applicant() later reads.
        dialog = new AreaDialog(PersonalActivity.this, R.style.mydialog, new SelectAreaInterface() {
            @Override
            public void provinceValueListener(int value) {
            }

            @Override
            public void cityValueListener(int value) {
            }

            @Override
            public void provinceTextValueListener(String value) {
                marea_province.setText(value);
            }

            @Override
            public void cityTextValueListener(String value) {
                marea_city.setText(value);
            }
        });
        dialog.setTitle(getString(R.string.select_area2));
        dialog.show();
    }

    /**
     * 网络请求，返回数据
     */
    public class NetCotnent extends NetAsyncTask {
        private String result;
        private int mType = 1;
        private Map<String, String> mParams;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String handleNetworkProcess(String... arg0) throws Exception {
            // arg0[0] is the relative path from applicant(), sent together with the requestData
            // map. "0" is returned when any response text came back and "1" when none did, and the
            // raw text is kept in result for handleResult.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, arg0[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null or empty response does nothing, with no toast. A response that cannot be
            // parsed gives the parse error toast instead.
            if (result != null && !"".equals(result)) {
                UploadFilesResponseDTO data = (UploadFilesResponseDTO) MyGson.fromJson(mContext, result, UploadFilesResponseDTO.class);
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getRetMessage())) {
                        AppToast.showLongText(mContext, data.getRetMessage());
                    }
                    // Any non-empty server message is shown first. Only return code 0 then closes
                    // the screen, and any other code leaves the form open with its input intact.
                    if (data.getRetCode() == 0) {
                        finish();
                    }
                } else {
                    AppToast.showShortText(mContext, getResources().getString(R.string.exception_parse));
                }
            }
        }
    }

    /**
     * 界面消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message codes are resource ids: one shows the progress dialog, one dismisses it,
            // and one shows a toast. The handler is created while the activity is built, so these
            // calls run on the thread that created the activity.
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
                        // arg1 is handed to the toast helper as an int, not as text.
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
