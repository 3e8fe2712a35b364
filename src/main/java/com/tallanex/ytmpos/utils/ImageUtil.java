package com.tallanex.ytmpos.utils;

import android.app.Activity;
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
 * 图片工具
 */
public class ImageUtil {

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
	 * 相机照片转正：后置摄像头顺时针转 90 度，前置摄像头转 270 度并左右翻转
	 */
	public static Bitmap changeRoate(Bitmap bitmap, boolean isFront) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		if (isFront) {
			matrix.postRotate(270);
			matrix.postScale(-1, 1);
		} else {
			matrix.postRotate(90);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 媒体库图片 Uri 对应的文件路径；file: Uri 直接取路径
	 */
	public static String getPicPathFromUri(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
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
	 * 本地图片的缩略图：按比例缩小到不超过 width x height
	 *
	 * @param type 图片类型，如 "jpg"
	 */
	public static Bitmap getLocalThumbImg(String path, float width, float height, String type) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int scale = (int) Math.max(opts.outWidth / width, opts.outHeight / height);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(scale, 1);
		return BitmapFactory.decodeFile(path, opts);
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
