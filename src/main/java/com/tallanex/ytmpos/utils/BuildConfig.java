package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.tallanex.ytmpos.app.InitApplication;

import java.io.File;

public class BuildConfig {

	public static final boolean DEBUG = true;// 是否开启debug模式 true:开 false:关
	public static final int HANDLER_WHAT=1;
	public static final String APP_TYPE = "1"; // 业务的类型 1.
												// 欧搭生活   2.翼通刷卡

	/**
	 * 版本类型:
	 * 00000   通用
	 * 100959		一卡多签
	 * 100960		理财
	 * 100961		蓝牙刷卡(普通版)
	 * 100962		蓝牙刷卡(一卡多签)
	 * 100963		蓝牙刷卡（丹阳）
	 */
	public static final String VERSION_TYPE = "100959";

	public static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory() + File.separator +"OuDa";

	public static String USER_NAME = ""; // 商户的登录姓名
	public static String SHORT_NAME = ""; // 商户的简写名称
	public static String MERC_ID = ""; // 商户的merc_id
	public static String AGENT_NUNBER = ""; // 商户的组织号
	public static String CREATE_NAME = ""; // 商户的组织名称
	public static String AUTHENTICATION_STATE = ""; // 商户认证的状态 1 为 未认证 2审核中 3 审核通过 4
													// 驳回
	public static int PRO_ID = 0; // 商户的省市id
	public static int CITY_ID = 0; // 商户的城市id
	public static String PRO_TEXT = ""; // 商户的省市
	public static String CITY_TEXT = ""; // 商户的城市
	public static int LIST_BOTTOM_SIZE = 0;// list到底的总条数
	public static Context CONTEXT = null;
	public static String STATUS;// 审核状态
	public static String BACK_MASSAGE; // 驳回原因
	public static Context HOME_CONTEXT = null;

	public static final String OUDA_PREFERENCE = "ouda.preferences";

	// 引导页 是否为第一次启动的参数
	public final static String GUIDE_IS_FIRST = "is_first";

	// 自动登录
	public final static String LOGIN_PREFERENCE = "ouda.preferences";
	public final static String LOGIN_USERNAME = "login_phone";
	public final static String LOGIN_PASSWORD = "login_pwd";
	public final static String LOGIN_MERCID = "login_mercid";
	public final static String LOGIN_IS_AUTO_LOGIN = "is_auto_login";
	public final static String IS_FIRST_POPUP = "is_first_popup";
	public final static String BROADCAST_CLICK_INTENT = "click_intent";
	public final static String PUSH_COUNT = "count";
	public final static String REQUESE_DATA="requestData";

	/**
	 * 读取SharedPreferences
	 * 
	 * @param name
	 * @return
	 */
	public static String getSharedPreferences(String name) {
		SharedPreferences spf = InitApplication.getInstance()
				.getSharedPreferences(OUDA_PREFERENCE, Context.MODE_PRIVATE);
		return spf.getString(name, "");
	}

	/**
	 * 保存SharedPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public static void setSharedPreferences(String key, String value) {
		SharedPreferences spf = InitApplication.getInstance()
				.getSharedPreferences(OUDA_PREFERENCE, Context.MODE_PRIVATE);
		spf.edit().putString(key, value).commit();
	}

	/**
	 * 读取BooleanPreferences
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean isBooleanPreferences(String key, Boolean value) {
		SharedPreferences spf = InitApplication.getInstance()
				.getSharedPreferences(OUDA_PREFERENCE, Context.MODE_PRIVATE);
		return spf.getBoolean(key, value);
	}

	/**
	 * 保存BooleanPreferences
	 * 
	 * @param key
	 * @param value
	 */
	public static void setBooleanPreferences(String key, Boolean value) {
		SharedPreferences spf = InitApplication.getInstance()
				.getSharedPreferences(OUDA_PREFERENCE, Context.MODE_PRIVATE);
		spf.edit().putBoolean(key, value).commit();
	}

}
