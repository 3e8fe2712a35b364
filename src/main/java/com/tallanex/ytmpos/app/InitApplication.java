/*
 * An Application subclass that stores itself in a static field during onCreate, which is how
 * getInstance reaches it, so getInstance returns null before that point. It also holds app-wide
 * static merchant and payment values, a list of open pages that exit finishes, and the device's
 * last known location. onCreate only builds the LocationService. Once a caller runs start, each
 * fix passes through onLocationChanged into the cached latitude, longitude and address fields, and
 * the getters read them back.
 */
package com.tallanex.ytmpos.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录后的商户信息、打开的页面和定位结果
 */
public class InitApplication extends Application {

	/**
	 * Assigned in onCreate and null until the Application has been created.
	 */
	private static InitApplication instance;

	/** 商户模式，如 M1、M9 */
	public static String mercModel;
	/** 分享页图片 */
	public static String image;
	/** 推广页图片 */
	public static String image1;
	/** 免密额度 */
	public static int limitMoney;
	/** 本次交易金额（元） */
	public static double money;
	/** 闪付免密 */
	public static boolean ISNOPASSWORD = false;
	/** 是否使用未绑定的刷卡器 */
	public static boolean isNoBound = false;
	/** 未绑定刷卡器的类型和SN */
	public static int PosType;
	public static String PosSn;
	/** 商户选择的费率 */
	public static String rateValue;

	/**
	 * Grows through addActivity, and exit is the only method here that empties it; a page that
	 * finishes by itself stays listed until exit runs.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	private LocationService locationService;

	/**
	 * Boxed, so the getters return null until a first fix arrives, for example when no provider is
	 * enabled or the location permission is missing.
	 */
	private Double latitude;
	private Double longitude;
	private String addr;
	private String city;
	private String cityCode;

	public static InitApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Building the service does not start location updates; a caller has to call start on the
		// object getLocationService returns.
		locationService = new LocationService(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有打开的页面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	public LocationService getLocationService() {
		return locationService;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getAddr() {
		return addr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/**
	 * 定位服务：从系统 LocationManager 取最近的位置并在运行期间接收更新。
	 * 位置的 extras 带有 "addr"、"city"、"cityCode" 时一并保存。
	 */
	public class LocationService implements LocationListener {

		private LocationManager locationManager;

		LocationService(Context context) {
			// getSystemService can return null here, which is why start and stop check for it.
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		public void start() {
			if (locationManager == null) {
				return;
			}
			// getProviders(true) returns only enabled providers. Each one is asked for its cached
			// fix and then registered for updates every 5000 ms with a minimum distance of 0, and
			// the callbacks run on the main looper.
			for (String provider : locationManager.getProviders(true)) {
				try {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						// A cached fix is applied at once so the getters have a value before the
						// first live update; with several providers, the last one in the loop that
						// has a fix wins.
						onLocationChanged(last);
					}
					// The same listener is registered for every provider, so an update from any of
					// them overwrites the shared fields, and one removeUpdates call in stop
					// unregisters them all.
					locationManager.requestLocationUpdates(provider, 5000, 0, this, Looper.getMainLooper());
				} catch (SecurityException e) {
					// 没有定位权限，位置保持为空
				}
			}
		}

		public void stop() {
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			Bundle extras = location.getExtras();
			// Each address field changes only when its extra is present, so an update without
			// extras moves latitude and longitude but keeps the previous addr, city and cityCode.
			if (extras != null) {
				if (extras.getString("addr") != null) {
					addr = extras.getString("addr");
				}
				if (extras.getString("city") != null) {
					city = extras.getString("city");
				}
				if (extras.getString("cityCode") != null) {
					cityCode = extras.getString("cityCode");
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
