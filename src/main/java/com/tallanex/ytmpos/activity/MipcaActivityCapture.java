/*
 * Scans a QR code from the camera. onResume opens the camera and onPause releases it, while the
 * surface callbacks track the preview holder; the preview starts from whichever of onResume or
 * surfaceCreated runs second. Each preview frame goes to onPreviewFrame, which tries a decode and
 * finishes with the result on the first success.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.IOException;

/**
 * QR scanner, started for a result: camera preview frames are decoded with ZXing, and the first
 * code found is returned as RESULT_OK with its text under "result".
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "MipcaActivityCapture";

    /**
     * Null while paused; onPause clears it, so a second pause does not release the camera again.
     */
    Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        TopBarView topBar = (TopBarView) findViewById(R.id.topbar);
        topBar.setActivity(this);
        topBar.setTitle(getString(R.string.capture_title));
        InitApplication.getInstance().addActivity(this);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame after the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            AppLog.e(TAG, "preview failed: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here, because onResume and onPause own the camera. A null
        // holder keeps onResume from starting a preview without a surface.
        this.holder = null;
    }

    /** A preview frame in NV21: its first width x height bytes are the luminance the decoder reads. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read for each frame so the luminance plane matches the preview that is
        // actually running.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (NotFoundException e) {
            // no code in this frame yet
        } catch (ReaderException e) {
            // Reached by the other ReaderException kinds, such as checksum or format failures.
            // NotFoundException is a subclass, so Java requires it to be caught first.
            AppLog.e(TAG, "decode failed: " + e);
        } finally {
            // Runs after every frame, whether a code was found, missing or failed to decode.
            reader.reset();
        }
    }
}
