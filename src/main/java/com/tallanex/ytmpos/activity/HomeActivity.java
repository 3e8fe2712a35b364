/*
 * Main container screen: a TabHost holds four activities, and a RadioGroup picks which one is
 * shown. onCreate forwards the lists it received in its intent to the tab activities, selects the
 * first tab, then may show a notice dialog and an advertising dialog taken from the same extras. A
 * receiver registered in onCreate and removed in onDestroy toggles the soft keyboard whenever a
 * "click_action" broadcast arrives. The activity also publishes itself in a static field of
 * BuildConfig for the rest of the app and clears it when destroyed.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.networkbench.agent.impl.NBSAppAgent;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.jsondto.PmsAppNotice;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.AdPopUpDialog;
import com.tallanex.ytmpos.widget.CommentTipDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HomeActivity extends ActivityGroup {
	@InjectView(R.id.tabhost)
	TabHost mTabHost;
	@InjectView(R.id.radiogroup)
	RadioGroup mRadioGroup;
	private InputMethodManager mInputManager;
	private long mExitTime = 0;
	public static final String CLICK_RECEIVED_ACTION = "click_action";
	private ActionClickReceiver mActionClickReceiver;
	private Activity mContext = HomeActivity.this;
	private List<PmsAppBusinessConfig> list,serviceList;
	private List<PmsAppNotice> homePageImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		InitApplication.getInstance().addActivity(this);
		ButterKnife.inject(this);
		// The static reference is cleared in onDestroy only if it still points here, so a newer
		// instance that replaced it is not wiped.
		BuildConfig.HOME_CONTEXT=this;
		// An ActivityGroup's local activity manager must be given to setup before tabs whose
		// content is an Intent can be added.
		mTabHost.setup(getLocalActivityManager());
		TabWidget widget = mTabHost.getTabWidget();
		widget.setStripEnabled(false);
		// Unchecked casts; a missing extra yields null, which is forwarded to the tab intents
		// unchanged.
		list= (List<PmsAppBusinessConfig>) getIntent().getSerializableExtra("list");
		serviceList=(List<PmsAppBusinessConfig>)getIntent().getSerializableExtra("servicelist");
		homePageImg=(List<PmsAppNotice>)getIntent().getSerializableExtra("pageNotice");
		addTabIntent();
		mTabHost.setCurrentTab(0);
		/**
		 * 增加用户信息
		 */
		mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Tags crash reports with the login phone read from stored preferences.
		NBSAppAgent.setUserCrashMessage("Moblie", BuildConfig.getSharedPreferences("login_phone"));
		
		// tab切换
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The indices follow the order tabs are added in addTabIntent: radio_userinfo
				// selects tab 1, PersonalInfoActivity, and radio_service selects tab 2,
				// ServiceActivity. Any other id leaves the tab unchanged.
				switch (checkedId) {
				case R.id.radio_home:
					mTabHost.setCurrentTab(0);
					break;
				case R.id.radio_userinfo:
					mTabHost.setCurrentTab(1);
					break;
				case R.id.radio_service:
					mTabHost.setCurrentTab(2);
					break;
				case R.id.radio_setting:
					mTabHost.setCurrentTab(3);
					break;
				default:
					break;
				}
			}
		});
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerMessageReceiver();
		showDialog();
	}

	private void showDialog() {
		// Null when the launching intent carried no extras; both dialogs below are then skipped.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			PmsAppNotice notice = (PmsAppNotice) bundle.getSerializable("notice");
			if(notice!=null){
				final CommentTipDialog dialog = new CommentTipDialog(mContext,
						R.style.mydialog);
				dialog.show();
				// Not cancelable, so the user must press the dialog's button to leave it.
				dialog.setCancelable(false);
				// 0代表弹框服务公告 1代表退出公告
				if(notice.getClose().compareTo(new BigDecimal(0))==0){//强制弹框
					dialog.setTipInfo("公告", notice.getContent(), "确定");
					dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {
						@Override
						public void doClickListener() {
							dialog.dismiss();
						}
					});
				}else{
					dialog.setTipInfo("公告", notice.getContent(), "退出");
					dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {
						@Override
						public void doClickListener() {
							finish();
						}
					});
				}
			}
		}
		
		// Checked again because this line is reached even when the bundle is null.
		String adpic = bundle != null ? bundle.getString("adpicurl") : null;
		if (!TextUtils.isEmpty(adpic)) {
			/**
			 * 广告弹框
			 */
			AdPopUpDialog dialog = new AdPopUpDialog(mContext,
					R.style.mydialog, false);
			dialog.setUrl(adpic);
			dialog.setAdOnClickListener(new AdPopUpDialog.AdOnClickListener() {
				@Override
				public void quickClick() {
				}

				@Override
				public void enterClick() {
				}
			});
			dialog.show();
		}
	}


	public void registerMessageReceiver() {
		mActionClickReceiver = new ActionClickReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter's priority only orders delivery among receivers of ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(CLICK_RECEIVED_ACTION);
		registerReceiver(mActionClickReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActionClickReceiver != null) {
			unregisterReceiver(mActionClickReceiver);
		}
		if (BuildConfig.HOME_CONTEXT == this) {
			BuildConfig.HOME_CONTEXT = null;
		}
	}

	public class ActionClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action check repeats the filter, so only "click_action" intents toggle the
			// keyboard.
			if (CLICK_RECEIVED_ACTION.equals(intent.getAction())) {
				int uid = intent.getIntExtra("uid", 0);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown;
				// HIDE_NOT_ALWAYS keeps it open when the user forced it open.
				mInputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 添加TabIntent
	 */
	private void addTabIntent() {
		Intent tab1Intent = new Intent(this, HomePayActivity.class);
		tab1Intent.putExtra("list", (Serializable) list);
		tab1Intent.putExtra("pageNotice", (Serializable) homePageImg);
		Intent tab2Intent = new Intent(this, ServiceActivity.class);
		tab2Intent.putExtra("servicelist", (Serializable)serviceList);
		Intent tab3Intent = new Intent(this, SettingActivity.class);
		tab3Intent.putExtra("merc_id", getIntent().getStringExtra("merc_id"));
		tab3Intent.putExtra("agent_number", getIntent().getStringExtra("agent_number"));
		// Tab order differs from the variable names: tab3 runs ServiceActivity from tab2Intent,
		// and tab4 runs SettingActivity from tab3Intent, which carries merc_id and agent_number.
		mTabHost.addTab(buildTabSpec("tab1", "0", tab1Intent));
		mTabHost.addTab(buildTabSpec("tab2", "1", new Intent(this, PersonalInfoActivity.class)));
		mTabHost.addTab(buildTabSpec("tab3", "2", tab2Intent));
		mTabHost.addTab(buildTabSpec("tab4", "3", tab3Intent));
	}
	
	
	/**
	 * 构造Tab
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String m, Intent content) {
		// The indicator label is just the index string, since the RadioGroup serves as the visible
		// tab bar.
		return mTabHost.newTabSpec(tag).setIndicator(m).setContent(content);
	}

}
