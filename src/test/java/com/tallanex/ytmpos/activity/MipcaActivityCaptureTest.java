/*
 * Checks that the scan screen decodes a QR code found in a camera preview frame and returns its
 * text. The test builds the activity and sizes a frame from the shadow camera's preview size. It
 * prints a 300x300 QR code into an otherwise white frame and feeds the frame through the preview
 * callback. It then expects the screen to finish with RESULT_OK and the encoded text in the
 * "result" extra.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void codeInACameraFrameIsDecodedAndReturned() throws Exception {
        MipcaActivityCapture a = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        Camera.Size size = a.camera.getParameters().getPreviewSize();
        // a grey-scale frame (NV21: luminance first) with a QR code printed in it
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xFF is white in the luminance plane, so only the code's dark modules below stand out.
        // The chroma bytes are filled too, which leaves them at a uniform value.
        Arrays.fill(frame, (byte) 0xFF);
        BitMatrix code = new QRCodeWriter().encode("weixin://wxpay/bizpayurl?pr=D1", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each module pixel lands at row y+90 and column x+170 of the luminance plane,
                // whose row stride is size.width bytes. A dark module becomes 0 and a light one
                // 0xFF; for example module (0,0) goes to index 90*width+170.
                frame[(y + 90) * size.width + x + 170] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        // The assertions follow with no looper idling or waiting, so the test expects the decode
        // and finish() to happen during this call.
        shadowOf(a.camera).invokePreviewCallback(frame);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("weixin://wxpay/bizpayurl?pr=D1", shadowOf(a).getResultIntent().getStringExtra("result"));
    }
}
