/*
 * Persists one string in the private preferences file "CacheLastFollowNew", under the same key,
 * with "" returned before any save.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;

public class CacheLastFollowNew {
	private static final String TAG = "CacheLastFollowNew";

	private static SharedPreferences getSharedPreferences(Context context) {
		// Callers may pass a null context, in which case the static CNApplication.context is used
		// instead. Because every method here goes through this helper, clear, saveData and getData
		// all accept null.
		if (context==null) {
			return CNApplication.context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		}else
		{
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		}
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
