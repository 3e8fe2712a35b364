/*
 * Binds PosTypeActivity's top bar and grid view by id into its fields through the finder, and sets
 * both fields back to null on reset.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PosTypeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, PosTypeActivity target, Object source) {
        View topBarView = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = ((TopBarView)topBarView);

        View gridPosView = finder.findRequiredView(source, R.id.grid_pos, "field 'grid_pos'");
        target.grid_pos = ((GridView)gridPosView);
    }

    public static void reset(PosTypeActivity target) {
        target.mTopBar = null;
        target.grid_pos = null;
    }
}
