/*
 * Stores one long per caller-chosen key in a private SharedPreferences file and returns 0 for a
 * key that was never saved.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheChannelRefreashTime {
	private static final String TAG = "CacheChannelRefreashTime";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, long obj, String key) {
		try {
			getSharedPreferences(context).edit().putLong(key, obj).commit();
		} catch (Exception e) {
		}
	}

	public static long getData(Context context, String key) {
		try {
			// getLong throws ClassCastException if the key holds a non-long value. That and any
			// other exception also give 0.
			return getSharedPreferences(context).getLong(key, 0);
		} catch (Exception e) {
			return 0;
		}
	}
}
