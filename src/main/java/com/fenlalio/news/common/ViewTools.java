/*
 * Converts dp to pixels, rounded to the nearest value: 10 dp at density 2 gives 20 px.
 */
package com.fenlalio.news.common;

import android.content.Context;

/**
 * 视图尺寸工具
 */
public class ViewTools {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
