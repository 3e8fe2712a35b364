/*
 * Runs a camera preview on a SurfaceView and takes pictures through the android.hardware.Camera
 * API. The surface callbacks drive the lifecycle. surfaceCreated opens the default camera and
 * starts the preview. surfaceChanged sets a 90-degree display rotation, a chosen picture size and
 * full JPEG quality, then restarts the preview. surfaceDestroyed releases the camera.
 * changeCameraFacing swaps between front and back cameras and records the side in cameraPosition.
 * takePicture focuses and then captures, giving the JPEG bytes and the swapped picture size to
 * OnCameraStatusListener. That listener must be set before the surface is created, since the
 * open-failure path calls it without a null check.
 */
package com.tallanex.ytmpos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private final SurfaceHolder mHolder;
    private Camera mCamera = null;
    /**
     * surfaceCreated resets this to 1 because Camera.open() with no index opens the first
     * back-facing camera.
     */
    public int cameraPosition = 1;// 0是前置，1是后置
    /**
     * setCameraParms fills these with the chosen size swapped, to match the 90-degree display.
     * They stay 0 when the camera reports fewer than two picture sizes.
     */
    int setFixPictureWidth = 0;
    int setFixPictureHeight = 0;
    private Context mContext;
    private int maxPictureSize = 5000000;
    private Boolean isSupportAutoFocus = false;
    private OnCameraStatusListener listener;
    private static final int SDK_INT;
    static {
        int sdkInt;
        try {
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkInt = 10000;
        }
        SDK_INT = sdkInt;
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Checked once here; autoFocus does nothing on devices without the autofocus feature.
        isSupportAutoFocus = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Before API 11 a camera preview surface needs push buffers; later versions set the type
        // automatically.
        if(Build.VERSION.SDK_INT <11) {
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mHolder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraPosition = 1;
            // Any camera still held is released first so that opening the device again can
            // succeed.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
            }
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppToast.showLongText(mContext, "相机权限被禁止");
            // Null data with zero sizes tells the listener the camera could not be opened, such as
            // when permission is denied.
            listener.onCameraStopped(null, 0, 0);
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                AppLog.umeng(mContext, e.getMessage());
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface, or with no camera because opening failed, there is nothing to
        // reconfigure.
        if (mHolder.getSurface() == null) {
            return;
        }
        if (mCamera == null) {
            return;
        }
        Log.d(TAG, "camera size: " + w + " :　" + h);
        try {
            // Preview is stopped before parameters change. The exception is ignored because
            // preview may not be running yet.
            mCamera.stopPreview();
        } catch (Exception e) {}
        try {
            setCameraParms();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            autoFocus();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void startCameraPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void releaseCamera() {
        // Nulls mCamera so startCameraPreview, autoFocus and takePicture do nothing until a new
        // surface opens the camera again.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @SuppressLint("NewApi")
    public void changeCameraFacing() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            // The first camera facing opposite to cameraPosition is chosen, and the loop breaks
            // after switching. If no such camera exists, nothing changes.
            if (cameraPosition == 1) {
                // 现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    if (mCamera == null) {
                        return;
                    }
                    mCamera.setPreviewCallback(null);
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                    // The current camera is released before the new index is opened.
                    mCamera = Camera.open(camIdx);
                    try {
                        mCamera.setPreviewDisplay(mHolder);
                        setCameraParms();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mCamera.startPreview();
                    cameraPosition = 0;
                    break;
                }
            } else {
                // 现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { // 代表摄像头的方位，CAMERA_FACING_FRONT前置
                    // CAMERA_FACING_BACK后置
                    if (mCamera != null) {
                        mCamera.setPreviewCallback(null);
                        mCamera.stopPreview();
                        mCamera.release();
                        mCamera = null;
                        mCamera = Camera.open(camIdx);
                        try {
                            mCamera.setPreviewDisplay(mHolder);
                            setCameraParms();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mCamera.startPreview();
                        cameraPosition = 1;
                    }
                    break;
                }
            }
        }

    }

    public void autoFocus() {
        if (isSupportAutoFocus && mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                }
            });
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        // The preview stays stopped after capture until startCameraPreview or a surface change
        // restarts it.
        public void onPictureTaken(byte[] data, Camera camera) {
            AppLog.e("callback", "" + String.valueOf(listener));
            camera.stopPreview();
            if (listener != null) {
                listener.onCameraStopped(data, setFixPictureWidth, setFixPictureHeight);
            }
        }
    };

    public void takePicture() {
        if (mCamera != null) {
            try {
                // Capture waits for the focus callback. When a listener is set, success is forced
                // to true, so capture always follows. Without a listener, a failed focus still
                // captures on the front camera (cameraPosition 0) but shows the refocus message on
                // the back camera.
                mCamera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (listener != null) {
                            success = true;
                            try {
                                listener.onAutoFocus(success);
                            } catch (Exception e) {
                                success = true;
                                e.printStackTrace();
                            }

                        }
                        if (success || (cameraPosition == 0)) {
                            try {
                                camera.takePicture(null, null, pictureCallback);
                            } catch (Exception e) {
                                AppToast.showLongText(mContext, "对焦未成功，请重拍！");
                            }
                        } else {
                            AppToast.showLongText(mContext, "焦距不准，请重拍！");
                        }
                    }

                });
            } catch (Exception e) {
                AppToast.showLongText(mContext, "对焦失败，请重拍！");
            }
        }

    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared.
        if (listener != null) {
            this.listener = listener;
        }
    }

    private void setCameraParms() {
        if (mCamera == null)

        {
            return;
        }

        // Rotates the preview 90 degrees for portrait, through reflection in
        // setDisplayOrientation.
        setDisplayOrientation(mCamera, 90);
        Camera.Parameters myParam = mCamera.getParameters();// 先获取原先的
        int index = 0;
        List<android.hardware.Camera.Size> list = myParam.getSupportedPictureSizes(); // 系统支持的尺寸
        // With fewer than two supported sizes, the camera's default size is kept and the fixed
        // sizes keep their earlier values.
        if (list.size() > 1) {
            index = getPictureSize(list);
            // 获得最佳的照片尺寸
            int w = list.get(index).width;
            int h = list.get(index).height;
            // Width and height are stored swapped for the rotated picture: a 2592x1944 size is
            // reported as 1944 wide and 2592 high.
            setFixPictureWidth = h;
            setFixPictureHeight = w;
            myParam.setPictureSize(w, h);// 设置
        }
        myParam.setJpegQuality(100);
        try {
            mCamera.setParameters(myParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the index of the first size whose width lies strictly between 1500 and 3500 and
     * exceeds its height by more than 50. Failing that, it looks for a landscape size, starting
     * about three quarters along a list that grows in width or a quarter along a list that
     * shrinks.
     */
    private int getPictureSize(List<Camera.Size> sizes) {
        int index = -1;
        int phoneWidth = this.getResources().getDisplayMetrics().widthPixels;
        int i = 0;

        for (i = 0; i < sizes.size(); i++) {
            // For sizes [4000x3000, 3264x2448, 2592x1944], the first fails the range and the
            // second passes (3264 - 2448 = 816 > 50), so the result is index 1.
            if (sizes.get(i).width > 1500 && sizes.get(i).width < 3500) {
                if ((sizes.get(i).width - sizes.get(i).height) > 50) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            if (sizes.get(sizes.size() - 1).width > sizes.get(0).width) {
                // For 8 ascending sizes the start is min(8 - 2, 7) = 6, and the search walks down
                // to the first landscape size. Index 0 is never tested, and with no match the
                // index stays 6.
                index = Math.min(sizes.size() - sizes.size() / 4, sizes.size() - 1);
                for (i = index; i > 0; i--) {
                    if (sizes.get(i).width > sizes.get(i).height) {
                        index = i;
                        break;
                    }
                }
            } else {
                // For 8 descending sizes the search starts at 2 and walks up; with no landscape
                // size the index stays 2.
                index = sizes.size() / 4;
                for (i = index; i < sizes.size(); i++) {
                    if (sizes.get(i).width > sizes.get(i).height) {
                        index = i;
                        break;
                    }
                }

            }
        }
        return index;
    }

    /**
     * Looks up setDisplayOrientation(int) by reflection. If the method is missing or the call
     * fails, the exception is swallowed and the preview keeps its orientation.
     */
    protected void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] {
                    int.class
            });
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, new Object[] {
                    angle
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * onCameraStopped receives JPEG bytes with the swapped size after a capture, or null and 0, 0
     * when the camera could not be opened. onAutoFocus receives the focus result, which
     * takePicture always passes as true.
     */
    public interface OnCameraStatusListener {
        void onCameraStopped(byte[] data, int setFixPictureWidth,
                             int setFixPictureHeight);

        void onAutoFocus(boolean success);
    }

}
