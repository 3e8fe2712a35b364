/*
 * Opens a focusable, full-screen popup that holds one ImageView. The photo at path is loaded
 * through ImageUtil.getLocalThumbImg, bounded by the display's pixel width and height, and
 * FIT_CENTER scales it so the whole picture shows.
 */
package com.tallanex.ytmpos.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tallanex.ytmpos.utils.ImageUtil;

/**
 * Shows a taken photo over the whole screen; a tap closes it.
 */
public class ShowPhotoPopup extends PopupWindow {

	public ShowPhotoPopup(Activity context, String path) {
		super(context);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		image.setImageBitmap(ImageUtil.getLocalThumbImg(path, dm.widthPixels, dm.heightPixels, "jpg"));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(image);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup rather than the activity receives key input while it is shown.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xCC000000));
	}
}
