/*
 * Saves strings under caller-given names in one private preferences file. saveData skips empty
 * values. getData returns "0" for a name that was never saved, and "" if the read throws.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存上拉下啦listview的刷新时间
 */
public class CacheRefreshTime {
	private static final String TAG = "CacheRefreshTime";

	private static final String PREFERENCES_NAME = TAG;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 */
	public static void clear(Context context) {

		getSharedPreferences(context).edit().clear().commit();
	}

	/**
	 * 保存缓存
	 * 
	 * @param context
	 * @param data
	 * @param name
	 */
	public static void saveData(Context context, String data, String name) {
		// data must be non-null; an empty string leaves any earlier value for that name unchanged.
		if (data.length() > 0)
			getSharedPreferences(context).edit().putString(name, data).commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getData(Context context, String name) {
		String newstime = "";
		// The catch turns any read failure into the initial "" rather than the "0" default.
		try {
			newstime = getSharedPreferences(context).getString(name,
					"0");
		} catch (Exception e) {

		}
		return newstime;
	}

}
