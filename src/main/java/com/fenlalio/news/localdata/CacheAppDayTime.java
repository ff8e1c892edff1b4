/*
 * Stores one int in private preferences under the class name; getData returns 0 when nothing is
 * saved, so a stored 0 looks the same as no value.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheAppDayTime {
	private final static String TAG = "CacheAppDayTime";

	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	public static void saveData(Context ct, int data) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putInt(TAG, data).commit();
	}

	public static int getData(Context ct) {
		return getSharedPreferences(ct).getInt(TAG, 0);
	}
}
