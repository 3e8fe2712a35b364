/*
 * Binds the top bar, the swipe list and the confirm button of a ShoppingCartDetial layout to its
 * fields. It routes confirm-button clicks to the activity's confirmBtn method, and reset clears
 * the three fields again.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

import menulistview.SwipeMenuListView;

public class ShoppingCartDetial$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ShoppingCartDetial target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        view = finder.findRequiredView(source, R.id.updata_goods_list, "field 'mupdata_goods_list'");
        target.mupdata_goods_list = (SwipeMenuListView) view;
        // The confirm button is both stored in a field and given the listener that calls
        // confirmBtn.
        view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'confirmBtn'");
        target.confirmBtn = (Button) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.confirmBtn();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listener stays attached to the button.
     */
    public static void reset(ShoppingCartDetial target)
    {
        target.mTopBar = null;
        target.mupdata_goods_list = null;
        target.confirmBtn = null;
    }
}
