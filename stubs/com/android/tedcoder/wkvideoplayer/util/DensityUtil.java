// Stand-in for the tedcoder wkvideoplayer library (not served): screen size and dp conversion.
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Width of the screen in pixels, as it is now oriented. */
	public static float getWidthInPx(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/** Height of the screen in pixels, as it is now oriented. */
	public static float getHeightInPx(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
