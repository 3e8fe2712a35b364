/*
 * Chooses where the app keeps files: the fixed external path when storage is mounted, else the
 * internal files directory. It builds the image cache directory under that root, deletes cache
 * contents, and turns a string map into Base64 text through Java serialization.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 客户端存储目录管理
 */
public class FileManager {

	private static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储根目录：有SD卡时为 BuildConfig.EXTERNAL_STORAGE_PATH，否则为应用内部目录
	 */
	public static String getRootPath(Context context) {
		if (isSdCardMounted()) {
			return BuildConfig.EXTERNAL_STORAGE_PATH;
		}
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 图片缓存目录
	 */
	public static String getImageCacheDirPath(Context context) {
		// Plain concatenation: no separator is added between the root and PathUtil.CACHE_IMG.
		return getRootPath(context) + PathUtil.CACHE_IMG;
	}

	/**
	 * 创建SD卡上的图片缓存目录，SD卡不可用或创建失败时抛出 IOException
	 */
	public static File initCreatImageCacheDir(Context context) throws IOException {
		if (!isSdCardMounted()) {
			throw new IOException("external storage not mounted");
		}
		File dir = new File(getImageCacheDirPath(context));
		// mkdirs also creates missing parents; a directory that already exists is returned as is.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	/**
	 * 创建手机内部的图片缓存目录
	 */
	public static File initCreatImageCacheDirInPhone(Context context) {
		File dir = new File(context.getFilesDir().getAbsolutePath() + PathUtil.CACHE_IMG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 删除缓存：图片缓存目录（SD卡和手机内部）及应用缓存目录里的文件
	 */
	public static void clean(Context context) {
		// With no SD card mounted the root is the files directory, so this path equals the next
		// one and that directory is simply emptied twice.
		deleteContents(new File(getImageCacheDirPath(context)));
		deleteContents(new File(context.getFilesDir().getAbsolutePath() + PathUtil.CACHE_IMG));
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a plain file, which also ends the recursion.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Children are removed first because File.delete fails on a non-empty directory;
				// the top directory itself is kept.
				deleteContents(f);
			}
			f.delete();
		}
	}

	/**
	 * Map 序列化后转为 Base64 字符串（用于 SharedPreferences 保存）
	 */
	public static String SceneList2String(Map<String, String> map) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(map);
		oos.close();
		// Base64.DEFAULT inserts line breaks into long output.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
