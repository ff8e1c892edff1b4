/*
 * Stores one string per user in a private preferences file whose name, fixed when the class is
 * initialised, ends with the current user id. getData returns "0" when nothing has been saved or
 * after clear.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;

public class CacheMyFollowRed {
	private static final String TAG = CacheMyFollowRed.class.getSimpleName()
			+ CNApplication.userModel.getId();

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String name) {
		getSharedPreferences(context).edit().putString(TAG, name).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "0");// 0 代表没有
	}

}
