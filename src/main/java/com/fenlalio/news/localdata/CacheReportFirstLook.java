/*
 * Stores a single string under one key in its own private preferences file. getData returns "0"
 * until saveData writes something, and clear resets it to that default.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 爆料第一次点击了快报列表的item
 */
public class CacheReportFirstLook {
	private static final String TAG = "CacheReportFirstLook";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	/**
	 * File name and key are both the TAG string, so clearing affects only this value.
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
		// commit writes synchronously; its boolean result is unused.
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
