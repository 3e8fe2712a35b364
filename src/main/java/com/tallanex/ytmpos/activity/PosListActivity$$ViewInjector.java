/*
 * Binds the views of a PosListActivity to its fields and ties the save button's click to applyPos,
 * then sets those fields back to null on reset. inject looks up each view by id in source through
 * the finder, casts it to the field's type and assigns it. Each description string names the field
 * or method that the view serves.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PosListActivity$$ViewInjector {
    /**
     * target is final because the anonymous click listener below captures it and calls applyPos on
     * it.
     */
    public static void inject(ButterKnife.Finder finder, final PosListActivity target, Object source) {
        View topBarView = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = ((TopBarView)topBarView);

        View posListView = finder.findRequiredView(source, R.id.pos_list, "field 'mPos_list'");
        target.mPos_list = ((ListView)posListView);

        View ivView = finder.findRequiredView(source, R.id.iv, "field 'miv'");
        target.miv = ((ImageView)ivView);

        View applyPosView = finder.findRequiredView(source, R.id.apply_pos, "field 'mApplyPos'");
        target.mApplyPos = ((LinearLayout)applyPosView);

        View userNameView = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUserName'");
        target.mUserName = ((EditText)userNameView);

        View userPhoneView = finder.findRequiredView(source, R.id.userPhoneEdit, "field 'mUserPhone'");
        target.mUserPhone = ((EditText)userPhoneView);

        View addressView = finder.findRequiredView(source, R.id.edt_address, "field 'mAddress'");
        target.mAddress = ((EditText)addressView);

        // The save button is not kept in a field. Only its listener holds on to target, so reset
        // does not touch it.
        View saveBtnView = finder.findRequiredView(source, R.id.saveBtn, "method 'applyPos'");
        saveBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.applyPos();
            }
        });
    }

    /**
     * Clears all seven view fields that inject assigned.
     */
    public static void reset(PosListActivity target) {
        target.mTopBar = null;
        target.mPos_list = null;
        target.miv = null;
        target.mApplyPos = null;
        target.mUserName = null;
        target.mUserPhone = null;
        target.mAddress = null;
    }
}
