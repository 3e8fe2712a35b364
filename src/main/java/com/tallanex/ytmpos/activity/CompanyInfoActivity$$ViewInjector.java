/*
 * Binds the views of CompanyInfoActivity's layout to its fields, wires four click handlers, and
 * can clear those fields again. inject looks up each view by resource id in the given source
 * through the finder, casts it to the field's widget type and stores it on the target. The three
 * row layouts and the next button also get listeners that forward taps to address, position,
 * income and next. reset sets the same thirteen fields to null and leaves the listeners attached
 * to the views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class CompanyInfoActivity$$ViewInjector
{
    /**
     * Every lookup is required. If an id is absent from the source, the finder fails, and the
     * description string (field and method names) says which binding broke. The fields assigned
     * before that point stay set.
     */
    public static void inject(ButterKnife.Finder finder, final CompanyInfoActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        view = finder.findRequiredView(source, R.id.rl_address, "field 'mrl_address' and method 'address'");
        target.mrl_address = (RelativeLayout) view;
        // The anonymous listener captures target, which is why that parameter is final. The
        // clicked view p0 is ignored because address takes no arguments.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.address();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_position, "field 'mrl_position' and method 'position'");
        target.mrl_position = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.position();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_income, "field 'rl_income' and method 'income'");
        target.rl_income = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.income();
            }
        });
        view = finder.findRequiredView(source, R.id.company_name, "field 'mCompany_name'");
        target.mCompany_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_city, "field 'mtv_city'");
        target.mtv_city = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_position, "field 'mtv_position'");
        target.mtv_position = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_income, "field 'mtv_income'");
        target.mtv_income = (TextView) view;
        view = finder.findRequiredView(source, R.id.company_phonenum, "field 'mCompany_phoneNum'");
        target.mCompany_phoneNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_address, "field 'mEdit_address'");
        target.mEdit_address = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_relative_name, "field 'mEdit_relative_name'");
        target.mEdit_relative_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.edt_relative_phonenum, "field 'mEdit_relative_phoneNum'");
        target.mEdit_relative_phoneNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'next'");
        target.mNextBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View p0)
            {
                target.next();
            }
        });
    }

    /**
     * Only the field references are cleared. Listeners set in inject stay on the views, so they
     * still call the target if a view is clicked later.
     */
    public static void reset(CompanyInfoActivity target)
    {
        target.mTopBar = null;
        target.mrl_address = null;
        target.mrl_position = null;
        target.rl_income = null;
        target.mCompany_name = null;
        target.mtv_city = null;
        target.mtv_position = null;
        target.mtv_income = null;
        target.mCompany_phoneNum = null;
        target.mEdit_address = null;
        target.mEdit_relative_name = null;
        target.mEdit_relative_phoneNum = null;
        target.mNextBtn = null;
    }
}
