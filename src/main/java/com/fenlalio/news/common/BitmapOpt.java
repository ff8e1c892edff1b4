/*
 * Shrinks bitmaps so the longer side is at most 480 pixels, keeping the aspect ratio.
 */
package com.fenlalio.news.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class BitmapOpt {

	/** 缩小后较长边的最大像素 */
	private static final int MAX_SIDE = 480;

	/**
	 * 缩小图片，较长边不超过 MAX_SIDE；较小的图片原样返回
	 */
	public static Bitmap small(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Example: a 960x640 bitmap gives a scale of 0.5, so the result is 480x320. The filter
		// flag smooths the downscale.
		float scale = (float) MAX_SIDE / side;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
