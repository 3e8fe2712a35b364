/*
 * Share screen. It loads InitApplication.image as the background, builds the registration page URL
 * from the agent number and merchant id, and renders that URL as a QR code. The QR code is also
 * the thumbnail of a web share offered to WeChat, WeChat Moments, QQ and Qzone. The share action
 * exists only when the QR code was made.
 */
package com.tallanex.ytmpos.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.utils.QrCodeUtils;
import com.tallanex.ytmpos.widget.TopBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享中心（有分享图时）：分享图 InitApplication.image 上显示注册页二维码，点分享打开分享面板
 */
public class NewShareActivity extends BaseActivity {

	private ShareAction mShareAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_share);
		TopBarView mTopBar = (TopBarView) findViewById(R.id.topbar);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("分享中心");
		Glide.with(this).load(InitApplication.image).into((ImageView) findViewById(R.id.share_bg));
		// The query carries BuildConfig.AGENT_NUNBER and BuildConfig.MERC_ID as they stand, with
		// no URL encoding here.
		String url = ActionOfUrl.getURL(ActionOfUrl.JsonAction.POST_URL,
				"dzgResign.html?agentNumber=" + BuildConfig.AGENT_NUNBER + "&mercId=" + BuildConfig.MERC_ID);
		try {
			Bitmap bitmap = QrCodeUtils.Create2DCode(url, this, R.drawable.qr_pay);
			((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
			// The share carries the same URL that the QR code encodes.
			UMWeb web = new UMWeb(url);
			web.setTitle("超低秒刷费率震撼来袭");
			web.setDescription("邀请您注册体验超低秒刷费率");
			web.setThumb(new UMImage(this, bitmap));
			mShareAction = new ShareAction(this).withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		} catch (WriterException e) {
			// On failure the QR image and the share action are both skipped, so the share button
			// does nothing.
			e.printStackTrace();
		}
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mShareAction != null) {
					mShareAction.open();
				}
			}
		});
	}
}
