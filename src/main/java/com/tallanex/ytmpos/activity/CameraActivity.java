/*
 * Shows a camera preview, takes a photo and hands the saved image's path back to the caller as the
 * "path" extra with RESULT_OK. CameraPreview does the capture and reports back through
 * OnCameraStatusListener: onAutoFocus after each focus attempt, and onCameraStopped with the JPEG
 * bytes and the picture size. onCameraStopped decodes a downsampled bitmap and rotates it
 * according to the camera facing. It then writes it as a timestamped JPEG under PATH through
 * saveCameraMix and insertImage, which also records it in MediaStore, and finishes. onResume uses
 * the ringer mode to decide whether the shutter sound plays and prepares a single MediaPlayer,
 * which onDestroy releases.
 */
package com.tallanex.ytmpos.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FileManager;
import com.tallanex.ytmpos.utils.ImageUtil;
import com.tallanex.ytmpos.widget.CameraPreview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends BaseActivity implements CameraPreview.OnCameraStatusListener {
    @InjectView(R.id.camera_surfaceView)
    CameraPreview mCameraPreview;
    /**
     * Context passed to MobclickAgent when insertImage reports file errors.
     */
    private Context mContext = this;
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds used by playVibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer = null;
    private boolean isTakePhoto = false; // 自动对焦成功后置为true

    @OnClick(R.id.back)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.change_camera)
    public void onChangeCameraClicked(View view) {
        mCameraPreview.changeCameraFacing();
    }

    @OnClick(R.id.take_pictureIv)
    public void onTakePhotoClicked(View view) {
        mCameraPreview.takePicture();
        view.setEnabled(false);//防止重复多次点击
    }

    /**
     * Rewinds the player after each play so the next start() plays the shutter sound from the
     * beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Image cache directory set in onCreate and read by saveCameraMix. Because it is static, it is
     * shared by every instance.
     */
    public static String PATH;

    @OnClick(R.id.camera_surfaceView)
    public void surfaceView() {
        //用户执行手动对焦操作
        try {
            // An exception thrown by autoFocus is caught and shown as a toast asking the user to
            // retake, so the activity does not crash.
            mCameraPreview.autoFocus();
        } catch (Exception e) {
            AppToast.showShortText(CameraActivity.this, "对焦失败，请重拍！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_camera);
        ButterKnife.inject(this);
        InitApplication.getInstance().addActivity(this);
        // PATH has to be set before any capture, because saveCameraMix builds the file location
        // from it.
        PATH = FileManager.getImageCacheDirPath(this);
        mCameraPreview.setOnCameraStatusListener(this);
        if (isTakePhoto) {
        }
    }

    /**
     * Writes a bitmap as a JPEG at directory/filename, registers it in MediaStore and returns the
     * new row's Uri, or null on a file error. When source is null and jpegData is given, the bytes
     * are first decoded at one sixth of each dimension (inSampleSize 6) in RGB_565 and rotated
     * according to the camera facing.
     */
    private Uri insertImage(ContentResolver cr, String name,
                            long dateTaken, String directory,
                            String filename, Bitmap source, byte[] jpegData) {
        OutputStream outputStream = null;
        // The path is built by plain concatenation, so directory must end with a separator for the
        // DATA column to match the File made from (directory, filename).
        String filePath = directory + filename;
        try {
            if (source == null) {
                if (jpegData != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 6;//对图片进行缩放
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[32 * 1024];
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    source = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

                    //调用转向方式
                    source = ImageUtil.changeRoate(source, mCameraPreview.cameraPosition == 0);
                }
            }
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(directory, filename);
            // createNewFile returns false when the name already exists. In that case nothing is
            // written, but the MediaStore row is still inserted below.
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                if (source != null) {
                    // Writes at JPEG quality 100, then recycles source straight away, so the
                    // bitmap cannot be drawn after this call.
                    source.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    source.recycle();
                }
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            MobclickAgent.reportError(mContext,ex);
            return null;
        } catch (IOException e) {
            MobclickAgent.reportError(mContext,e);
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream on success and on the early returns alike; a
            // failure while closing is ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }
        // The capacity hint is 7, but only five columns are set.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.TITLE, name);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        return cr.insert(IMAGE_URI, values);
    }

    /**
     * Uses the capture time for both the title and the file name; for example, a capture at
     * 14:05:09 gets a time part of "14.05.09", so two captures within the same second get the same
     * name.
     */
    private Uri saveCameraMix(Bitmap newBitmap) {
        String filename;
        String fileType = ".jpg";
        final long dateTaken = System.currentTimeMillis();
        filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString() + fileType;
        return insertImage(getContentResolver(), filename, dateTaken, PATH, filename, newBitmap, null);
    }

    /**
     * Creates the player only once, and only while playBeep is true; later onResume calls reuse
     * it.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys control the music stream, which is the stream the
            // beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(beepListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setMediaResource();
        }
    }

    /**
     * Loads the system shutter sound; drops the player if it cannot be prepared.
     **/
    private void setMediaResource() {
        try {
            mediaPlayer.reset();
            String filePath = "file:///system/media/audio/ui/camera_click.ogg";
            Uri uri = Uri.parse(filePath);
            mediaPlayer.setDataSource(CameraActivity.this, uri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            // Once mediaPlayer is null, playBeepSound skips the sound and the next onResume tries
            // to build the player again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playBeepSound() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void playVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Receives the captured JPEG bytes and the picture size. Null data means there is no photo, so
     * the activity finishes without setting a result.
     */
    @Override
    public void onCameraStopped(byte[] data, int setFixPictureWidth, int setFixPictureHeight) {
        String picPath = null;
        if (data == null) {
            finish();
        } else {
            try {
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inDither = false;
                newOpts.inPurgeable = true;
                newOpts.inInputShareable = true;
                newOpts.inTempStorage = new byte[100 * 1024];
                newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap0 = null;
                float hh = 640f;// 这里设置高度为640f
                float ww = 480f;// 这里设置宽度为480f
                int w = setFixPictureWidth;
                int h = setFixPictureHeight;
                int be = 1;
                // The sample factor follows the longer side. For example, 1920x1080 is wider and
                // above 480, so be = (int)(1920/480) = 4. 1080x1920 is taller and above 640, so be
                // = (int)(1920/640) = 3. 320x240 is within both limits and keeps be = 1.
                if (w >= h && w > ww) {// 如果宽是大的 根据宽度固定大小缩放
                    be = (int) (setFixPictureWidth / ww);
                } else if (w < h && h > hh) {// 如果高是大的根据高度固定大小缩放
                    be = (int) (setFixPictureHeight / hh);
                }
                if (be <= 0)
                    be = 1;
                newOpts.inSampleSize = be;
                bitmap0 = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
                //按前后摄像头旋转图片
                Bitmap bitTemp = ImageUtil.changeRoate(bitmap0, mCameraPreview.cameraPosition == 0);
                Uri uri = saveCameraMix(bitTemp);
                picPath = ImageUtil.getPicPathFromUri(uri, CameraActivity.this);
                if (bitTemp != null) {
                    bitTemp.recycle();
                }
            } catch (Exception e) {
                // A failure in decoding, saving or resolving the path is only logged. picPath then
                // stays null, and the caller still gets RESULT_OK with a null "path".
                Log.e("tgh", "exception====" + e.toString());
            }
            // The launching intent is reused as the result, so its extras go back to the caller
            // along with "path".
            Intent intent = getIntent();
            intent.putExtra("path", picPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onAutoFocus(boolean success) {
        // The beep plays after every focus attempt, successful or not; only a successful one sets
        // isTakePhoto.
        if (success) {
            isTakePhoto = true;
        }
        playBeepSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shutter sound is on only in normal ringer mode; silent or vibrate mode turns it off
        // until the next resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player built in initBeepSound. Setting it to null makes playBeepSound skip
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
