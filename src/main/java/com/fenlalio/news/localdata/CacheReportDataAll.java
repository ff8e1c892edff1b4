/*
 * Keeps one string under a single key in a private preferences file. saveData and getData tolerate
 * a null Context, skipping the write or returning "", while clear needs a real one.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 快报列表的数据
 */
public class CacheReportDataAll {
	private static final String TAG = "CacheReportDataAll";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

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

		// clear has no null check and must be given a non-null context.
		getSharedPreferences(context).edit().clear().commit();
	}

	/**
	 * 保存缓存
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveData(Context context, String data) {
		// Without a context, nothing is written and the call returns silently.
		if(context==null)
			return;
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

		// A null context reads as "", the same as when nothing was ever saved.
		if(context==null)
			return "";
		return getSharedPreferences(context)
				.getString(KEY_DATA, "");
	}
}
