/*
 * Edits a shop's name and contact phone, shows its retail and wholesale rates read-only, and lets
 * the user pick a new shop picture from the gallery. All starting values come from the launching
 * intent's extras, which onCreate reads without a null check, so the caller must supply them.
 * Saving runs in two stages. If a picture was picked, it is first written to a file and uploaded
 * as a multipart post, and only a zero retCode from that upload leads on to updateShop; with no
 * new picture, updateShop runs at once. updateShop sends the fields through NetContent, whose
 * success path sets RESULT_OK and finishes the screen.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BaseResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.UploadFilesResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.DownLoadImageUtil;
import com.tallanex.ytmpos.net.HttpMultipartPost;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改店铺信息：店铺名称、经营电话、店铺图片（相册选择后上传），显示零售和批发费率；保存成功返回 RESULT_OK
 */
public class StoreInfoActivity extends BaseActivity {

	private Context mContext = this;
	private EditText edt_store_name;
	private EditText edt_business;
	private ImageView iv_stroe;
	private Bitmap photo;
	private Bundle bundle;

	/**
	 * Reacts to three message kinds keyed by resource ids: show the progress dialog, dismiss it,
	 * or toast the value in arg1. NetContent is given this handler as its UI handler.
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
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_info);
		TopBarView mTopBar = (TopBarView) findViewById(R.id.topbar);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getString(R.string.store_info));
		// Kept as a field because updateShop later reads store_id from the same extras.
		bundle = getIntent().getExtras();
		edt_store_name = (EditText) findViewById(R.id.edt_store_name);
		edt_business = (EditText) findViewById(R.id.edt_business);
		iv_stroe = (ImageView) findViewById(R.id.iv_stroe);
		edt_store_name.setText(bundle.getString("store_name"));
		edt_business.setText(bundle.getString("business_name"));
		((TextView) findViewById(R.id.tv_retail_rate)).setText(bundle.getString("retail_rate"));
		((TextView) findViewById(R.id.tv_wholesale_rate)).setText(bundle.getString("wholesale_rate"));
		// The current shop picture is loaded from the img_url extra into the same ImageView that a
		// gallery pick later replaces.
		new DownLoadImageUtil().downloadShopImg(bundle.getString("img_url"), iv_stroe, this);
		iv_stroe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 ties this gallery pick to the check in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries data replaces the picture; a cancel leaves the
		// earlier choice, or null, in place.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			try {
				// Holding the decoded Bitmap in photo is what makes save() upload a picture. If
				// decoding throws, photo keeps its old value and only a toast is shown.
				photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				iv_stroe.setImageBitmap(photo);
			} catch (Exception e) {
				AppToast.showLongText(mContext, getString(R.string.upload_photo_fail));
			}
		}
	}

	/**
	 * 先上传新选的图片，再提交店铺信息
	 */
	private void save() {
		// A blank or whitespace-only name stops the save before any request. For example, "  "
		// trims to "" and shows the input prompt.
		if ("".equals(edt_store_name.getText().toString().trim())) {
			AppToast.showLongText(mContext, getString(R.string.input_store_name));
		} else if (photo != null) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			// ImageUtil writes the bitmap to a file; that path plus the fixed upload name make the
			// single multipart entry.
			map.put("path", new ImageUtil().createFile(photo, this));
			map.put("name", "shop_pic.jpg");
			list.add(map);
			new HttpMultipartPost(this, list, ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL, "fileShProduct")) {
				@Override
				protected void handleResult(String result) {
					// A null or empty body is handled like a failed parse, so both end in the
					// upload-failed toast.
					UploadFilesResponseDTO data = result == null || "".equals(result) ? null
							: (UploadFilesResponseDTO) MyGson.fromJson(mContext, result, UploadFilesResponseDTO.class);
					if (data != null && data.getRetCode() == 0) {
						// Clearing photo after a good upload means a later save does not upload
						// the same picture again, for instance a retry after updateShop reports an
						// error.
						photo = null;
						updateShop();
					} else {
						AppToast.showLongText(mContext, getString(R.string.upload_photo_fail));
					}
				}
			}.execute();
		} else {
			updateShop();
		}
	}

	private void updateShop() {
		Map<String, String> map = new HashMap<String, String>();
		// shopId comes from the launch extras, not from anything the user typed.
		map.put("shopId", bundle.getString("store_id"));
		map.put("name", edt_store_name.getText().toString().trim());
		map.put("mobile", edt_business.getText().toString().trim());
		Map<String, String> params = new HashMap<String, String>();
		// The three fields reach the server as one JSON string under the single requestData
		// parameter.
		params.put("requestData", MyGson.toJson(map));
		new NetContent(mHandler, params).execute("myShopAction/updateShop.action");
	}

	public class NetContent extends NetAsyncTask {
		private Map<String, String> mParams;
		private String result;

		public NetContent(Handler uiHandler, Map<String, String> params) {
			super(uiHandler);
			mParams = params;
			setDialogId(1);
		}

		@Override
		protected void handlePreExecute() {
		}

		@Override
		protected String handleNetworkProcess(String... params) throws Exception {
			result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
			// The "0" or "1" only records whether any body came back. The real outcome is parsed
			// later in handleResult from the stored result field.
			return result != null ? "0" : "1";
		}

		@Override
		protected void handleResult() {
			// With no body, nothing is shown here. A retCode other than 0 shows the server's
			// retMessage instead of the saved text.
			if (result == null || "".equals(result)) {
				return;
			}
			BaseResponseDTO data = (BaseResponseDTO) MyGson.fromJson(mContext, result, BaseResponseDTO.class);
			if (data != null) {
				if (data.getRetCode() == 0) {
					AppToast.showLongText(mContext, getString(R.string.store_info_saved));
					// RESULT_OK tells the launching screen that the shop info changed.
					setResult(RESULT_OK);
					finish();
				} else {
					AppToast.showLongText(mContext, data.getRetMessage());
				}
			}
		}
	}
}
