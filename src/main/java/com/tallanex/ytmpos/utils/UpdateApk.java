/*
 * Drives the app's start-up checks and auto-login against the server. versionRequest fires two
 * background requests, one for a start-up ad picture and one for version info.
 * NetContent.handleResult sends each reply by its request code: version info goes to update, which
 * may show an upgrade dialog, and the ad reply stores picUrl. loginOrGoHome then may show that ad,
 * and either auto-logs in through requestLogin or opens the login screen. A successful login reply
 * fills global state and moves to the home screen, and moving to the home or login screen finishes
 * the hosting Activity held in mContext.
 */
package com.tallanex.ytmpos.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.ChangePsdActivity;
import com.tallanex.ytmpos.activity.HomeActivity;
import com.tallanex.ytmpos.activity.LoginActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MerchantLoginRequestDTO;
import com.tallanex.ytmpos.jsondto.MerchantLoginResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.PmsStartUpAdResponse;
import com.tallanex.ytmpos.jsondto.PmsVersionUpgradeRequest;
import com.tallanex.ytmpos.jsondto.PmsVersionUpgradeResponse;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.DownloadInstall;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.widget.AdPopUpDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateApk {
    private static final String TAG = "UpdateApk";

    /**
     * When true, a version check that finds no newer release stays silent instead of showing the
     * "already latest" toast.
     */
    boolean isLoadingPage = false;
    private Activity mContext;
    /**
     * Handler given to login requests; versionRequest takes its own handler for the ad and version
     * requests instead.
     */
    private Handler mHandler;

    /**
     * Request codes passed to NetContent so handleResult knows which DTO to parse the reply into.
     */
    private static final int UPDATE_INFO = 0;
    private static final int LOGIN_CODE = 1;
    private static final int AD_CODE = 2;

    /**
     * Start-up ad picture address; null until the AD_CODE reply is handled, so a loginOrGoHome
     * call made before then shows no ad.
     */
    private String picUrl;


    public UpdateApk(Activity context, boolean isLoadingPage, Handler handler) {
        this.isLoadingPage = isLoadingPage;
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Both requests are started back to back without waiting on each other, so their replies may
     * arrive in either order.
     */
    public void versionRequest(Handler handler) {
        // 启动广告
        String tempAction = "pmsAppNoticeAction/startPage.action";
        new NetContent(handler, AD_CODE, null)
                .execute(new String[]{tempAction});


        String action = "PmsVersionUpgradeAction/queryviewKyMerchantinfo.action";
        PmsVersionUpgradeRequest updateDto = new PmsVersionUpgradeRequest();

        updateDto.setMerchantType("1");
        updateDto.setVersionType("100959");

        // The DTO is sent as JSON under the single form key requestData, the same shape
        // requestLogin uses.
        String jsonData = MyGson.toJson(updateDto);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);

        new NetContent(handler, UPDATE_INFO, params).execute(new String[]{action});
    }

    /**
     * Title:程序升级
     *
     * @param updateDto
     * @return
     */
    private boolean update(PmsVersionUpgradeResponse updateDto) {
        boolean updated = false;

        final String downUrl = updateDto.getDownUrl();
        String versionId = updateDto.getVersionId();
        // A missing or empty versionId leaves 0, which skips the upgrade branch for any
        // non-negative local version code; a non-numeric one makes parseInt throw, which the
        // caller in handleResult catches.
        int serVersionId = 0;
        if (versionId != null && !"".equals(versionId)) {
            serVersionId = Integer.parseInt(versionId);
        }
        String updateFlag = updateDto.getUpdateFlag();
        String updateInfo = updateDto.getUpdatInfo();
        String versionNo = updateDto.getVersionNo();

        ConfigManager manager = new ConfigManager(mContext);
        int versionCode = manager.getVersionCode();
        String versionName = ConfigManager.getVersionName();

        // Only a strictly higher server code shows the dialog: server 12 against local 11 prompts,
        // while 11 against 11 does not.
        if (serVersionId > versionCode) {// 版本升级
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("更新");
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
            // button.
            builder.setCancelable(false);
            builder.setMessage("版本" + versionName + "升级为" + versionNo + "\n" + updateInfo);
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();

                    // The download starts from the downUrl captured when the dialog was built.
                    DownloadInstall di = new DownloadInstall(mContext);
                    di.execute(new String[]{downUrl});
                }
            });
            // updateFlag "0" adds a dismiss-only button and "1" adds one that quits the app; any
            // other value leaves only the update button.
            if (updateFlag.equals("0")) {// 可忽略更新
                builder.setNegativeButton("稍候再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            } else if (updateFlag.equals("1")) {// 强制更新
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        AppToast.quitApp(mContext);
                    }
                });
            }
            builder.create().show();
            // updated reports whether the upgrade dialog was shown.
            updated = true;
        } else if (!isLoadingPage) {
            // When not on the loading page, a check that finds no newer version tells the user so.
            AppToast.showLongText(mContext, "您已经是最新版本！");
        }
        return updated;
    }


    /**
     * Chooses between auto-login and the login screen. When a picture address is known, that
     * choice waits for the ad's quickClick; enterClick does nothing, so only quickClick continues
     * the flow.
     */
    public void loginOrGoHome() {
        if(!TextUtils.isEmpty(picUrl)) {
            final AdPopUpDialog adDialog = new AdPopUpDialog(mContext, R.style.adpopdialog, true);
            adDialog.setUrl(picUrl);
            adDialog.show();

            adDialog.setAdOnClickListener(new AdPopUpDialog.AdOnClickListener() {
                @Override
                public void quickClick() {
                    if (isAutoLogin()) {
                        // The stored phone is sent as is, while the stored password is decoded
                        // with HttpEncode and then passed through MyMd5 before requestLogin, the
                        // same steps as the no-ad branch below.
                        String username = BuildConfig.getSharedPreferences("login_phone");
                        String pwd = null;
                        try {
                            pwd = new HttpEncode().parseDecode(BuildConfig.getSharedPreferences("login_pwd"));
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }

                        pwd = MyMd5.getMD5Code(pwd);
                        requestLogin(username, pwd);
                    } else {
                        toLoginActivity();
                    }
                }

                @Override
                public void enterClick() {

                }
            });
        } else {
            // Without an ad picture the decision is made immediately.
            if (isAutoLogin()) {
                String username = BuildConfig.getSharedPreferences("login_phone");
                String pwd = null;
                try {
                    pwd = new HttpEncode().parseDecode(BuildConfig.getSharedPreferences("login_pwd"));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                pwd = MyMd5.getMD5Code(pwd);
                requestLogin(username, pwd);
            } else {
                toLoginActivity();
            }
        }
    }


    /**
     * Title: 是否自动登录
     *
     * @return
     */
    private boolean isAutoLogin() {
        // Defaults to false, so with no stored flag the user is sent to the login screen.
        return BuildConfig.isBooleanPreferences("is_auto_login", false);
    }


    /**
     * Passes the login reply's notice, ids, ad picture and lists to HomeActivity, then finishes
     * the current Activity so back does not return to it. The slide animation is set right after
     * startActivity and finish, where Android applies it to this transition.
     */
    private void toHomeActivity(MerchantLoginResponseDTO dataLogin) {

        Intent toIntent = new Intent(mContext, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("notice", dataLogin.getCpmNotice());
        bundle.putString("merc_id", dataLogin.getMercId());
        bundle.putString("agent_number", dataLogin.getAgentNumber());
        bundle.putString("adpicurl", dataLogin.getUrl());
        toIntent.putExtras(bundle);
        toIntent.putExtra("list", (Serializable) dataLogin.getList());
        toIntent.putExtra("servicelist", (Serializable) dataLogin.getBusiness());//到账服务列表
        toIntent.putExtra("pageNotice", (Serializable) dataLogin.getHomePageNotice());
        mContext.startActivity(toIntent);
        mContext.finish();
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens the login screen with an empty extras bundle and finishes the current Activity.
     */
    public void toLoginActivity() {
        Intent toIntent = new Intent(mContext, LoginActivity.class);
        Bundle bundle = new Bundle();
        toIntent.putExtras(bundle);
        mContext.startActivity(toIntent);
        mContext.finish();
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Title: 登录请求
     *
     * @param username
     * @param password
     */
    public void requestLogin(String username, String password) {
        // The login request carries the credentials plus device model, OS release, app name, city
        // code, and app version name and code; the reply goes to mHandler under LOGIN_CODE.
        String action = "pmsMerchantInfoAction/merchantLoginPwd.action";

        MerchantLoginRequestDTO loginDto = new MerchantLoginRequestDTO();
        loginDto.setCreationName(username);
        loginDto.setPassword(password);
        loginDto.setPhoneModel(Build.MODEL);
        loginDto.setSysVersionNumber(Build.VERSION.RELEASE);
        loginDto.setAppName(mContext.getResources().getString(R.string.app_name));
        loginDto.setCityCode(InitApplication.getInstance().getCityCode());
        ConfigManager manager = new ConfigManager(mContext);
        loginDto.setAppVersion(ConfigManager.getVersionName());
        loginDto.setAppBuild(manager.getVersionCode() + "");
        loginDto.setAgentNumber("100959");
        loginDto.setTimeStamp(SystemUtil.getTimeStamp());
        String jsonData = MyGson.toJson(loginDto);
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetContent(mHandler, LOGIN_CODE, params).execute(new String[]{action});
    }

    /**
     * Background request whose raw reply is kept in result by handleNetworkProcess and parsed by
     * handleResult according to mType.
     */
    public class NetContent extends NetAsyncTask {

        private Map<String, String> mParams;
        private String result;
        /**
         * This default is replaced by the constructor's type.
         */
        private int mType = 1;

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
        protected String handleNetworkProcess(String... param) throws Exception {

            // param[0] is the action path sent with the base POST_URL; mParams may be null, as for
            // the ad request.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, param[0], mParams);

            // Status "0" means some reply arrived and "1" means none; the body itself stays in
            // result for handleResult.
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // Null or empty replies are ignored for every request type, so no dialog, navigation
            // or field change happens then.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case UPDATE_INFO:
                        PmsVersionUpgradeResponse data = (PmsVersionUpgradeResponse) MyGson.fromJson(mContext, result, PmsVersionUpgradeResponse.class);
                        if (data != null) {
                            int retCode = data.getRetCode();
                            // Only retCode 0 leads to the version comparison; other codes are
                            // dropped without notice.
                            if (retCode == 0) {
                                // Any exception from update, such as a non-numeric version id, is
                                // printed and swallowed.
                                try {
                                    update(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        break;

                    case LOGIN_CODE:

                        MerchantLoginResponseDTO dataLogin = (MerchantLoginResponseDTO) MyGson.fromJson(mContext, result, MerchantLoginResponseDTO.class);
                        if (dataLogin != null) {
                            // These application-wide values are written before retCode is checked,
                            // so they are set even when the login fails.
                            InitApplication.mercModel = dataLogin.getMercModel();
                            InitApplication.limitMoney = dataLogin.getAvAmount();
                            InitApplication.image1 = dataLogin.getImg1();
                            InitApplication.image = dataLogin.getNewVipRedImage();

                            int retCode = dataLogin.getRetCode();
                            if (retCode == 0) {
                                // On success the reply fills global BuildConfig fields, with
                                // shortName feeding both USER_NAME and SHORT_NAME, and the
                                // merchant id is also persisted in preferences.
                                BuildConfig.BACK_MASSAGE = dataLogin.getBackReason();
                                BuildConfig.USER_NAME = dataLogin.getShortName();
                                BuildConfig.SHORT_NAME = dataLogin.getShortName();
                                BuildConfig.AUTHENTICATION_STATE = dataLogin.getMercSts();
                                BuildConfig.CREATE_NAME = dataLogin.getCreationName();
                                BuildConfig.AGENT_NUNBER = dataLogin.getAgentNumber();
                                BuildConfig.MERC_ID = dataLogin.getMercId();
                                BuildConfig.setSharedPreferences("login_mercid", dataLogin.getMercId());
                                // 跳转到home
                                toHomeActivity(dataLogin);
                            } else if (38 == retCode) {
                                // retCode 38 opens the password change screen without finishing
                                // the current Activity.
                                mContext.startActivity(new Intent(mContext, ChangePsdActivity.class));
                            } else {
                                // Any other code shows the server's message and falls back to the
                                // login screen.
                                AppToast.showLongText(mContext, dataLogin.getRetMessage());
                                toLoginActivity();
                            }
                        }

                        break;

                    case AD_CODE:
                        PmsStartUpAdResponse adData = (PmsStartUpAdResponse) MyGson.fromJson(mContext, result, PmsStartUpAdResponse.class);
                        if(adData != null) {
                            // A null adData leaves picUrl unchanged; an empty picUrl makes
                            // loginOrGoHome skip the ad.
                            picUrl = adData.getPicUrl();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
