/*
 * Login screen. It checks the phone and password, saves the phone and an encoded copy of the
 * password in shared preferences, and sends the MD5 of the password through UpdateApk. UpdateApk
 * is given mHandler, whose three message kinds show or hide the progress dialog or show a toast.
 * The two text links open registration and password recovery.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.HttpEncode;
import com.tallanex.ytmpos.utils.MyMd5;
import com.tallanex.ytmpos.utils.UpdateApk;

/**
 * 登录界面: phone and password; the request and its reply are UpdateApk's.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Activity mContext = LoginActivity.this;
	private EditText mPhoneEdit;
	private EditText mPwdEdit;

	/**
	 * Created as a field initializer on the UI thread, so it runs on the main looper and UpdateApk
	 * can post to it from any thread. arg1 is passed straight to AppToast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.ui_show_dialog:
					HProgress.show(mContext, null);
					break;
				case R.id.ui_dismiss_dialog:
					HProgress.dismiss();
					break;
				case R.id.ui_show_text:
					AppToast.showLongText(mContext, msg.arg1);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		InitApplication.getInstance().addActivity(this);
		mPhoneEdit = (EditText) findViewById(R.id.et_login_phone);
		mPwdEdit = (EditText) findViewById(R.id.et_login_pwd);
		// Prefills the phone number saved by the last login attempt.
		mPhoneEdit.setText(BuildConfig.getSharedPreferences("login_phone"));
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_register)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_forget_pwd)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_register:
				startActivity(new Intent(mContext, RegisterActivity.class));
				break;
			case R.id.tv_forget_pwd:
				startActivity(new Intent(mContext, ForgetPasswordActivity.class));
				break;
		}
	}

	private void login() {
		// The phone is trimmed but the password is not, so spaces count as part of the password.
		String phone = mPhoneEdit.getText().toString().trim();
		String pwd = mPwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			AppToast.showLongText(mContext, getString(R.string.empty_phone));
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			AppToast.showLongText(mContext, getString(R.string.password_one));
			return;
		}
		// Saved before the request is sent, so a failed login still leaves the phone and password
		// stored.
		BuildConfig.setSharedPreferences("login_phone", phone);
		try {
			BuildConfig.setSharedPreferences("login_pwd", new HttpEncode().createEncode(pwd));
		} catch (Exception e) {
			// If encoding throws, the stored password is left as it was and the login request
			// still goes out.
			e.printStackTrace();
		}
		new UpdateApk(mContext, false, mHandler).requestLogin(phone, MyMd5.getMD5Code(pwd));
	}
}
