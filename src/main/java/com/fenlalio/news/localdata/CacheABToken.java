/*
 * Keeps a single token string in a private preferences file, using the class name as the key.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.common.Common;

public class CacheABToken {
	private final static String TAG = "CacheABToken";
	
	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	public static void saveData(Context ct, String ABToken) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString(TAG, ABToken).commit();
	}
	
	/**
	 * The fallback from Common.getRandomUUID() is not written back, so until saveData runs, each
	 * read returns whatever that call yields.
	 */
	public static String getData(Context ct) {
		return getSharedPreferences(ct).getString(TAG, Common.getRandomUUID());
	}
}
