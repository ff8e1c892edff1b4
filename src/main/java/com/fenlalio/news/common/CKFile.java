/*
 * Deletes a file or a whole directory tree, depth first.
 */
package com.fenlalio.news.common;

import java.io.File;

/**
 * 文件操作
 */
public class CKFile {

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because a directory must be empty to be removed. Failed deletions are
		// ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}
}
