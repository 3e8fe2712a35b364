/*
 * Shows a payment page in a WebView by POSTing the order details the activity was started with.
 * onCreate copies string extras into a map, adding ticket and payment only when type is 1. It then
 * turns the map into JSON, URL-encodes it and sends it as the form field paramkj through getUrl.
 * The WebView and Chrome clients drive a progress bar while the page loads and turn JavaScript
 * alerts into native dialogs.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class QuickPaymentActivity extends BaseActivity {

	@InjectView(R.id.top_bar)
	TopBarView mTopBar;
	@InjectView(R.id.webView)
	WebView webView;
	private String jsonData;
	private String money, summary, paymentMobile, delivery, tgMobile, tgName,
			tgAddress, message1, productid, orderNum, ticket, payment, type;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_payment);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("快捷支付");
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		summary = intent.getStringExtra("summary");
		paymentMobile = intent.getStringExtra("paymentMobile");
		delivery = intent.getStringExtra("delivery");
		tgMobile = intent.getStringExtra("tgMobile");
		tgName = intent.getStringExtra("tgName");
		tgAddress = intent.getStringExtra("tgAddress");
		message1 = intent.getStringExtra("message1");
		productid = intent.getStringExtra("productid");
		orderNum = intent.getStringExtra("orderNum");
		ticket = intent.getStringExtra("ticket");
		payment = intent.getStringExtra("payment");
		type = intent.getStringExtra("type");
		// The map keys are the server's field names, so money goes out as orderAmount and orderNum
		// as orderno.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderAmount", money);
		map.put("orderSummary", summary);
		map.put("paymentMobile", paymentMobile);
		map.put("delivery", delivery);
		map.put("tgMobile", tgMobile);
		map.put("tgName", tgName);
		map.put("tgAddress", tgAddress);
		map.put("message1", message1);
		map.put("productid", productid);
		map.put("orderno", orderNum);
		if (type.equals("1")) {
			map.put("ticket", ticket);
			map.put("payment", payment);
		}
		jsonData = MyGson.toJson(map);
		// Uri.encode escapes the JSON so it survives as a form value; for example { becomes %7B.
		jsonData = "paramkj=" + Uri.encode(jsonData);

		getUrl();
	}

	@SuppressLint("JavascriptInterface")
	public void getUrl() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView.postUrl(url2, jsonData.getBytes());
		// Exposes this activity to page scripts under the name android.
		webView.addJavascriptInterface(this, "android");
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 缩放操作
		s.setSupportZoom(false); // 支持缩放，默认为true。是下面那个的前提。
		s.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
		s.setUseWideViewPort(true); // 扩大比例的缩放
		s.setLoadWithOverviewMode(true);// 自适应屏幕

	}

	/**
	 * Field initializers run before onCreate, so the address is set by the time getUrl posts to
	 * it.
	 */
	private String url2 = "http://payment.example:8089/partner/pay.jsp";

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView paramAnonymousWebView,
				String paramAnonymousString) {
			// The WebView is made visible only once a page finishes, and each new page start shows
			// the bar again.
			progressBar.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView paramAnonymousWebView,
				String paramAnonymousString, Bitmap paramAnonymousBitmap) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(
				WebView paramAnonymousWebView, String paramAnonymousString) {
			// Delegating to the default lets the WebView load each link itself instead of handing
			// it to another app.
			return super.shouldOverrideUrlLoading(paramAnonymousWebView,
					paramAnonymousString);
		}
	};

	private WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView webView, String paramAnonymousString1,
				String paramAnonymousString2, JsResult paramAnonymousJsResult) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					webView.getContext());
			localBuilder
					.setMessage(paramAnonymousString2)
					.setPositiveButton("确定", null);
			localBuilder.setCancelable(false);
			localBuilder.create().show();
			// The alert is confirmed at once, so the page script continues without waiting for the
			// dialog. Returning true keeps the WebView from showing its own alert.
			paramAnonymousJsResult.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is copied straight into the bar.
			progressBar.setProgress(newProgress);
		}
	};
}
