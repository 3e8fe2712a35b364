package com.tallanex.ytmpos.net;

import android.os.AsyncTask;
import android.os.Handler;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppManager;

/**
 * One server request off the UI thread. handleNetworkProcess runs in the background and returns
 * "0" when a body arrived; handleResult then runs on the UI thread. Without a body the handler
 * gets ui_show_text with the time-out message.
 */
public abstract class NetAsyncTask extends AsyncTask<String, Integer, String> {

	protected Handler uiHandler;
	protected HttpTask httptask = new HttpTask();
	/** 1 shows the progress dialog while the request runs. */
	private int dialogId;

	public NetAsyncTask() {
	}

	public NetAsyncTask(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	protected abstract void handlePreExecute();

	protected abstract String handleNetworkProcess(String... params) throws Exception;

	protected abstract void handleResult();

	@Override
	protected void onPreExecute() {
		if (dialogId == 1) {
			AppManager.updateUI(uiHandler, R.id.ui_show_dialog, 0);
		}
		handlePreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return handleNetworkProcess(params);
		} catch (Exception e) {
			AppLog.e("NetAsyncTask", "request failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String state) {
		if (dialogId == 1) {
			AppManager.updateUI(uiHandler, R.id.ui_dismiss_dialog, 0);
		}
		if ("0".equals(state)) {
			handleResult();
		} else {
			AppManager.updateUI(uiHandler, R.id.ui_show_text, R.string.exception_timeout);
		}
	}
}
