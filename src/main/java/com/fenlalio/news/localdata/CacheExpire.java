/*
 * Persists one string in the private preferences file "CacheExpire", under the same key. getData
 * returns "" before the first save, and clear deletes the stored value.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheExpire {
	private static final String TAG = "CacheExpire";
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
		return getSharedPreferences(context).getString(TAG, "");
	}
}
