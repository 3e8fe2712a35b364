/*
 * Writes a file or a whole directory tree into one zip, recursing through directories and naming
 * each entry by its path under the source's own name.
 */
package com.tallanex.ytmpos.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件
 */
public class ZipUtils {

	/**
	 * 把文件或文件夹（含子文件夹）压缩为 zipFile
	 */
	public void zipFiles(File src, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			// Entry names start with src's name, so a folder "logs" gives entries such as
			// "logs/a.txt".
			zip(src, src.getName(), out);
		} finally {
			out.close();
		}
	}

	private void zip(File file, String name, ZipOutputStream out) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					zip(child, name + "/" + child.getName(), out);
				}
			}
			// Directories get no entry of their own, so an empty folder does not appear in the
			// zip.
			return;
		}
		if (!file.exists()) {
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
