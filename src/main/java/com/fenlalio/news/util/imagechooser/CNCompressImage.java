package com.fenlalio.news.util.imagechooser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenlalio.news.application.CNApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a picked or cropped image and writes it as a JPEG file under
 * CNApplication.SaveFilePath_CACHE.
 */
public class CNCompressImage {

	private Activity activity;

	public CNCompressImage(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Decodes the image at uri (a content: or file: Uri in its string form), halving it until it
	 * fits maxWidth x maxHeight, then lowers the JPEG quality in steps of 10 until the file is at
	 * most maxSize KB. Returns the new file's path, or "" when the image cannot be read or
	 * written.
	 */
	public String compressImage(String uri, int maxWidth, int maxHeight, int maxSize) {
		Uri imageUri = Uri.parse(uri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(imageUri, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth
				|| options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = decode(imageUri, options);
		if (bitmap == null) {
			return "";
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxSize && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();

		File dir = new File(CNApplication.SaveFilePath_CACHE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(out.toByteArray());
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
