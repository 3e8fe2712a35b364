/*
 * Shows a sales-slip image loaded from the URL in the "salesslip" intent extra. A progress dialog
 * is shown while it loads and dismissed on both success and failure. After a successful load, a
 * long press on the image writes the bitmap to a file under the app's root path and toasts the
 * saved path. Views are injected in onCreate and released in onDestroy, so the load callback can
 * run after the fields have been cleared.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 签购单页面
 */
public class SalesSlipActivity extends BaseActivity {
    private static final String TAG = "SalesSlipActivity";
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.iv_salesSlip)
    ImageView mIv_salesSlip;
    /**
     * Set when the instance is constructed, so it points at this activity for the callbacks below.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_slip);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        // A missing or empty extra skips loading entirely, so no dialog is shown and the image
        // view stays empty.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("salesslip"))){
            HProgress.show(mContext,null);
            BitmapUtils bitmapUtils= new BitmapUtils(mContext);
            bitmapUtils.display(mIv_salesSlip, getIntent().getStringExtra("salesslip"), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View container, String uri, final Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    HProgress.dismiss();
                    // The callback can arrive after onDestroy has nulled the injected view; the
                    // dialog is dismissed first so it never stays on screen.
                    if (mIv_salesSlip == null) {
                        return;
                    }
                    mIv_salesSlip.setImageBitmap(bitmap);
                    mIv_salesSlip.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Uses the bitmap captured from the load callback, so the saved file
                            // is the image as it was downloaded.
                            String path = new ImageUtil().createFile(bitmap, mContext, FileManager.getRootPath(mContext));
                            // A null or empty path produces no toast.
                            if (!TextUtils.isEmpty(path)) {
                                AppToast.showLongText(mContext, "签购单保存成功" + "\t" + path);
                            }
                            // Returning true consumes the long press.
                            return true;
                        }

                    });
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    AppToast.showLongText(mContext, "签购单下载失败");
                    HProgress.dismiss();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected views, which is why the load callback checks the image view before
        // using it.
        ButterKnife.reset(this);
    }
}
