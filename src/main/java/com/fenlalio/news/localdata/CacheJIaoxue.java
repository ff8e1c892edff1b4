/*
 * Holds several strings in one private preferences file, "CacheJIaoxue". One value sits under the
 * key "CacheJIaoxue", another under "TagUserCenterTeach", and any number more sit under
 * caller-supplied keys through saveJiaoxueStatue and getJiaoxueStatue. Each getter returns "" for
 * a missing key.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheJIaoxue {
	private static final String TAG = "CacheJIaoxue";
	private static final String TagUserCenterTeach = "TagUserCenterTeach";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		// Wipes every key in the file at once, including the caller-keyed values.
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}
	
	public static void saveUserCenterTeach(Context context, String data) {
		getSharedPreferences(context).edit()
				.putString(TagUserCenterTeach, data).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
	public static String getUserCenterTeachData(Context context) {
		return getSharedPreferences(context).getString(TagUserCenterTeach, "");
	}
	/**
	 * The key is shared with the fixed entries, so passing "CacheJIaoxue" or "TagUserCenterTeach"
	 * reads or overwrites those values.
	 */
	public static String getJiaoxueStatue(Context context,String Tag) {
		return getSharedPreferences(context).getString(Tag, "");
	}
	public static void saveJiaoxueStatue(Context context, String Tag,String data) {
		getSharedPreferences(context).edit()
				.putString(Tag, data).commit();
	}

}
