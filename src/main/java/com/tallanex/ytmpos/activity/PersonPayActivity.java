/*
 * Lets the user type or pick a payee mobile number, look up the payee's name over the network, and
 * move on to ShopActivity with that number. Each edit that passes FormatTools.checkPhone starts a
 * searchPayeeInformation request through NetCotnent, whose result sets the name label and, on
 * success, isEnter; search proceeds only once isEnter is true. Picking a contact writes into the
 * same EditText, so it triggers the same lookup. onResume reloads a history stored in
 * SharedPreferences as Base64 of a serialized Map into the list, and tapping an entry uses its
 * first 11 characters as the number.
 */
package com.tallanex.ytmpos.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.HistoryAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SearchPayeeInformationRequestDTO;
import com.tallanex.ytmpos.jsondto.SearchPayeeInformationResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;
import com.tallanex.ytmpos.widget.CommentDialog;
import com.tallanex.ytmpos.widget.CommentTipDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonPayActivity extends BaseActivity {

    private final static String TAG = "PersonPayActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.phoneNum)
    EditText mphoneNum;
    @InjectView(R.id.seach_hestory_list)
    ListView mseach_hestory_list;
    @InjectView(R.id.tv_name)
    TextView mtv_name;
    @InjectView(R.id.addressBtn)
    ImageView maddressBtn;
    @InjectView(R.id.search)
    ImageView msearch;
    @InjectView(R.id.delete)
    ImageView delete;
    /**
     * Holds the starting intent's extras, and onCreate calls getString on it, so the screen must
     * be started with extras; intentTo adds phoneNum to this same bundle each time.
     */
    private Bundle bundle;
    String username;
    String usernumber;
    private HistoryAdapter mAdapter;
    private Context mContext = this;
    /**
     * Set to true only after a lookup returns retcode 0 and never set back to false here, so it
     * stays true for later edits.
     */
    private Boolean isEnter = false;
    /**
     * Request type passed to NetCotnent and matched again in handleResult.
     */
    private static final int INFO_CODE = 1;
    private int retcode;
    private String nameStr;
    private String error_message;


    /**
     * Filled by readHistory: the deserialized map, and its values copied into the list that backs
     * the adapter.
     */
    private Map<String,String> mapHistory;
    private List<String> data;
    private List<String> mapHistoryList;

    private CommentDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.person_pay);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        CloseActivity.add(this);
        bundle = getIntent().getExtras();
        mTopBar.setTitle(bundle.getString("business_name"));

        setreceiverName();
        mseach_hestory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击item事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mapHistoryList, the same list handed to the adapter in
                // readHistory.
                String phoneStr = mapHistoryList.get(position);
                if(phoneStr == null || "".equals(phoneStr))
                    return;
                // Keeps the first 11 characters, so an entry such as 12345678901xyz yields
                // 12345678901; entries shorter than 11 characters would make substring throw.
                phoneStr = phoneStr.substring(0, 11);
                intentTo(phoneStr);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from ShopActivity or other
        // screens.
        readHistory();
    }

    private void setreceiverName() {

        usernumber = mphoneNum.getText().toString();


        mphoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, so each change that leaves a valid number sends a new
                // request; an invalid number only blanks the name label.
                usernumber = mphoneNum.getText().toString();
                if(FormatTools.checkPhone(usernumber)) {
                    if (!"".equals(usernumber)) {
                        requestInfo(INFO_CODE);
                    }
                }else{
                    mtv_name.setText("");
                }
            }
        });
    }

    private void requestInfo(int infoCode) {
        // Relative action path; NetCotnent pairs it with ActionOfUrl.JsonAction.POST_URL.
        String url = "personalPaymentAction/searchPayeeInformation.action";
        SearchPayeeInformationRequestDTO requestDTO = new SearchPayeeInformationRequestDTO();
        requestDTO.setMobilePhone(usernumber);
        String jsondata = MyGson.toJson(requestDTO);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsondata);

        // mHandler receives the progress and toast messages for this task.
        new NetCotnent(mHandler, infoCode, params).execute(url);
    }

    @OnClick(R.id.addressBtn)
    public void getAddress() {
        // The picked contact's URI comes back in onActivityResult, which checks only the result
        // code, not this request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK,   //调用Android系统提供的联系人列表
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.delete)
    public void delete() {
        // mapHistoryList and mAdapter are assigned together in readHistory, so a non-null list
        // means the adapter exists too.
        if (mapHistoryList != null) {
            mapHistoryList.clear();
            mAdapter.notifyDataSetChanged();
            SharedPreferences mySharedPreferences = getSharedPreferences("historyMap", MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // Putting null is the same as removing the key, so readHistory then returns early
            // until a new history is written.
            editor.putString("historyMap", null);
            editor.commit();
        }
    }

    @OnClick(R.id.search)
    public void search() {
        // A tap does nothing until a lookup has succeeded and the field is non-empty; a number
        // that then fails checkPhone only gets a toast.
        if(isEnter && !"".equals(usernumber)) {
            if(!FormatTools.checkPhone(usernumber)){
                AppToast.showLongText(mContext, getString(R.string.correct_phone));//提示正确的手机号码
                return;
            }else {
                intentTo(usernumber);
            }
        }
    }

    public void intentTo(String phoneNum) {
        Intent intent = new Intent(this, ShopActivity.class);
        // The shared bundle is changed in place, so a later call overwrites the earlier phoneNum.
        bundle.putString("phoneNum", phoneNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the field as it was.
        if (resultCode == RESULT_OK) {
            Cursor cursor = null;
            Cursor phone = null;
            try {
                ContentResolver reContentResolverol = getContentResolver();
                // Any exception in this block, including null intent data or a refused contacts
                // query, ends in the same permission dialog.
                Uri contactData = data.getData();
                cursor = reContentResolverol.query(contactData, null, null, null, null);
                cursor.moveToFirst();
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                // Each number of the contact is written in turn, so the field ends with the last
                // one, and every setText fires the text watcher.
                while (phone.moveToNext()) {
                    mphoneNum.setText(StringTools.phontSubStr(phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                }
            }catch (Exception e) {
                    final CommentTipDialog dialog = new CommentTipDialog(mContext, R.style.mydialog);
                    dialog.show();
                    dialog.setTipInfo("权限提示","获取联系人权限被禁止，请在手机设置或应用授权管理中打开","我知道了");

                dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {
                    @Override
                    public void doClickListener() {
                        dialog.dismiss();
                    }
                });

            } finally {
                // Both cursors are closed in finally, whether the lookup succeeded or not.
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
     * Runs the payee lookup: handleNetworkProcess stores the raw response in result, and
     * handleResult parses it according to mType.
     */
    public class NetCotnent extends NetAsyncTask {
        private String result;
        private int mType = 1;
        private Map<String, String> mParams;

        public NetCotnent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            mType = type;
            mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... urls) throws Exception {
            // The response is kept in the field for handleResult; only the returned code 0 or 1
            // goes back to NetAsyncTask.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
           return result != null ? "0" :"1";
        }

        @Override
        protected void handleResult() {
            // An empty or null response is dropped without any message.
            if(result == null || "".equals(result))
                return;
            SearchPayeeInformationResponseDTO data;
            switch (mType) {
                case INFO_CODE:
                        data = (SearchPayeeInformationResponseDTO) MyGson.fromJson(mContext, result, SearchPayeeInformationResponseDTO.class);
                    if (data == null) {
                        return;
                    }
                        retcode = data.getRetCode();
                            // 0 shows the payee's short name and unlocks search, 100 only shows a
                            // toast, and any other code puts the server message into the name
                            // label.
                            if (retcode == 0) {
                                isEnter = true;
                                mtv_name.setText(data.getShortName());
                                nameStr = data.getMerchantName();
                            } else if (retcode == 100) {
                                AppToast.showLongText(mContext, data.getRetMessage());
                            } else {
                                error_message = data.getRetMessage();
                                mtv_name.setText(error_message);
                            }
                }
            }
        }

    /**
     * Decodes the Base64 string from the historyMap preferences, deserializes it into a map, and
     * shows its values in the list through a new HistoryAdapter.
     */
    public void readHistory() {
        SharedPreferences guidePrefs = getSharedPreferences(
                "historyMap", MODE_PRIVATE);
        String historyMap = guidePrefs.getString("historyMap", null);
        // With no stored history the method returns before touching the adapter, so the list keeps
        // whatever it showed before.
        if(guidePrefs.getString("historyMap", null) == null || "".equals(guidePrefs.getString("historyMap", null)))
            return;
            byte[] mobileBytes = Base64.decode(historyMap, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                mapHistory = (Map<String,String>) ois.readObject();
                // The list follows the iteration order of the stored map's values.
                mapHistoryList = new ArrayList<String>(mapHistory.values());

                mAdapter = new HistoryAdapter(mContext);
                mAdapter.setDatas(mapHistoryList);
                mseach_hestory_list.setAdapter(mAdapter);

            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
    /**
     * Handles the UI message ids used by the network task: show or dismiss the progress indicator,
     * or show a long toast from the int in arg1.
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
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:

                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
