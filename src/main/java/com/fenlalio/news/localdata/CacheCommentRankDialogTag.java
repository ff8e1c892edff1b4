/*
 * Stores one status string in its own private SharedPreferences file. getData returns "0" until
 * saveData writes something, so an unsaved state reads the same as a saved "0".
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheCommentRankDialogTag {
	private static final String TAG = "CacheCommentRankDialogTag";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String status) {
		getSharedPreferences(context).edit().putString(TAG, status).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "0");
	}
}
