/*
 * Persists one string in the private preferences file "CacheGuessLikeData", under the same key.
 * getData falls back to "0" when nothing is saved, and clear restores that default.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheGuessLikeData {
	private static final String TAG = "CacheGuessLikeData";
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
