/*
 * Converts between dp and pixels using the display density, rounding to the nearest value.
 */
package com.fenlalio.news.common;

import android.content.Context;

/**
 * dp、px、sp 换算
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 45 px at density 3 gives 15 + 0.5, which truncates to 15 dp.
		return (int) (pxValue / scale + 0.5f);
	}
}
