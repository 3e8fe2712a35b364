/*
 * Collects a recipient name, phone number and address, validates them and sends them to the server
 * as a new delivery address. addAddress reads the three fields and checks them in order. Only when
 * all pass does it call requestAddAddress, which wraps them in a JSON request that NetContent
 * runs. On return code 0 the screen sets RESULT_OK and closes, so the caller can react through its
 * activity result; other codes show the server's message and keep the form open.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.AddTgAddressRequestDTO;
import com.tallanex.ytmpos.jsondto.AddTgAddressResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */
public class AddAddressActivity extends BaseActivity {
	/**
	 * Request type passed to NetContent and matched in handleResult; a response for any other type
	 * is parsed and then ignored.
	 */
	private static final int ADD_ADDRESS_CODE = 1;
	@InjectView(R.id.topbar)
	TopBarView mTopBar;

	@InjectView(R.id.usernameEdit)
	EditText usernameEdit;
	@InjectView(R.id.userPhoneEdit)
	EditText userPhoneEdit;
	@InjectView(R.id.edt_address)
	EditText edt_address;

	@InjectView(R.id.saveBtn)
	Button saveBtn;

	private Context mContext = this;
	/**
	 * Snapshot of the inputs, taken in addAddress and read by requestAddAddress when it builds the
	 * request.
	 */
	private String name;
	private String phone;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address_layout);
		ButterKnife.inject(this);

		mTopBar.setActivity(this);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);

		mTopBar.setLeftVisible(true);
		mTopBar.setTitle(getResources().getString(R.string.add_address));
	}

	@OnClick(R.id.saveBtn)
	public void addAddress() {
		name = usernameEdit.getText().toString();
		phone = userPhoneEdit.getText().toString();
		address = edt_address.getText().toString();
		// Checks run name, then phone, then address, and each failure shows its own toast and
		// stops there. For example, an empty name with an empty phone shows only the empty-name
		// message.
		if (!"".equals(name) && name != null) {
			if (!"".equals(phone) && phone != null) {
				// A non-empty phone must also pass FormatTools.checkPhone before the address is
				// looked at.
				if (!FormatTools.checkPhone(phone)) {
					AppToast.showLongText(mContext, getString(R.string.correct_phone));
					return;
				}
			} else {
				AppToast.showLongText(mContext, getString(R.string.inputphoneNum));
				return;
			}

			if (!"".equals(address) && address != null) {
				requestAddAddress(ADD_ADDRESS_CODE);
			} else {
				AppToast.showLongText(mContext, getString(R.string.input_address));
			}


		} else {
			AppToast.showLongText(mContext, getString(R.string.empty_name));
		}
	}

	//	##########request
	private void requestAddAddress(int type) {
		String mAction = "myShopAction/addTgAddress.action";
		AddTgAddressRequestDTO mAddTgAddressRequestDTO = new AddTgAddressRequestDTO();
		mAddTgAddressRequestDTO.setAddress(address);
		mAddTgAddressRequestDTO.setMobile(phone);
		mAddTgAddressRequestDTO.setName(name);
		// The whole DTO is sent as one JSON string under the single parameter key requestData.
		String jsonStr = MyGson.toJson(mAddTgAddressRequestDTO);
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestData", jsonStr);

		new NetContent(mHandler, type, params).execute(mAction);

	}


	public class NetContent extends NetAsyncTask {

		private String result;
		private int mType = 1;
		private Map<String, String> mParams;

		public NetContent(Handler uiHandler, int type, Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			mType = type;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... p) throws Exception {
			// Sends the requestData map as GET parameters to the action path; a null body makes
			// the method return "1" instead of "0".
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, p[0], mParams);
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {

			AddTgAddressResponseDTO data;
			if (result != null && !"".equals(result)) {

				// A null parse result is skipped inside the case below, so a malformed body gives
				// no message.
				data = (AddTgAddressResponseDTO) MyGson.fromJson(mContext, result, AddTgAddressResponseDTO.class);

				switch (mType) {
					case ADD_ADDRESS_CODE:
						if (data != null) {
							int retCode = data.getRetCode();
							if (retCode == 0) {
								AppToast.showLongText(mContext, "添加成功");
								Intent intent = new Intent();
								// Returns RESULT_OK with an empty intent, so the caller learns
								// only that an address was added, not what it holds; finish then
								// closes this screen.
								setResult(RESULT_OK, intent);
								finish();
							} else {
								AppToast.showLongText(mContext, data.getRetMessage());
							}
						}
						break;
					default:

						break;
				}


			}
		}
	}


	//##################################
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Reacts to three UI message ids arriving on this handler, which requestAddAddress
			// passes to NetContent: it shows a toast from arg1, or shows or dismisses the progress
			// dialog, and ignores any other id.
			switch (msg.what) {
				case R.id.ui_show_text:
					if (mContext != null) {
						AppToast.showLongText(mContext, msg.arg1);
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
				default:
					break;
			}
		}
	};

}
