/*
 * Collects what the MPOS controller reports: one method per result, plus onError for failures.
 * Every body is empty, so a caller subclasses it and overrides only what it handles, and any
 * result it leaves alone is dropped without notice.
 */
package com.dralero.kympos;

import com.dralero.command.MPOSVersion;

import java.util.Map;

/**
 * MPOSController的回调，调用方只覆写关心的方法
 */
public class MPOSControllerCallback {
	public void onGetMPOSVersionSuc(MPOSVersion version) {}
	/**
	 * The ...Detected methods carry an int event code, while the ...Suc methods carry the result
	 * itself.
	 */
	public void onCardSwipeDetected(int resEvent) {}
	public void onCardSwipeSuc(String pan, String expire, String one, String two, String three) {}
	public void onCardSwipeTestSuc(String result) {}
	public void onPinEnterDetected(int resEvent) {}
	public void onPinInputSuc(int pinLen, byte[] pinBlock) {}
	public void onSecondPbocSuc(byte[] result) {}
	public void onStartPbocSuc(byte[] result, String pan, String two, String expire, String execute) {}
	public void onDisperseTMKSuc() {}
	public void onDisperseTMKDetected(int event) {}
	public void onDisperseWKSuc() {}
	public void onCalMACSuc(byte[] result) {}
	public void onCheckKeySuc(Map<String, Object> result) {}
	public void onGetTimeSuc(String time) {}
	public void onSetTimeSuc() {}
	public void onResetSuc() {}
	public void onUpCASuc() {}
	public void onUpAIDSuc() {}
	public void onEndPBOCSuc() {}
	public void onSetDataOneSuc() {}
	public void onGetDataOneSuc(String data) {}
	public void onSetDataTwoSuc() {}
	public void onGetDataTwoSuc(String data) {}
	public void onUpdateResult(int pro, boolean suc) {}
	public void onTerminalShowSuc() {}
	public void onError(int errCode, String errMsg) {}
}
