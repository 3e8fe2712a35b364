package com.tallanex.ytmpos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: scaled loading, turning camera shots upright, and finding a picture's file;
 * saving a picture to a file or the gallery, and sizing a list to its rows.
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
		while (opts.outWidth / be > ww || opts.outHeight / be > hh) {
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

	/**
	 * 把图片存为图片缓存目录下的 png 文件，返回文件路径；保存失败返回 null
	 */
	public String createFile(Bitmap bitmap, Context context) {
		return createFile(bitmap, context, FileManager.getImageCacheDirPath(context));
	}

	/**
	 * 把图片存为 dirPath 下的 png 文件，返回文件路径；保存失败返回 null
	 */
	public String createFile(Bitmap bitmap, Context context, String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * ListView 嵌在 ScrollView 里时，按全部行的高度设置 ListView 的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 把图片存进系统相册
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			AppToast.showShortText(context, "保存失败");
			return;
		}
		try {
			java.io.OutputStream out = context.getContentResolver().openOutputStream(uri);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			AppToast.showShortText(context, "已保存到相册");
		} catch (IOException e) {
			AppToast.showShortText(context, "保存失败");
		}
	}
}
