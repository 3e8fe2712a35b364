/*
 * CountDownTimer that writes the remaining seconds onto a button at each tick and, at the end,
 * sets the finish text, makes the button clickable again and calls an optional MonitorFinish
 * listener. Setter changes show up from the next tick or finish.
 */
package com.tallanex.ytmpos.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮上倒计时
 */

public class TimeCount extends CountDownTimer {

	/**
	 * 120000 ms run, ticking every 1000 ms, used by the one-argument constructor.
	 */
	public static final long mMillisInFuture = 1000 * 60 * 2;// 120秒
	public static final long mCountDownInterval = 1000;// 间隔
	private Button mButton;

	private String finishStr = "重新获取验证码";
	private String tickStr = "%s";

	private Boolean isClickable = false;

	private MonitorFinish monitorFinish;

	public void setMonitorFinish(MonitorFinish monitorFinish) {
		this.monitorFinish = monitorFinish;
	}

	public void setFinishStr(String finishStr) {
		this.finishStr = finishStr;
	}

	public String getTickStr() {
		return tickStr;
	}

	/**
	 * 设置getTickStr时显示时间的格式：
	 * 
	 * @param tickStr
	 *            格式：“%s”
	 */
	public void setTickStr(String tickStr) {
		this.tickStr = tickStr;
	}
	
	/**
	 * 设置定时过程中，button是否可以被点击，默认是不允许点击
	 * @param isClickable
	 */
	public void setIsClickable(boolean isClickable){
		this.isClickable = isClickable;
	}

	/**
	 * 
	 * 
	 * @param button
	 *            TextView或Button上显示秒数
	 */
	public TimeCount(Button button) {
		super(mMillisInFuture, mCountDownInterval);
		this.mButton = button;
	}

	/**
	 * 
	 * @param millisInFuture
	 *            时间
	 * @param countDownInterval
	 *            时间间隔
	 * @param button
	 *            TextView或Button上显示秒数
	 */
	public TimeCount(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.mButton = button;
	}
	

	/**
	 * 倒计时结束时执行这个方法
	 */
	@Override
	public void onFinish() {// 计时完毕时触发
		mButton.setText(finishStr);
		mButton.setClickable(true);
		if (monitorFinish != null) {
			monitorFinish.onFinish();
		}

	}

	/**
	 * 倒计时执行这个方法
	 */
	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// The button is disabled only while isClickable is false; when it is true the button keeps
		// its current clickability.
		if (!isClickable) {
			mButton.setClickable(false);
		}
		String.format(tickStr,(millisUntilFinished / 1000));
		// tickStr is the format pattern; integer division drops the fraction, so 59999 ms left
		// shows 59.
		mButton.setText(String.format(tickStr, millisUntilFinished / 1000));
	}

	public interface MonitorFinish {
		void onFinish();
	}

}
