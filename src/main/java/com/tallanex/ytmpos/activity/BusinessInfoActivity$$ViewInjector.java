/*
 * Binds the widgets of the business information screen to BusinessInfoActivity's fields and wires
 * three click handlers to its address, education and next methods. inject looks up each view by id
 * in source, casts it to the field's declared type and stores it on target, and reset clears those
 * same nine fields. Every lookup is required, so inject has to run after the activity's layout has
 * been set.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class BusinessInfoActivity$$ViewInjector
{
    /**
     * finder decides how views are searched in source. target and finder are final so the
     * anonymous listeners below can capture target.
     */
    public static void inject(final ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.BusinessInfoActivity target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a renamed id breaks at inject time instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
        view = finder.findRequiredView(source, R.id.rl_address, "field 'mrl_address' and method 'address'");
        target.mrl_address = (android.widget.RelativeLayout) view;
        // The listener calls target.address() and drops the clicked view, because address takes no
        // arguments; education and next are wired the same way.
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.address();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_education, "field 'mrl_education' and method 'education'");
        target.mrl_education = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.education();
                    }
                });
        view = finder.findRequiredView(source, R.id.cycle, "field 'mCycle'");
        target.mCycle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_education, "field 'mtv_education'");
        target.mtv_education = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mtv_name'");
        target.mtv_name = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.edt_address, "field 'mEdit_address'");
        target.mEdit_address = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.edt_mail, "field 'mEdit_email'");
        target.mEdit_email = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'next'");
        target.mNextBtn = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.next();
                    }
                });
    }
    /**
     * Only the fields are nulled. The listeners set in inject stay attached to their views and
     * still hold target.
     */
    public static void reset(com.tallanex.ytmpos.activity.BusinessInfoActivity target)
    {
        target.mTopBar = null;
        target.mrl_address = null;
        target.mrl_education = null;
        target.mCycle = null;
        target.mtv_education = null;
        target.mtv_name = null;
        target.mEdit_address = null;
        target.mEdit_email = null;
        target.mNextBtn = null;
    }
}
