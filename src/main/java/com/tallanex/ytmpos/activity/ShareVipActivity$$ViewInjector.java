/*
 * Binds the views of a ShareVipActivity layout to its fields and wires two click handlers. inject
 * looks up each id in source through the ButterKnife finder, casts the view to the field's type
 * and stores it on the target. The showhide and share_money views forward clicks to the activity's
 * showHide and share_money methods. reset clears the same seven fields so the activity stops
 * holding views once unbound.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ShareVipActivity$$ViewInjector
{
    /**
     * findRequiredView fails with the quoted description when an id is missing from source, so
     * every field assigned here is non-null after inject returns.
     */
    public static void inject(ButterKnife.Finder finder, final ShareVipActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        view = finder.findRequiredView(source, R.id.layout_detail, "field 'llLayout'");
        target.llLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_qocode, "field 'llqode'");
        target.llqode = (LinearLayout) view;
        // This one view both fills rlShowHide and receives the listener that calls showHide.
        view = finder.findRequiredView(source, R.id.showhide, "field 'rlShowHide' and method 'showHide'");
        target.rlShowHide = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.showHide();
            }
        });
        target.ivArrow = (ImageView) finder.findRequiredView(source, R.id.arrow, "field 'ivArrow'");
        view = finder.findRequiredView(source, R.id.iv_qrcoce, "field 'ivQrcode'");
        target.ivQrcode = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lookdetail, "field 'tvLook'");
        target.tvLook = (TextView) view;
        // share_money is bound only as a click target and is stored in no field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.share_money, "method 'share_money'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.share_money();
            }
        });
    }

    /**
     * Nulls every field that inject assigned; the click listeners stay on their views.
     */
    public static void reset(ShareVipActivity target)
    {
        target.mTopBar = null;
        target.llLayout = null;
        target.llqode = null;
        target.rlShowHide = null;
        target.ivArrow = null;
        target.ivQrcode = null;
        target.tvLook = null;
    }
}
