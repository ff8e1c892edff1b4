/*
 * Stores one string under a single key in its own private preferences file. saveData overwrites it
 * with a synchronous commit and clear removes it.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录最新一条消息
 */
public class CacheNoticeTime {

	private static final String CacheNoticeTime = "CacheNoticeTime";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheNoticeTime,
				Activity.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String val) {
		getSharedPreferences(context).edit().putString(CacheNoticeTime, val)
				.commit();
	}

	public static String getData(Context context) {
		// Before any save, or after clear, the value read is the string "0", not "".
		return getSharedPreferences(context).getString(CacheNoticeTime, "0");
	}
}
