/*
 * Encodes text as a 400×400 black-and-white QR bitmap with ZXing. Create2DCode starts from the
 * plain code made by Create2DCode2 and paints a logo resource over its centre.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes of pay and share links, drawn with ZXing.
 */
public class QrCodeUtils {
    /**
     * The encoder size and the pixel loop both use SIZE, so the matrix and the bitmap always have
     * the same dimensions.
     */
    private static final int SIZE = 400;

    /** The QR code of text with the logo drawable in its centre. */
    public static Bitmap Create2DCode(String text, Context context, int logoRes) throws WriterException {
        Bitmap qr = Create2DCode2(text, context, logoRes);
        // When the resource cannot be decoded, logo is null and the plain code is returned.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
        if (logo != null) {
            // The logo square spans a fifth of the side: half = 400/10 = 40, so it covers 160 to
            // 240, 80 px each way.
            int half = SIZE / 10;
            new Canvas(qr).drawBitmap(logo, null,
                    new Rect(SIZE / 2 - half, SIZE / 2 - half, SIZE / 2 + half, SIZE / 2 + half), null);
        }
        return qr;
    }

    /** The plain QR code of text, without a logo. */
    public static Bitmap Create2DCode2(String text, Context context, int logoRes) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H recovers about 30% of damaged modules, which keeps the code readable under the
        // centred logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Uses a one-module quiet zone instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // BitMatrix.get takes (x, y), while the pixel array is row-major, hence y * SIZE +
                // x.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
