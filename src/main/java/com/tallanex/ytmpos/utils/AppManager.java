package com.tallanex.ytmpos.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 向界面 Handler 发送更新消息
 */
public class AppManager {

	/**
	 * @param handler 界面的 Handler，为 null 时不发送
	 * @param what    消息类型，如 R.id.ui_show_text
	 * @param arg1    消息参数，如字符串资源id
	 */
	public static void updateUI(Handler handler, int what, int arg1) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}
}
