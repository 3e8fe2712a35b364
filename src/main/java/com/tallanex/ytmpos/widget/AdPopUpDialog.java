/*
 * Shows an advertisement image in a dialog, loaded from a URL, with a loading indicator until the
 * image arrives. setUrl must be called before the dialog is first shown, because onCreate hands
 * url to xUtils BitmapUtils. A successful load hides the loading views and clears the background,
 * and a failed load closes the dialog. In non-full mode the window is sized to a fraction of the
 * screen. In full mode the close button becomes a five-second skip countdown that closes the
 * dialog itself. Closing and taps on the ad are reported through AdOnClickListener.
 */
package com.tallanex.ytmpos.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.LPhone;
import com.tallanex.ytmpos.utils.TimeCount;

public class AdPopUpDialog extends Dialog {
    /**
     * Filled by ButterKnife.inject in onCreate and null before then.
     */
    @InjectView(R.id.bt_notice_popup_button)
    Button mPopButton;

    @InjectView(R.id.iv_ad)
    ImageView mAd;
    @InjectView(R.id.loadingStateProgressBar)
    MetaballView mMetaballView;
    @InjectView(R.id.tv_loading)
    TextView mTvLoading;

    @InjectView(R.id.rl_notice_popup)
    RelativeLayout mRlnotice_popup;
    /**
     * Read only in onCreate, so changing it after the first show does not reload the image.
     */
    private String url;
    private boolean isFull = false;

    /**
     * Must be an Activity, because popupDismiss casts it to check isFinishing.
     */
    private Context mContext;

    private AdOnClickListener adOnClickListener;

    public AdPopUpDialog(Context context, int theme, boolean isFull) {
        super(context, theme);
        mContext = context;
        this.isFull = isFull;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adpop_layout);
        // Injection must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.inject(this);

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (!isFull) {
            // On a 1080x1920 display the window becomes 756 wide and 1248 high.
            layoutParams.height = (int) (d.getHeight() * 0.65); // 高度设置为屏幕的0.65
            layoutParams.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        } else {
            // Full mode keeps the window's own size and turns the close button into a skip
            // control.
            mPopButton.setVisibility(View.VISIBLE);
            mPopButton.setBackgroundResource(R.drawable.ic_close1);
            mPopButton.setHeight(LPhone.dp2px(mContext, 35));
            mPopButton.setWidth(LPhone.dp2px(mContext, 110));
            mPopButton.setTextColor(mContext.getResources().getColor(R.color.white));

            //计时器
            TimeCount mTime = new TimeCount(5000, 1000, mPopButton);
            // The TimeCount gets a 5000 ms span, a 1000 ms step and the button. Its finish
            // callback below closes the dialog, so the ad closes on its own if it is not skipped.
            mTime.setFinishStr("");
            mTime.setIsClickable(true);
            mTime.setTickStr("跳过： %s秒");
            mTime.setMonitorFinish(new TimeCount.MonitorFinish() {
                @Override
                public void onFinish() {
                    popupDismiss();
                }
            });
            mTime.start();
        }
        // This applies to both modes. The attributes are written back only after the size and the
        // animation are set.
        layoutParams.windowAnimations = R.style.adpopdialog; // 设置窗口弹出动画
        getWindow().setAttributes(layoutParams);
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        // onLoadCompleted puts the bitmap on mAd itself, then hides the spinner and the loading
        // text. onLoadFailed closes the dialog through popupDismiss, which also reports
        // quickClick.
        bitmapUtils.display(mAd, url, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View view, String url, Bitmap bitmap,
                                        BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {

                mAd.setImageBitmap(bitmap);
                mRlnotice_popup.setBackgroundColor(mContext.
                        getResources().getColor(R.color.transparent));
                mMetaballView.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.GONE);

            }

            @Override
            public void onLoadFailed(View view, String s, Drawable drawable) {
                popupDismiss();
            }
        });


    }

    @OnClick(R.id.bt_notice_popup_button)
    public void popupDismiss() {
        // Closing happens only while the owning activity is alive and the dialog is showing. So
        // the button, the countdown and a failed load together trigger quickClick at most once for
        // each showing.
        Activity ac = (Activity) mContext;
        if (!ac.isFinishing() && this.isShowing()) {
            this.dismiss();
            if (adOnClickListener != null) {
                adOnClickListener.quickClick();
            }
        }
    }

    /**
     * Unlike popupDismiss, this closes without checking the activity and without notifying the
     * listener.
     */
    public void disMiss() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @OnClick(R.id.iv_ad)
    public void ad() {
        // Forwards a tap on the ad image; the listener must be set before the image can be tapped.
        adOnClickListener.enterClick();
    }


    /**
     * quickClick follows a close by skip, countdown or failed load, and enterClick follows a tap
     * on the ad.
     */
    public interface AdOnClickListener {
        void quickClick();

        void enterClick();


    }

    public AdOnClickListener getAdOnClickListener() {
        return adOnClickListener;
    }

    public void setAdOnClickListener(AdOnClickListener adOnClickListener) {
        this.adOnClickListener = adOnClickListener;
    }

}
