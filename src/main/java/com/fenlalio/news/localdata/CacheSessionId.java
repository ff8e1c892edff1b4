/*
 * Holds one string under a single key in a private preferences file. Every method catches all
 * exceptions, so a failed clear or saveData does nothing visible, and getData returns "" instead
 * of throwing.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存sessionId
 */
public class CacheSessionId {

	private static final String TAG = "CacheSessionId";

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
		try {
			// An exception here, including one from a null context, is swallowed and nothing is
			// cleared.
			getSharedPreferences(context).edit().clear().commit();
		} catch (Exception e) {
		}

	}

	/**
	 * 保存缓存
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveData(Context context, String data) {
		try {
			getSharedPreferences(context).edit().putString(KEY_DATA, data)
					.commit();
		} catch (Exception e) {
		}

	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		try {
			return getSharedPreferences(context)
					.getString(KEY_DATA, "");
		} catch (Exception e) {
			// Reached on any exception, such as a null context, giving the same result as a
			// missing value.
			return "";
		}

	}
}
