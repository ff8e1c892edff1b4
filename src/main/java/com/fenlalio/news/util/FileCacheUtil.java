package com.fenlalio.news.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Cache directory size and deletion.
 */
public class FileCacheUtil {

	/**
	 * Deletes the directory with everything in it, the directory itself included. Returns true
	 * only when the directory itself was deleted.
	 */
	public static boolean deleteDirectory(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
		}
		return dir.delete();
	}

	// 目录大小（字节）
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (!dir.isDirectory()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += getDirSize(file);
			}
		}
		return size;
	}

	/**
	 * Bytes shown in M with one decimal ("0.0M", "12.3M"), in G from 1024M up.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		double m = size / 1024.0 / 1024.0;
		if (m < 1024) {
			return df.format(m) + "M";
		}
		return df.format(m / 1024.0) + "G";
	}
}
