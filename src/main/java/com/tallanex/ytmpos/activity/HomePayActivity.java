/*
 * Home screen that builds three business grids from configuration passed in the launching Intent,
 * rolls a banner ViewPager of notice images, shows a message badge and routes each tap to another
 * screen. onCreate must run ButterKnife.inject before any view field is used; it then fills the
 * grids and banner and starts the install-permission and version check. The first onResume starts
 * RollThread, which posts to handler every 3000 ms, and handler advances the pager through the
 * shared position counter. Some grid taps first query the server through NetContent or
 * NetContent2, whose handleResult picks the next screen from the reply, InitApplication.mercModel
 * and the saved bussinessName and bussinessCode.
 */
package com.tallanex.ytmpos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jauker.widget.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.FunctionAdapter;
import com.tallanex.ytmpos.adapter.HeaderGridViewAdapter;
import com.tallanex.ytmpos.adapter.MidGridViewAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.HappyDTO;
import com.tallanex.ytmpos.jsondto.HappyGiveInfo;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.jsondto.PmsAppNotice;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.LPhone;
import com.tallanex.ytmpos.utils.UpdateApk;
import com.tallanex.ytmpos.widget.CommentTipDialog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePayActivity extends FragmentActivity {

    @InjectView(R.id.gv_head)
    GridView mHeadGridView;
    @InjectView(R.id.gv_onvenience)
    GridView mOnvenienceView;
    @InjectView(R.id.gv_morepayment)
    GridView mMorePayMentView;
    @InjectView(R.id.gv_microfinance)
    GridView mMicrofinancView;
    @InjectView(R.id.gv_miniSNS)
    GridView mMiniSNSView;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.vp)
    ViewPager vp_home;
    @InjectView(R.id.layout_home)
    LinearLayout layout_home;
    /**
     * Replaced with a fresh Bundle on every intentTo call, so extras never carry over from an
     * earlier launch.
     */
    private Bundle bundle = null;

    /**
     * Set at construction to the activity itself; the inner listeners, handlers and network tasks
     * all use it as their Context.
     */
    private Context mContext = this;
    @InjectView(R.id.sp_home)
    ScrollView sp_home;
    /**
     * True until the end of the first onResume. It makes the roll thread and the location-timeout
     * check start only once, and keeps onStart from restarting location before that first resume.
     */
    private boolean isFirstInto = true;
    /**
     * Created in onCreate, started in the first onResume and interrupted in onDestroy; a Thread
     * can be started only once, so the start must stay behind the isFirstInto guard.
     */
    private RollThread rollThread;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.modelSixLayout)
    LinearLayout modelSixLayout;
    @InjectView(R.id.modelNineLayout)
    LinearLayout modelNineLayout;
    /**
     * Version checker built with mHandler so its dialog and text messages reach this activity's UI
     * handler.
     */
    private UpdateApk updateApk = null;

    /**
     * Registered in onCreate for the custom action and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private MyReceiver myReceiver;
    private BadgeView bv;
    /**
     * Index of the page handler moves to next, counting up from 0 and wrapping when it reaches
     * imgList.size().
     */
    private int position;
    boolean haveInstallPermission;

    /**
     * Created as a field while the activity is constructed, so it is bound to the main looper and
     * can touch vp_home. Each message moves the banner one page. With 3 images position runs 0, 1,
     * 2 with animated scrolls; at 3 it resets to 0 and jumps back without animation, then
     * increments to 1 for the next message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (position == imgList.size()) {
                position = 0;
                vp_home.setCurrentItem(position, false);
            } else {
                vp_home.setCurrentItem(position);
            }
            position++;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before inject, which looks the annotated ids up inside it.
        setContentView(R.layout.home_pay_layout);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        // initApp must be assigned here because onStart, onStop and onResume read the location
        // service and address from it.
        initApp = InitApplication.getInstance();
        initApp.addActivity(this);
        // MyReceiver only updates the badge; the broadcast must carry a "count" extra.
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallanex.ytmpos.myAction");
        registerReceiver(myReceiver, filter);
        updateApk = new UpdateApk(this, true, mHandler);
        // Replaces whatever the top bar put in its left slot with a fixed text label padded 10 dp
        // on each side. Setting an empty click listener overrides any earlier listener on that
        // view, so tapping it does nothing.
        LinearLayout laLinearLayoutLeft = (LinearLayout) findViewById(R.id.top_back_btn);
        laLinearLayoutLeft.removeAllViews();
        laLinearLayoutLeft.setPadding(LPhone.dp2px(this, 10), 0, LPhone.dp2px(this, 10), 0);
        laLinearLayoutLeft.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("上善若水，厚德载物");
        textView.setTextColor(0xFFffffff);
        laLinearLayoutLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        laLinearLayoutLeft.addView(textView);


        // The right slot shows the message icon with a BadgeView on it; MyReceiver sets its number
        // and a tap opens the message list.
        mTopBar.setRightVisible(true);
        ImageView imageViewright = (ImageView) findViewById(R.id.top_right_btn);
        imageViewright.setPadding(0, LPhone.dp2px(this, 8), LPhone.dp2px(this, 9), 0);
        imageViewright.setImageDrawable(getResources().getDrawable(R.drawable.msg_icon));
        bv = new BadgeView(mContext);
        bv.setTargetView(imageViewright);
        bv.setBadgeGravity(Gravity.RIGHT);
        bv.setBackground(10, 0xffffffff);
        bv.setTextColor(0xffff0000);
        bv.setBadgeMargin(LPhone.dp2px(this, 7), 0, 0, 0);
        imageViewright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageListActivity.class);
                startActivity(intent);
            }
        });
        // Both extras may be absent; a null list leaves every grid empty, and a null homePageImg
        // leaves the banner with no pages.
        list = (List<PmsAppBusinessConfig>) getIntent().getSerializableExtra("list");
        homePageImg = (List<PmsAppNotice>) getIntent().getSerializableExtra("pageNotice");
        // getHomeImg must run before the adapter is set, because MyAdapter and handler read
        // imgList and it is created there.
        setGridView();
        getHomeImg();

        vp_home.setAdapter(new MyAdapter());

        // The thread is only constructed here; onResume starts it the first time it runs.
        rollThread = new RollThread();
        setVpListener();

        //检查安装权限
        checkPermission();
    }

    //检查安装权限
    public void checkPermission() {
        // On API 26 and above, installing downloaded APKs needs the unknown-sources permission.
        // Without it the alert's button opens the settings screen, and the version check is
        // deferred to onActivityResult. Below API 26, or when permission is already granted, the
        // check runs at once.
        if (Build.VERSION.SDK_INT >= 26) {
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限

                AppToast.showAlert(mContext, "安装权限", "需要打开允许来自此来源，请去设置中开启此权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            startInstallPermissionSettingActivity();
                        }
                    }
                });
            } else {
                updateApk.versionRequest(mHandler);
            }
        } else {
            updateApk.versionRequest(mHandler);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStop() {
        // Stops location updates whenever the screen leaves the foreground; onStart turns them
        // back on.
        initApp.getLocationService().stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        // On the very first start isFirstInto is still true, so location is not started here; from
        // the second onStart on this restarts what onStop stopped.
        if (!isFirstInto) {
            initApp.getLocationService().start();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume, so a model change made elsewhere shows on return. "M6" shows
        // the six panel, "M9" or "M17" the nine panel, and any other value, null or empty hides
        // both.
        if (InitApplication.mercModel != null && !"".equals(InitApplication.mercModel)) {
            if (InitApplication.mercModel.equals("M6")) {
                modelSixLayout.setVisibility(View.VISIBLE);
                modelNineLayout.setVisibility(View.GONE);
            } else if (InitApplication.mercModel.equals("M9") || InitApplication.mercModel.equals("M17")) {
                modelSixLayout.setVisibility(View.GONE);
                modelNineLayout.setVisibility(View.VISIBLE);
            } else {
                modelSixLayout.setVisibility(View.GONE);
                modelNineLayout.setVisibility(View.GONE);
            }
        } else {
            modelSixLayout.setVisibility(View.GONE);
            modelNineLayout.setVisibility(View.GONE);
        }

        if (initApp.getAddr() != null) {
            // Removes every occurrence of "中国" from the stored address before adding the label
            // prefix; nothing is shown while the address is still null.
            tvAddress.setText("我的位置：" + initApp.getAddr().replace("中国", ""));
        }

        // First resume only: starts the banner rolling and a one-shot background check of the
        // location fix.
        if (isFirstInto) {
            rollThread.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 8000 ms, then warns only if the activity is still alive and no
                        // latitude has arrived. Looper.prepare and Looper.loop give this worker
                        // thread its own message loop for the dialog; the dialog's button quits
                        // that loop, which lets run() return.
                        Thread.sleep(8000);
                        if (!HomePayActivity.this.isFinishing() && initApp.getLatitude() == null) {
                            Looper.prepare();
                            final CommentTipDialog dialog = new CommentTipDialog(mContext, R.style.mydialog);
                            dialog.show();
                            dialog.setTipInfo("获取位置失败", "获取位置权限被禁止，请在手机设置或应用授权管理中打开,或者查看手机是否有gps功能，或者重新启动程序", "我知道了");
                            dialog.setClicklistener(new CommentTipDialog.ClickListenerInterface() {
                                @Override
                                public void doClickListener() {
                                    dialog.dismiss();
                                    Looper.myLooper().quit();
                                }
                            });
                            Looper.loop();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait only prints the trace; any other exception
                        // in the block is ignored.
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                }
            }).start();
            // Cleared after both one-time tasks are launched so that later resumes and starts take
            // the other branches.
            isFirstInto = false;
        }
    }

    //去设置开启安装权限
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // 10086 is matched in onActivityResult, which runs the deferred version check when this
        // screen returns RESULT_OK.
        startActivityForResult(intent1, 10086);
    }

    //设置viewpager滑动监听
    private void setVpListener() {
        // Click handling for banner images lives in this listener, so a page only gets its click
        // listener after it has been selected at least once.
        vp_home.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int index) {
                // index is used in both imgList and homePageImg, which relies on getHomeImg adding
                // exactly one view per notice, in the notice order.
                imgList.get(index).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String targetUrl = homePageImg.get(index).getTargetUrl();
                        // A tap only opens a page when the notice's close flag is "0" and it has a
                        // non-empty targetUrl; it then opens AssistActivity with display 7.
                        if (homePageImg.get(index).getClose().toString().equals("0")) {
                            if (targetUrl != null && !"".equals(targetUrl)) {
                                Intent intent = new Intent(mContext, AssistActivity.class);
                                intent.putExtra("display", 7);
                                intent.putExtra("targetUrl", targetUrl);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void getHomeImg() {
        // imgList is always created, even when there are no notices, so getCount and handler can
        // read its size.
        imgList = new ArrayList<View>();
        if (homePageImg != null) {
            for (int i = 0; i < homePageImg.size(); i++) {
                String picUrl = homePageImg.get(i).getPicUrl();
                downloadBitmap(picUrl);
            }
        }
    }

    //下载图片
    public void downloadBitmap(String url) {
        // The view is appended to imgList at once while the bitmap loads asynchronously; it shows
        // the image when the load completes and stays blank if it fails. A new BitmapUtils is made
        // for each call.
        final ImageView view = new ImageView(HomePayActivity.this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.display(view, url, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {

            }
        });
        imgList.add(view);
    }

    private void toSelectItem(String businessCode, String businessName) {
        // Under authentication state "10", or under "30" in the else-if below, the listed codes
        // (A018, A013, A011, A021, A014, A015, A019, A017, A022, A024) open an authentication
        // screen instead of the business. Codes outside that list, or any other state, fall
        // through to the per-code dispatch.
        if (BuildConfig.AUTHENTICATION_STATE.equals("10") && (("A018".equals(businessCode) ||
                "A013".equals(businessCode) || "A011".equals(businessCode)
                || "A021".equals(businessCode) || "A014".equals(businessCode)
                || "A015".equals(businessCode) || "A019".equals(businessCode)
                || "A017".equals(businessCode) || "A021".equals(businessCode))
                || "A022".equals(businessCode) || "A024".equals(businessCode))) {
            intentTo(AuthenticationVerificationActivity.class, null, null, null);
        } else if (BuildConfig.AUTHENTICATION_STATE.equals("30") && (("A018".equals(businessCode) ||
                "A013".equals(businessCode) || "A011".equals(businessCode)
                || "A021".equals(businessCode) || "A014".equals(businessCode)
                || "A015".equals(businessCode) || "A019".equals(businessCode)
                || "A017".equals(businessCode) || "A021".equals(businessCode))
                || "A022".equals(businessCode) || "A024".equals(businessCode))) {
            intentTo(AuthenticationAfterActivity.class, null, null, null);
        } else {
            // Saves code and name because a server reply later forwards them to the payment
            // screen. With no merchant model it opens binding; "M2" and "M11" go straight to
            // QuickPayActivity with the stored login phone; other models ask the server first with
            // QUICK_PAY_CODE.
            if ("A011".equals(businessCode)) {
                bussinessCode = businessCode;
                bussinessName = businessName;
                if (InitApplication.mercModel == null) {
                    Intent intent = new Intent(this, BoundingActivity.class);
                    startActivity(intent);
                } else {
                    if (isQuickPay()) {
                        Class<QuickPayActivity> c = QuickPayActivity.class;
                        String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                        intentTo(c, phoneNum, businessName, businessCode);
                    } else {
                        request(QUICK_PAY_CODE);
                    }
                }
            } else if ("A014".equals(businessCode)) {
                intentTo(AuthenticationAfterActivity.class, null, businessName, businessCode);
            } else if ("A021".equals(businessCode)) {
                intentTo(ManageMoneyActivity.class, null, businessName, businessCode);
            } else if ("A022".equals(businessCode)) {
                intentTo(NewLoanActivity.class, null, businessName, businessCode);
            } else if ("A013".equals(businessCode)) {
                // Same flow as A011, but it targets PersonPayActivity and uses the FLASH_PAY_CODE
                // request.
                bussinessCode = businessCode;
                bussinessName = businessName;
                if (InitApplication.mercModel == null) {
                    Intent intent = new Intent(this, BoundingActivity.class);
                    startActivity(intent);
                } else {
                    if (isQuickPay()) {
                        Class<PersonPayActivity> c = PersonPayActivity.class;
                        String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                        intentTo(c, phoneNum, businessName, businessCode);
                    } else {
                        request(FLASH_PAY_CODE);
                    }
                }
            } else if ("A017".equals(businessCode)) {
                intentTo(MyBillActivity.class, null, businessName, businessCode);
            } else if ("A019".equals(businessCode)) {
                intentTo(BindingCardActivity.class, null, businessName, businessCode);
            } else if ("A015".equals(businessCode)) {
                // A015 is not handed any code or name, because the SHARE reply handling does not
                // use them.
                if (InitApplication.mercModel == null) {
                    Intent intent = new Intent(this, BoundingActivity.class);
                    startActivity(intent);
                } else {
                    request(SHARE);
                }
            } else if ("A020".equals(businessCode)) {
                Intent intent = new Intent(this, AssistActivity.class);
                intent.putExtra("display", 6);
                startActivity(intent);
            } else if ("A024".equals(businessCode)) {
                Intent intent = new Intent(this, AssistActivity.class);
                intent.putExtra("display", 16);
                startActivity(intent);
            } else if ("A015".equals(businessCode)) {
                AppToast.showLongText(mContext, getString(R.string.no_open));
            } else if (com.tallanex.ytmpos.utils.FinalString.CREDIT_CODE.equals(businessCode)) {
                intentTo(CreditCardListActivity.class, null, businessName, businessCode);
            } else if ("A018".equals(businessCode)) {
                intentTo(RepaymentsDetailsActivity.class, null, businessName, businessCode);
            } else if ("A006".equals(businessCode) || "A051".equals(businessCode)) {
                intentTo(PhoneRechargeActivity.class, null, businessName, businessCode);
            } else if ("A010".equals(businessCode)) {
                intentTo(GasCardActivity.class, null, businessName, businessCode);
            } else if ("A023".equals(businessCode)) {
                intentTo(ScanQrPayActivity.class, null, businessName, businessCode);
            } else {
                // Any code without a branch shows the "not open" message.
                AppToast.showLongText(mContext, getString(R.string.no_open));
            }
        }
    }

    public void intentTo(Class<?> cla, String phoneNum, String businessName,
                         String businessCode) {
        // A null phoneNum, name or code is stored as a null extra, and the target screen then
        // reads null.
        bundle = new Bundle();
        Intent intent = new Intent(mContext, cla);// 跳转
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("business_name", businessName);
        bundle.putString("business_code", businessCode);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    // GridView的控制
    private List<PmsAppBusinessConfig> list = null;
    /**
     * Parallel to imgList: entry i here describes banner view i there, and the banner click
     * handler depends on this.
     */
    private List<PmsAppNotice> homePageImg = null;
    private List<View> imgList;

    /**
     * Splits list by groupType: "0" to the header grid, "1" to convenience, "2" to more payments;
     * other types are dropped, and the microfinance and mini-SNS grids are not filled here. For
     * example, types 0, 0, 1, 2, 3 give two header items, one convenience, one more-payment and
     * drop the last.
     */
    public void setGridView() {
        final List<PmsAppBusinessConfig> headerFunctionList = new ArrayList<PmsAppBusinessConfig>();
        final List<PmsAppBusinessConfig> onvenienceList = new ArrayList<PmsAppBusinessConfig>();
        final List<PmsAppBusinessConfig> morePayMentList = new ArrayList<PmsAppBusinessConfig>();
        if (list != null && list.size() > 0) {
            for (PmsAppBusinessConfig bus : list) {
                if ("0".equals(bus.getGroupType())) {
                    if ("0".equals(bus.getGroupType())) {
                        headerFunctionList.add(bus);
                    }
                }
                if ("1".equals(bus.getGroupType())) {
                    onvenienceList.add(bus);
                }
                if ("2".equals(bus.getGroupType())) {
                    // This rename changes the shared config object itself, so every later reader
                    // of list sees the new name too.
                    if (bus.getBusinessname().equals("设备管理")) {
                        bus.setBusinessname("申请机具");
                        morePayMentList.add(bus);
                    } else {
                        morePayMentList.add(bus);
                    }

                }
            }
        }
        final HeaderGridViewAdapter headerGridViewAdapter = new HeaderGridViewAdapter(mContext);
        headerGridViewAdapter.setColumn(3);
        headerGridViewAdapter.setDatas(headerFunctionList);
        mHeadGridView.setAdapter(headerGridViewAdapter);

        // The header uses 3 columns unless it has 2 items or fewer. In that case both the grid and
        // the adapter switch to 2 columns, and the two must stay in step.
        if (headerFunctionList.size() <= 2) {
            mHeadGridView.setNumColumns(2);
            headerGridViewAdapter.setColumn(2);
        }
        mHeadGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an item flagged new stores false under its business code, marks it "0"
                // and refreshes the adapter, so the mark disappears at once.
                if ("1".equals(headerFunctionList.get(position).getIsNewFunction())) {
                    BuildConfig.setBooleanPreferences(headerFunctionList.get(position).getBusinesscode(), false);
                    headerFunctionList.get(position).setIsNewFunction("0");
                    headerGridViewAdapter.setDatas(headerFunctionList);
                }
                // Status "0" means enabled and dispatches via toSelectItem; any other status only
                // shows the paused message.
                if ("0".equals(headerFunctionList.get(position).getStatus())) {
                    toSelectItem(headerFunctionList.get(position).getBusinesscode(),
                            headerFunctionList.get(position).getBusinessname());
                } else {
                    AppToast.showLongText(mContext, getString(R.string.server_pause));
                }
            }
        });

        MidGridViewAdapter onvenienceAdapter = new MidGridViewAdapter(mContext);
        onvenienceAdapter.setDatas(onvenienceList);
        mOnvenienceView.setAdapter(onvenienceAdapter);
        mOnvenienceView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("0".equals(onvenienceList.get(position).getStatus())) {
                    toSelectItem(onvenienceList.get(position).getBusinesscode(),
                            onvenienceList.get(position).getBusinessname());
                } else {
                    AppToast.showLongText(mContext, getString(R.string.server_pause));

                }
            }
        });

        final FunctionAdapter morePayMentAdapter = new FunctionAdapter(mContext);
        morePayMentAdapter.setDatas(morePayMentList);
        mMorePayMentView.setAdapter(morePayMentAdapter);
        mMorePayMentView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the header grid, this only clears the stored preference; the item's flag
                // and the adapter stay unchanged until the grid is rebuilt.
                if ("1".equals(morePayMentList.get(position).getIsNewFunction())) {
                    BuildConfig.setBooleanPreferences(morePayMentList.get(position).getBusinesscode(), false);
                }
                if ("0".equals(morePayMentList.get(position).getStatus())) {
                    toSelectItem(morePayMentList.get(position).getBusinesscode(),
                            morePayMentList.get(position).getBusinessname());
                } else {
                    AppToast.showLongText(mContext, getString(R.string.server_pause));

                }
            }
        });
    }

    /**
     * Only stores the lists. setGridView and getHomeImg must be called again, before a new pager
     * adapter is set, for them to show.
     */
    public void setData(List<PmsAppBusinessConfig> list, List<PmsAppNotice> homePageImg) {
        this.list = list;
        this.homePageImg = homePageImg;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        // Interrupting makes the thread's sleep or wait throw, and its run loop then returns.
        // Removing pending messages keeps handler from moving a page after destroy.
        rollThread.interrupt();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long preTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses less than 3000 ms apart exit. For example, a press at 10 000 ms shows
        // the hint and records it; a press at 12 500 ms (2 500 apart) broadcasts "finish" and
        // quits; a press at 14 000 instead (4 000 apart) just shows the hint again. Each back
        // press also makes the banner and home layout visible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            vp_home.setVisibility(View.VISIBLE);
            layout_home.setVisibility(View.VISIBLE);
            if (currentTime - preTime >= 3000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                preTime = currentTime;
                return true;
            } else {
                sendBroadcast(new Intent().setAction("finish"));
                AppToast.quitApp(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.share_vip)
    public void shareVip() {
        // A non-empty InitApplication.image selects NewShareActivity; null or empty selects
        // ShareVipActivity.
        if (InitApplication.image != null && !"".equals(InitApplication.image)) {
            Intent intent = new Intent(mContext, NewShareActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ShareVipActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.nine_one)
    public void toNineOne() {
        // Authentication state "10" sends the user to verification instead; the two buttons below
        // apply the same rule.
        if (BuildConfig.AUTHENTICATION_STATE.equals("10")) {
            Intent intent = new Intent(mContext, AuthenticationVerificationActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ModelNineOneActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.share_nine)
    public void toShareNine() {
        if (BuildConfig.AUTHENTICATION_STATE.equals("10")) {
            Intent intent = new Intent(mContext, AuthenticationVerificationActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ModelNineShareActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.final_nine)
    public void toShareRecord() {
        if (BuildConfig.AUTHENTICATION_STATE.equals("10")) {
            Intent intent = new Intent(mContext, AuthenticationVerificationActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ShareRecordActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.final_vip)
    public void finalVip() {
        // Opens the income screen without any authentication check.
        Intent intent = new Intent(mContext, VipIncomeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.apply_vip)
    public void applyVip() {
        request2();
    }

    private void request2() {
        Intent intent = new Intent(mContext, ApplyVipActivity.class);
        // vipNumber comes from this activity's launching Intent and defaults to "0" when absent.
        String vipNum = getIntent().getStringExtra("vipNumber");
        if(vipNum == null){
            vipNum = "0";
        }
        intent.putExtra("vipNumber", vipNum);
        startActivity(intent);
    }

    /**
     * Pages are the ImageViews in imgList themselves. getCount reads the list live, and
     * isViewFromObject compares identity because instantiateItem returns the view it added.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imgList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the view from the container but keeps it in imgList, so the same view is
            // added again when the page comes back.
            container.removeView(imgList.get(position));
        }
    }

    private static final int QUICK_PAY_CODE = 1;//跳转到快捷支付

    private static final int FLASH_PAY_CODE = 2;//跳转到即刻支付

    private static final int SHARE = 3;

    /**
     * Application singleton, assigned in onCreate; it supplies location, address and activity
     * registration.
     */
    private InitApplication initApp;

    private String bussinessName;

    /**
     * Written by toSelectItem before request() and read by NetContent and NetContent2 when the
     * reply arrives, so a newer tap overwrites them for any reply still pending.
     */
    private String bussinessCode;

    private void request(int type) {
        // The JSON is built before requestData is added, so it holds only mobilePhone and
        // newVersion, and the map then sends those two both as plain fields and inside
        // requestData.
        String url = "pmsMerchantInfoAction/happyToSend.action";
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", ""));
        params.put("newVersion", "1");
        String jsonData = MyGson.toJson(params);
        params.put("requestData", jsonData);
        // M1, M3, M4 and M5 get their promotion screens from NetContent; the other models from NetContent2.
        if (type != SHARE && ("M1".equals(InitApplication.mercModel) || "M3".equals(InitApplication.mercModel) || "M4".equals(InitApplication.mercModel) || "M5".equals(InitApplication.mercModel))) {
            new NetContent(mHandler, type, params).execute(url);
        } else {
            new NetContent2(mHandler, type, params).execute(url);
        }
    }

    /**
     * These two models skip the server check and go straight to the payment screen.
     */
    public boolean isQuickPay() {
        return "M2".equals(InitApplication.mercModel) || "M11".equals(InitApplication.mercModel);
    }

    /**
     * Given to UpdateApk and both network tasks as their UI handler; it shows or dismisses the
     * progress dialog and shows texts. For ui_show_text, arg1 is passed through to
     * AppToast.showLongText.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
            }
        }

    };

    /**
     * Serves every SHARE request and the quick-pay and flash-pay requests for models other than
     * M1, M3, M4 and M5. handleNetworkProcess stores the raw reply in result, and handleResult
     * reads it back from there.
     */
    public class NetContent2 extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;
        /**
         * The default is overwritten by the constructor, so mType always holds the type passed to
         * request().
         */
        private int mType = QUICK_PAY_CODE;

        public NetContent2(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            this.mType = type;
            this.setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {

            // params[0] is the action path passed to execute(); the "0"/"1" return only reports
            // whether any reply arrived.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            if (result != null)
                return "0";
            else
                return "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty reply ends the task with no message and no navigation.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    // retCode 0 is success; any other code shows retMessage. With activeStatus 0,
                    // "M6" with two or more gifts opens ModelSixActivity. Otherwise only exactly
                    // two gifts lead anywhere: "M17" with recommendStatus "2" goes to
                    // QuickPayActivity, and the rest to OtherModelActivity. For example, model
                    // "M9" with three gifts opens nothing.
                    case QUICK_PAY_CODE:
                        HappyDTO happyDTO = MyGson.fromJson(mContext, result, HappyDTO.class);
                        if (happyDTO != null) {
                            int retCode = happyDTO.getRetCode();
                            if (retCode == 0) {
                                List<HappyGiveInfo> happyGiveInfos = happyDTO.getHappyGive();
                                if (happyDTO.getActiveStatus() == 0) {
                                    if (happyGiveInfos != null) {
                                        if ("M6".equals(happyDTO.getMercModel()) && happyGiveInfos.size() >= 2) {
                                            Intent intent = new Intent(HomePayActivity.this, ModelSixActivity.class);
                                            intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                            intent.putExtra("money", happyDTO.getPayMoney());
                                            intent.putExtra("remark",happyDTO.getRemark());
                                            startActivity(intent);
                                        } else {
                                            if (happyGiveInfos.size() == 2) {
                                                if (happyDTO.getRecommendStatus() != null && !"".equals(happyDTO.getRecommendStatus())) {
                                                    if ("M17".equals(happyDTO.getMercModel()) && "2".equals(happyDTO.getRecommendStatus())) {
                                                        String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                                                        intentTo(QuickPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                                    } else {
                                                        Intent intent = new Intent(HomePayActivity.this, OtherModelActivity.class);
                                                        intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                                        intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                                        intent.putExtra("money", happyDTO.getPayMoney());
                                                        intent.putExtra("remark", happyDTO.getRemark());
                                                        intent.putExtra("model", happyDTO.getMercModel());
                                                        startActivity(intent);
                                                    }

                                                } else {
                                                    Intent intent = new Intent(HomePayActivity.this, OtherModelActivity.class);
                                                    intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                                    intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                                    intent.putExtra("money", happyDTO.getPayMoney());
                                                    intent.putExtra("remark", happyDTO.getRemark());
                                                    intent.putExtra("model", happyDTO.getMercModel());
                                                    startActivity(intent);
                                                }

                                            }

                                        }
                                    }
                                } else if (happyDTO.getActiveStatus() == 1) {
                                    // With activeStatus 1, only applyPosStatus "0" together with
                                    // recommendStatus "1" opens ApplyPosActivity. Every other
                                    // combination, including either value null or empty, opens
                                    // QuickPayActivity with the saved name and code.
                                    String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                                    if (happyDTO.getApplyPosStatus() != null && !"".equals(happyDTO.getApplyPosStatus())) {
                                        if (happyDTO.getRecommendStatus() != null && !"".equals(happyDTO.getRecommendStatus())) {
                                            if ("0".equals(happyDTO.getApplyPosStatus()) && "1".equals(happyDTO.getRecommendStatus())) {
                                                Intent intent = new Intent(HomePayActivity.this, ApplyPosActivity.class);
                                                startActivity(intent);
                                            } else {
                                                intentTo(QuickPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                            }
                                        } else {
                                            intentTo(QuickPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                        }
                                    } else {
                                        intentTo(QuickPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                    }
                                }
                            } else {
                                AppToast.showLongText(mContext, happyDTO.getRetMessage());
                            }
                        }
                        break;
                    // Same decision tree as QUICK_PAY_CODE, but the payment screen reached is
                    // PersonPayActivity.
                    case FLASH_PAY_CODE:
                        HappyDTO happyDTO1 = MyGson.fromJson(mContext, result, HappyDTO.class);
                        if (happyDTO1 != null) {
                            int retCode = happyDTO1.getRetCode();
                            if (retCode == 0) {
                                if (happyDTO1.getActiveStatus() == 0) {
                                    List<HappyGiveInfo> happyGiveInfos = happyDTO1.getHappyGive();

                                    if (happyGiveInfos != null) {
                                        if ("M6".equals(happyDTO1.getMercModel()) && happyGiveInfos.size() >= 2) {
                                            Intent intent = new Intent(HomePayActivity.this, ModelSixActivity.class);
                                            intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                            intent.putExtra("money", happyDTO1.getPayMoney());
                                            intent.putExtra("remark",happyDTO1.getRemark());
                                            startActivity(intent);
                                        } else {
                                            if (happyGiveInfos.size() == 2) {
                                                if (happyDTO1.getRecommendStatus() != null && !"".equals(happyDTO1.getRecommendStatus())) {
                                                    if ("M17".equals(happyDTO1.getMercModel()) && "2".equals(happyDTO1.getRecommendStatus())) {
                                                        String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                                                        intentTo(PersonPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                                    } else {
                                                        Intent intent = new Intent(HomePayActivity.this, OtherModelActivity.class);
                                                        intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                                        intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                                        intent.putExtra("money", happyDTO1.getPayMoney());
                                                        intent.putExtra("remark", happyDTO1.getRemark());
                                                        intent.putExtra("model", happyDTO1.getMercModel());
                                                        startActivity(intent);
                                                    }

                                                } else {
                                                    Intent intent = new Intent(HomePayActivity.this, OtherModelActivity.class);
                                                    intent.putExtra("image1", happyGiveInfos.get(0).getImageurl());
                                                    intent.putExtra("image2", happyGiveInfos.get(1).getImageurl());
                                                    intent.putExtra("money", happyDTO1.getPayMoney());
                                                    intent.putExtra("remark", happyDTO1.getRemark());
                                                    intent.putExtra("model", happyDTO1.getMercModel());
                                                    startActivity(intent);
                                                }

                                            }

                                        }
                                    }
                                } else if (happyDTO1.getActiveStatus() == 1) {
                                    String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                                    if (happyDTO1.getApplyPosStatus() != null && !"".equals(happyDTO1.getApplyPosStatus())) {
                                        if (happyDTO1.getRecommendStatus() != null && !"".equals(happyDTO1.getRecommendStatus())) {
                                            if ("0".equals(happyDTO1.getApplyPosStatus()) && "1".equals(happyDTO1.getRecommendStatus())) {
                                                Intent intent = new Intent(HomePayActivity.this, ApplyPosActivity.class);
                                                startActivity(intent);
                                            } else {
                                                intentTo(PersonPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                            }
                                        } else {
                                            intentTo(PersonPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                        }
                                    } else {
                                        intentTo(PersonPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                    }
                                }
                            } else {
                                AppToast.showLongText(mContext, happyDTO1.getRetMessage());
                            }
                        }
                        break;
                    // Uses the local InitApplication.mercModel, not the reply's model. "M9", or
                    // "M17" with recommendStatus "1", opens ApplyPosActivity, and "M17" with "2"
                    // only shows a notice. Every other case opens PosListActivity, including an
                    // empty recommendStatus (so "M9" with none goes there too) and a null model.
                    case SHARE:
                        HappyDTO happyDTO2 = MyGson.fromJson(mContext, result, HappyDTO.class);
                        if (happyDTO2 != null) {
                            if (happyDTO2.getRetCode() == 0) {
                                if (InitApplication.mercModel != null) {
                                    if (happyDTO2.getRecommendStatus() != null && !"".equals(happyDTO2.getRecommendStatus())) {
                                        if (InitApplication.mercModel.equals("M9") || (InitApplication.mercModel.equals("M17") && "1".equals(happyDTO2.getRecommendStatus()))) {
                                            Intent intent = new Intent(mContext,
                                                    ApplyPosActivity.class);
                                            startActivity(intent);
                                        } else if (InitApplication.mercModel.equals("M17") && "2".equals(happyDTO2.getRecommendStatus())) {
                                            AppToast.showShortText(mContext, "直推商户无须申请机具!");
                                        } else {
                                            Intent intent = new Intent(mContext,
                                                    PosListActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(mContext,
                                                PosListActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(mContext,
                                            PosListActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                AppToast.showShortText(mContext, "" + happyDTO2.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Used only for models M1, M3, M4 and M5 with the quick-pay or flash-pay types; request()
     * never sends SHARE here, so there is no SHARE case.
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private String result;
        private int mType = QUICK_PAY_CODE;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            this.mType = type;
            this.setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {

            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            if (result != null)
                return "0";
            else
                return "1";
        }

        @Override
        protected void handleResult() {
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case QUICK_PAY_CODE:
                        HappyDTO happyDTO = MyGson.fromJson(mContext, result, HappyDTO.class);
                        if (happyDTO != null) {
                            int retCode = happyDTO.getRetCode();
                            if (retCode == 0) {
                                List<HappyGiveInfo> happyGiveInfos = happyDTO.getHappyGive();
                                if (happyDTO.getActiveStatus() == 0) {
                                    // The intent starts with no target, and each branch sets a
                                    // class only when the gift count matches. Appending "模式" and
                                    // comparing is equivalent to comparing mercModel itself, and a
                                    // null model becomes "null模式" and matches none.
                                    Intent intent = new Intent();
                                    if ((InitApplication.mercModel + "模式").equals("M1模式")) {
                                        // M1 with three gifts opens NewHappyDeliverActivity with
                                        // three URLs; M1 with two opens HappyDeliverActivity with
                                        // two. M3 with two gifts opens NewHappyDeliverActivity
                                        // with an empty imageurl2; M3 with one opens
                                        // HappyDeliverActivity.
                                        if (happyGiveInfos != null && happyGiveInfos.size() == 3) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", happyGiveInfos.get(1).getImageurl());
                                            intent.putExtra("imageurl3", happyGiveInfos.get(2).getImageurl());
                                            intent.setClass(mContext, NewHappyDeliverActivity.class);
                                        } else if (happyGiveInfos != null && happyGiveInfos.size() == 2) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", happyGiveInfos.get(1).getImageurl());
                                            intent.setClass(mContext, HappyDeliverActivity.class);
                                        }
                                    } else if ((InitApplication.mercModel + "模式").equals("M3模式")) {
                                        if (happyGiveInfos != null && happyGiveInfos.size() == 2) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", "");
                                            intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                            intent.setClass(mContext, NewHappyDeliverActivity.class);
                                        } else if (happyGiveInfos != null && happyGiveInfos.size() == 1) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", "");
                                            intent.setClass(mContext, HappyDeliverActivity.class);
                                        }
                                    } else if ((InitApplication.mercModel + "模式").equals("M4模式") && happyGiveInfos != null && happyGiveInfos.size() >= 2) {
                                        intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                        intent.putExtra("imageurl2", "");
                                        intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                        intent.setClass(mContext, NewHappyDeliverActivity.class);
                                    } else if ((InitApplication.mercModel + "模式").equals("M5模式") && happyGiveInfos != null && happyGiveInfos.size() >= 2) {
                                        intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                        intent.putExtra("imageurl2", "");
                                        intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                            intent.setClass(mContext, NewHappyDeliverActivity.class);
                                    }
                                    // No screen opens unless a branch above set a target class.
                                    if (intent.getComponent() != null) {
                                        startActivity(intent);
                                    }
                                } else if (happyDTO.getActiveStatus() == 1) {

                                    String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
                                    intentTo(QuickPayActivity.class, phoneNum, bussinessName, bussinessCode);
                                }
                            } else {
                                AppToast.showLongText(mContext, happyDTO.getRetMessage());
                            }
                        }
                        break;
                    case FLASH_PAY_CODE:
                        HappyDTO happyDTO1 = MyGson.fromJson(mContext, result, HappyDTO.class);
                        if (happyDTO1 != null) {
                            int retCode = happyDTO1.getRetCode();
                            if (retCode == 0) {
                                if (happyDTO1.getActiveStatus() == 0) {
                                    List<HappyGiveInfo> happyGiveInfos = happyDTO1.getHappyGive();
                                    // Unlike the quick-pay case, this intent already targets
                                    // HappyDeliverActivity, so when no model branch matches it
                                    // still starts that screen without image extras.
                                    Intent intent = new Intent(HomePayActivity.this, HappyDeliverActivity.class);
                                    if ((InitApplication.mercModel + "模式").equals("M1模式")) {
                                        if (happyGiveInfos != null && happyGiveInfos.size() == 3) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", happyGiveInfos.get(1).getImageurl());
                                            intent.putExtra("imageurl3", happyGiveInfos.get(2).getImageurl());
                                            intent.setClass(mContext, NewHappyDeliverActivity.class);
                                        } else if (happyGiveInfos != null && happyGiveInfos.size() == 2) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", happyGiveInfos.get(1).getImageurl());
                                            intent.setClass(mContext, HappyDeliverActivity.class);
                                        }
                                    } else if ((InitApplication.mercModel + "模式").equals("M3模式")) {
                                        if (happyGiveInfos != null && happyGiveInfos.size() == 2) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", "");
                                            intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                            intent.setClass(mContext, NewHappyDeliverActivity.class);
                                        } else if (happyGiveInfos != null && happyGiveInfos.size() == 1) {
                                            intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                            intent.putExtra("imageurl2", "");
                                            intent.setClass(mContext, HappyDeliverActivity.class);
                                        }
                                    } else if ((InitApplication.mercModel + "模式").equals("M4模式") && happyGiveInfos != null && happyGiveInfos.size() >= 2) {
                                        intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                        intent.putExtra("imageurl2", "");
                                        intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                        intent.setClass(mContext, NewHappyDeliverActivity.class);
                                    } else if ((InitApplication.mercModel + "模式").equals("M5模式") && happyGiveInfos != null && happyGiveInfos.size() >= 2) {
                                        intent.putExtra("imageurl1", happyGiveInfos.get(0).getImageurl());
                                        intent.putExtra("imageurl2", "");
                                        intent.putExtra("imageurl3", happyGiveInfos.get(1).getImageurl());
                                        intent.setClass(mContext, NewHappyDeliverActivity.class);
                                    }
                                    startActivity(intent);
                                } else if (happyDTO1.getActiveStatus() == 1) {
                                    // Passes a null phone number, whereas the quick-pay path
                                    // passes the stored login phone.
                                    intentTo(PersonPayActivity.class, null, bussinessName, bussinessCode);
                                }
                            } else {
                                AppToast.showLongText(mContext, happyDTO1.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The count extra must be a decimal integer string, because Integer.valueOf throws on
            // anything else.
            String count = bundle.getString("count");
            bv.setBadgeCount(Integer.valueOf(count));
        }
    }

    private class RollThread extends Thread {

        /**
         * While true, the loop waits before its next sleep; setSuspend(false) releases it.
         */
        private boolean suspend = false;

        /**
         * run holds this thread's monitor except while inside wait(), so the synchronized
         * notifyAll here can only take the lock when the loop is waiting, and it then wakes that
         * wait.
         */
        public void setSuspend(boolean suspend) {
            if (!suspend) {
                synchronized (this) {
                    notifyAll();
                }
            }
            this.suspend = suspend;
        }

        @Override
        public void run() {
            // The monitor is held for the whole loop; wait() is the only point where it is
            // released.
            synchronized (this) {
                while (true) {
                    try {
                        if (suspend) {
                            wait();
                        }
                        // 3000 ms between banner moves. An interrupt ends the thread.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The message's what value is 0, and handler does not read it.
                    handler.sendEmptyMessage(0);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the version check that checkPermission deferred, once the install-permission
        // settings screen returns RESULT_OK.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            updateApk.versionRequest(mHandler);
        }
    }

}
