/*
 * Persists one boolean in a private preferences file and key both named "CacheHasNewMessage", not
 * the class name. getData returns false before any save or after clear.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheIfHasNewMessage {
	private static final String TAG = "CacheHasNewMessage";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	public static void saveData(Context context, boolean data) {
		getSharedPreferences(context).edit().putBoolean(TAG, data).commit();
	}
	public static boolean getData(Context context) {
		return getSharedPreferences(context).getBoolean(TAG, false);
	}
}
