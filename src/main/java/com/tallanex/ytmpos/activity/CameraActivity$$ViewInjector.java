/*
 * Binds CameraActivity's preview widget and routes taps on four views to its handlers. A tap on
 * the preview calls surfaceView. The back, change_camera and take_pictureIv views are looked up
 * only to attach listeners and have no field of their own, which is why reset clears only
 * mCameraPreview.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class CameraActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.CameraActivity target, Object source)
    {
        View view;
        // The preview is both stored in a field and given a listener, so tapping it starts manual
        // focus through surfaceView.
        view = finder.findRequiredView(source, R.id.camera_surfaceView, "field 'mCameraPreview' and method 'surfaceView'");
        target.mCameraPreview = (com.tallanex.ytmpos.widget.CameraPreview) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.surfaceView();
                    }
                });
        view = finder.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        // These three handlers take the clicked view, so p0 is passed through;
                        // onTakePhotoClicked uses it to disable the button.
                        target.onBackClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.change_camera, "method 'onChangeCameraClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.onChangeCameraClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.take_pictureIv, "method 'onTakePhotoClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener()
                {
                    public void onClick(
                            android.view.View p0)
                    {
                        target.onTakePhotoClicked(p0);
                    }
                });
    }
    public static void reset(com.tallanex.ytmpos.activity.CameraActivity target)
    {
        target.mCameraPreview = null;
    }
}
