/*
 * Scales and crops bitmaps taken from a bitmap, a file path or a resource id. Every path ends in
 * one of two core methods: a square scale or a circular crop. Both default to a side of 13% of the
 * screen width, read from the application's static fields. The file and resource overloads only
 * decode, then delegate.
 */
package com.fenlalio.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.fenlalio.news.application.CNApplication;

public class ImageTools {

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 *            要缩放的图片
	 * @return 缩放后的图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		// The default side is 13% of the screen width, truncated to an int; for example, 1080 px
		// gives 140.4, which becomes 140.
		return scaleBitmap(bitmap, (int) (CNApplication.mScreenWidth * 0.13));
	}

	/**
	 * 图片缩放
	 * 
	 * @param bitmap
	 *            原图片
	 * @param weidth
	 *            获取图片的宽
	 * @return 制定宽带的图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int weidth) {
		// The same value is used for width and height, so the result is always square and a
		// non-square source is stretched to fit.
		return Bitmap.createScaledBitmap(bitmap, weidth, weidth, true);
	}

	/**
	 * 图片缩放
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 缩放后的图片
	 */
	public static Bitmap scaleBitmap(String filePath, int weith) {
		// BitmapFactory.decodeFile returns null when the path cannot be decoded, and that null is
		// passed straight on to the scaling call.
		return scaleBitmap(BitmapFactory.decodeFile(filePath), weith);
	}

	/**
	 * 图片缩放
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 缩放后的图片
	 */
	public static Bitmap scaleBitmap(String filePath) {
		return scaleBitmap(BitmapFactory.decodeFile(filePath));
	}

	/**
	 * Decodes the resource with the application-wide context and then applies the default
	 * 13%-of-screen-width square.
	 */
	public static Bitmap scaleBitmap(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(CNApplication.context
				.getResources(), id);
		return scaleBitmap(bitmap);
	}

	/**
	 * 创建圆形图片
	 */
	public static Bitmap createCircleBitmap(Bitmap bitmap) {

		// The canvas is w by w, using the same 13% width as scaleBitmap. The source is drawn at
		// its own size from the top-left corner, so only its part inside this square can survive.
		int w = (int) (CNApplication.mScreenWidth * 0.13);
		// 创建圆形图片 ( 无边 )
		Paint paint = new Paint();
		// 抗锯齿
		paint.setAntiAlias(true);
		// 画笔颜色
		paint.setARGB(255, 241, 239, 229);
		// 建立图像, 大小格式
		Bitmap circleBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
		// 生成画布
		Canvas canvas = new Canvas(circleBitmap);

		// With w = 140, the circle is centred at (70, 70) with radius 70 and fills the square;
		// integer division drops half a pixel when w is odd.
		canvas.drawCircle(w / 2, w / 2, w / 2, paint);
		// SRC_ATOP draws the source only where the destination is already opaque, so pixels
		// outside the circle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		// 将原始图像画在圆形上, 只保留圆内部分
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return circleBitmap;
	}

	/**
	 * 创建圆形图片 (这里调用上面的方法)
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public static Bitmap createCircleBitmap(String filePath) {
		return createCircleBitmap(BitmapFactory.decodeFile(filePath));
	}

	public static Bitmap createCircleBitmap(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(CNApplication.context
				.getResources(), id);
		return createCircleBitmap(bitmap);
	}

}
