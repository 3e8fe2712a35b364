/*
 * Runs as an AsyncTask in three steps. onPreExecute shows a horizontal progress bar the user
 * cannot cancel. doInBackground streams the address in params[0] into one cache file and publishes
 * a percentage. onPostExecute closes the dialog and then either shows a toast or starts the
 * package installer on the file. Any exception in the download returns null, which is the only
 * failure signal onPostExecute checks.
 */
package com.tallanex.ytmpos.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tallanex.ytmpos.utils.AppToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，显示下载进度，下载完成后打开安装界面
 */
public class DownloadInstall extends AsyncTask<String, Integer, File> {

	private final Activity mContext;
	private ProgressDialog mDialog;

	public DownloadInstall(Activity context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setTitle("正在下载");
		mDialog.setCancelable(false);
		// Progress is published as a percentage, so the bar runs from 0 to 100.
		mDialog.setMax(100);
		mDialog.show();
	}

	@Override
	protected File doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			// getContentLength returns -1 when the server sends no length. No progress is then
			// published, and the bar stays at 0 until the dialog closes.
			int total = conn.getContentLength();
			// The file name is fixed and FileOutputStream truncates by default, so each download
			// overwrites the previous one.
			File apk = new File(mContext.getExternalCacheDir(), "update.apk");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// done * 100L is computed in long so large files do not overflow int. For
						// example, done = 30,000,000 of total = 60,000,000 makes a product past
						// 2,147,483,647 in int math, while the long version gives 50.
						publishProgress((int) (done * 100L / total));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File apk) {
		mDialog.dismiss();
		if (apk == null) {
			AppToast.showLongText(mContext, "下载失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			// From API 24 a file URI cannot be passed to another app, so FileProvider supplies a
			// content URI. This authority must match the provider declared in the manifest, and
			// the read grant lets the installer open the file.
			uri = FileProvider.getUriForFile(mContext, "com.tallanex.ytmpos.installapkdemo", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The installer is started with NEW_TASK so it runs as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
