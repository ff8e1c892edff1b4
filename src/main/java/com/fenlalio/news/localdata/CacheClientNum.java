/*
 * Stores a single int in its own private SharedPreferences file. getData returns 1 until saveData
 * has written a value.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheClientNum {
	private static final String TAG = "CacheClientNum";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, int versionCode) {
		getSharedPreferences(context).edit().putInt(TAG, versionCode).commit();
	}

	public static int getData(Context context) {
		return getSharedPreferences(context).getInt(TAG, 1);
	}

}
