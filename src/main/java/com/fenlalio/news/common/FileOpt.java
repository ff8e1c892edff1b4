/*
 * Checks whether a file exists, writes a bitmap into a folder, and opens a local PDF in another
 * app through a FileProvider content URI. The methods are independent and share no state.
 */
package com.fenlalio.news.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileOpt {

	/**
	 * 文件是否存在
	 */
	public static boolean FileIsexit(String path) {
		// Null or empty paths count as missing without touching the file system.
		if (path == null || path.length() == 0) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * 保存图片到 dir 下的 fileName (jpg 为 JPEG，其余为 PNG)
	 */
	public static void saveImage(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			// mkdirs also creates missing parents. Its result is not checked, so a failure shows
			// up as an IOException when the stream opens, and that exception is printed.
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			String lower = fileName.toLowerCase();
			// The format follows the extension, ignoring case: "a.JPG" saves as JPEG and "a.webp"
			// as PNG. Quality 100 matters only for JPEG.
			Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
					? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally keeps the file handle from staying open after a failed compress.
			// Errors while closing are ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 用其他应用打开本地 PDF
	 */
	public static void openPDFWithOtherApp(Activity activity, String path) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The authority is the package name plus a fixed suffix. getUriForFile throws
		// IllegalArgumentException unless a FileProvider declared with that authority covers the
		// file's folder.
		Uri uri = FileProvider.getUriForFile(activity,
				activity.getApplicationContext().getPackageName() + ".my.package.name.provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// The read grant lets the receiving app open the content URI. NEW_TASK starts that app in
		// its own task.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installed app handles PDF, the user sees a toast instead of the app
			// crashing.
			Toast.makeText(activity, "没有可以打开PDF的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
