/*
 * Persists one string in the private preferences file "CacheFlashTabHeight", under the same key.
 * Unlike most of these caches, getData falls back to "0" rather than "" when nothing is saved, so
 * the value reads as zero until the first save.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheFlashTabHeight {
	private static final String TAG = "CacheFlashTabHeight";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "0");
	}
}
