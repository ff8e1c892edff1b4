/*
 * Stores a single string in its own private SharedPreferences file, under a key equal to the file
 * name. getData returns "" until a value is saved.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheClientId {
	private static final String TAG = "CacheClientId";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String obj) {
		getSharedPreferences(context).edit().putString(TAG, obj).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
}
