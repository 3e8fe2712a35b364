/*
 * Start-up screen that shows a three-page image guide when the stored boolean is_first reads true,
 * and otherwise moves straight on to LoadingActivity. The flag is cleared in the same pass that
 * adds the guide. Tapping the last guide page leaves through startMain. There, if the flag still
 * reads true, a loading dialog is shown and the screen waits, polling until it reads false.
 * Leaving always goes through startMainEvent, which forwards the launching intent to
 * LoadingActivity and finishes this activity. A dialog from layout_guide_dialog is shown on every
 * creation and closed by its cancel button or in onDestroy.
 */
package com.tallanex.ytmpos.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.NBSAppAgent;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.DRUiUtility;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.widget.GuideLayout;
import com.tallanex.ytmpos.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private AlertDialog.Builder alertDialog;
	private Dialog dialog;
	private ViewGroup mViewGroup;
	private InitApplication initApp;
	private LoadingDialog mProgressDialog;
	/**
	 * Every message, whatever its what, hides the loading dialog and leaves for the loading
	 * screen. onCreate sends it when the flag is already false, and mRunnable sends it once the
	 * flag turns false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideLoading();
		    startMainEvent();
			return false;
			
		}
	});

	/**
	 * Reposts itself every 200 ms while the first-use flag reads true, and sends the leaving
	 * message once it reads false.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (isFirstUse()) {
				mHandler.postDelayed(mRunnable, 200);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
        InitApplication.getInstance().addActivity(this);
		mViewGroup = (ViewGroup) findViewById(R.id.guide_rootlayout);
		// 配置
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(getApplicationContext()); // 开启地理位置采集
		// 获取UIUtility实例
		DRUiUtility utility = DRUiUtility.getUiUtilityInstance();
		utility.setContext(this);
		// A failure while creating the storage directory is printed and ignored, so start-up goes
		// on.
		try {
			// 确保存储根目录存在
			initCreatRootDir(this);
		} catch (Exception e) {

            e.printStackTrace();
		}
		
		// Clearing the flag in the same pass that adds the guide means later checks of isFirstUse
		// see false once the preference is stored.
		if (isFirstUse()) {
			addGuideLayout();
			updateFistUsePreference();
		} else {
			mHandler.sendEmptyMessage(0);
		}
		   // The dialog is built and shown on both paths, even after the leaving message has been
		   // queued; onDestroy dismisses it.
		   initDialog();
	}

	
	public void initDialog(){
	 	//添加布局文件
	 	alertDialog = new AlertDialog.Builder(this, R.style.dialog);
	        View beautifulView = LayoutInflater.from(this).inflate(
	                R.layout.layout_guide_dialog, null);
	        Button btnBook = (Button)beautifulView.findViewById(R.id.btn_cancel);
	    //设置事件
	    btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned below before show is called, so it is set by the time a click
                // can arrive.
                dialog.dismiss();
            }
     });
	        alertDialog.setView(beautifulView);
	        dialog = alertDialog.create();
	        dialog.show();

	}
	 /**
	     * 获取根路径，并确保路径已存在
	     * 
	     * @return 客户端存储空间根路径
	     */
	    public static File initCreatRootDir(Context appContext) {
	        // mkdirs also creates any missing parent directories; the same File is returned
	        // whether or not the directory already existed.
	        String rootPath = FileManager.getRootPath(appContext);
	        File rootDir = new File(rootPath);
	        if (!rootDir.exists()) {
	            rootDir.mkdirs();
	        }
	        return rootDir;
	    }
	/**
	 * 检查是否是第一次使用
	 * 
	 * @return true表示第一次使用
	 */
	private boolean isFirstUse() {
		// The default is true, so an install with no stored value counts as first use.
		return BuildConfig.isBooleanPreferences("is_first", true);
	}

	/**
	 * 更新是第一次使用的判断
	 */
	private void updateFistUsePreference() {

		BuildConfig.setBooleanPreferences("is_first", false);
	
	}
	
	/**
	 * 初始化引导页图片
	 */
	private List<View> initGuideView() {
		// 页面布局
		List<View> guideList = new ArrayList<View>();
		// 引导页第一个引导图片
		ImageView iview = new ImageView(this);
		// Each page fills its parent, and the images are set as backgrounds, so they stretch to
		// the view's size.
		iview.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		iview.setBackgroundResource(R.drawable.guide_one);
		// 引导页第二个引导图片
		ImageView iview2 = new ImageView(this);
		iview2.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		iview2.setBackgroundResource(R.drawable.guide_two);

		// 最后一个引导页，点击后进入主界面
		ImageView iview3 = new ImageView(this);
		iview3.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		iview3.setBackgroundResource(R.drawable.guide_three);

		// Only the third page has a click listener, so tapping the last image is the way out of
		// the guide; Back is ignored in onKeyDown.
		iview3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startMain();
			}
		});

		guideList.add(iview);
		guideList.add(iview2);
		guideList.add(iview3);
		return guideList;
	}

	/**
	 * 初始化引导页
	 */
	private void addGuideLayout() {
		GuideLayout gLayout = new GuideLayout(this);
		// Pages are handed over in display order: guide_one, guide_two, guide_three.
		gLayout.init(initGuideView());
		mViewGroup.addView(gLayout, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}


	/**
	 * 点击最后一个引导页时进行相关操作
	 * 
	 */
	private void startMain() {
		// If the flag already reads false, the screen leaves at once. Otherwise a loading dialog
		// is shown and mRunnable polls until the flag changes, and the handler then hides the
		// dialog before leaving.
		if(!isFirstUse()){
			 //应用启动
		     startMainEvent();
		} else {
		   showLoading("正在登录，请稍候...");
		   // 轮询直到首次使用标记被更新
		   mHandler.post(mRunnable);
		}
	}
	/**
	 * 启动加载页面
	 * 
	 */
	private void startMainEvent() {
		initApp = (InitApplication) this.getApplication();
		// Copying the launching intent carries its action, data and extras over to
		// LoadingActivity; only the target class changes.
		Intent intent = new Intent(getIntent());
		intent.setClass(getApplicationContext(), LoadingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// finish takes the guide off the back stack, so Back from the loading screen does not come
		// back here.
		finish();
	}

	protected void showLoading(String message) {
		showProgressDialog(message, true);
	}

	protected void showProgressDialog(String message, boolean cancelable) {
		// The dialog is created once and reused. cancelable only takes effect at creation, so
		// later calls with another value keep the first one.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this, R.style.dialog);
			mProgressDialog.setCancelable(cancelable);
		}

		mProgressDialog.show();
		
	}

	protected void hideLoading() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialog is null if initDialog never finished; dismissing here keeps the dialog window
		// from outliving the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	    // Back is consumed and ignored on this screen, so neither the guide nor the loading wait
	    // can be left with it.
	    case KeyEvent.KEYCODE_BACK:
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
