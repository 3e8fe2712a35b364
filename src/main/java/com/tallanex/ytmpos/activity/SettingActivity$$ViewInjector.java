/*
 * Binds the settings screen's views and clicks to a SettingActivity instance. inject looks up each
 * required view by id in the given source and stores it in the target's fields. It also attaches
 * click listeners that forward to the target's methods. reset clears the same fields back to null.
 * inject needs the layout to already contain every id it asks the finder for.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class SettingActivity$$ViewInjector {
    /**
     * Each lookup reuses the local view variable. The string argument names the field and/or
     * method bound to that id, so the finder can describe which binding a view serves.
     */
    public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.SettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        view = finder.findRequiredView(source, R.id.exitBtn, "field 'mExitBtn' and method 'exit'");
        target.mExitBtn = (Button) view;
        // The exit click is the only one that passes the clicked view along; SettingActivity.exit
        // uses it as the anchor for its quit popup.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.exit(p0);
                    }
                });
        // aboutOurs is bound as a field only, with no click method, so the lookup result is cast
        // straight into the field instead of going through the local view.
        target.aboutOurs = (TextView) finder.findRequiredView(source, R.id.aboutOurs, "field 'aboutOurs'");
        view = finder.findRequiredView(source, R.id.feedback, "field 'mFeedback' and method 'feedback'");
        target.mFeedback = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.feedback();
                    }
                });
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'phone'");
        target.mPhone = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.phone();
                    }
                });
        view = finder.findRequiredView(source, R.id.assist_layout, "field 'assist_layout' and method 'assist_layout'");
        target.assist_layout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.assist_layout();
                    }
                });
        // From here on, the ids are bound only to click methods. Their views are never stored on
        // the target, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.updata_version, "method 'updateVersion'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.updateVersion();
                    }
                });
        view = finder.findRequiredView(source, R.id.about, "method 'about'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.about();
                    }
                });
        view = finder.findRequiredView(source, R.id.user_instruct_layout, "method 'instruct'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.instruct();
                    }
                });
        view = finder.findRequiredView(source, R.id.my_qrcode, "method 'createQrCode'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.createQrCode();
                    }
                });
        view = finder.findRequiredView(source, R.id.policy, "method 'getPolicy'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.getPolicy();
                    }
                });
    }

    /**
     * Nulls just the six view fields that inject assigned. The click listeners stay attached to
     * the views, and each still holds a reference to target.
     */
    public static void reset(com.tallanex.ytmpos.activity.SettingActivity target) {
        target.mTopBar = null;
        target.mExitBtn = null;
        target.aboutOurs = null;
        target.mFeedback = null;
        target.mPhone = null;
        target.assist_layout = null;
    }
}
