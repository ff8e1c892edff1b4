/*
 * Keeps one string under a single key in its own private preferences file. saveData replaces it,
 * getData reads it back with "0" when nothing is stored, and clear removes every key in the file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存推送未点击的新闻条数
 * 
 */
public class CachePushRed {
	private static final String TAG = "CachePushRed";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	/**
	 * The file name and the key are both the TAG string.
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
		// commit writes to disk before returning; the success flag it returns is not used.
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
				.getString(KEY_DATA, "0");
	}
}
