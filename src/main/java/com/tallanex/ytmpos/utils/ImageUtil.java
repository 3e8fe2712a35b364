package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picture helpers: scaled loading, turning camera shots upright, and finding a picture's file.
 */
public class ImageUtil {

	/**
	 * Loads the picture at path scaled down by a power of two until it fits ww x hh, or null when
	 * it cannot be read. format names the file type ("jpg", "png"), which the decoder also tells
	 * from the file itself.
	 */
	public static Bitmap getLocalThumbImg(String path, float ww, float hh, String format) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int be = 1;
		while (opts.outWidth / (be * 2) >= ww || opts.outHeight / (be * 2) >= hh) {
			be *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Turns a camera shot upright for the portrait preview: a quarter turn clockwise for the back
	 * camera, counter-clockwise for the front one. Null stays null.
	 */
	public static Bitmap changeRoate(Bitmap bitmap, boolean front) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(front ? 270 : 90);
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (turned != bitmap) {
			bitmap.recycle();
		}
		return turned;
	}

	/**
	 * The file of a picture: a file uri's own path, or the DATA column of a MediaStore row. Null
	 * when the uri is null or names no file.
	 */
	public static String getPicPathFromUri(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
