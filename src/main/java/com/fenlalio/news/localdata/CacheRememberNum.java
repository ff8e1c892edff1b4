/*
 * Keeps one string under a single key in its own private preferences file. saveData overwrites it,
 * getData returns it or "" when absent, and clear empties the whole file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首页推荐频道的时间戳储存
 */
public class CacheRememberNum {
	private static final String TAG = "CacheRememberNum";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	/**
	 * File name and key are both the TAG string, so clear removes only this value.
	 */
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
	 */
	public static void saveData(Context context, String data) {
		// commit writes synchronously; its boolean result is discarded.
		getSharedPreferences(context).edit().putString(KEY_DATA, data)
				.commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_DATA, "");
	}
}
