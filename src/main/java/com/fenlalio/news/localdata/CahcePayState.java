/*
 * Stores a state string and the time it was last saved, both in one private SharedPreferences
 * file. saveData writes the string and then stamps the current time in milliseconds. getState and
 * getTime read the two values back, and clear removes both.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CahcePayState {
	private static final String TAG = "CahcePayState";
	private static final String TAG_TIME = "CahcePayState_time";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}

	// 保存 数据
	public static void saveData(Context context, String data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, data).commit();
		// Written in a second commit, so the time always reflects the latest saveData call, not a
		// separate write of the state.
		settings.edit().putLong(TAG_TIME, System.currentTimeMillis()).commit();
	}

	// 取出 数据
	public static String getState(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns "" when no state has been saved or after clear.
		String categorylist = settings.getString(TAG, "");
		return categorylist;
	}
	
	public static Long getTime(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns 0 when nothing has been saved. The primitive long read is boxed into a Long, so
		// the result is never null.
		Long time = settings.getLong(TAG_TIME, 0);
		return time;
	}
}
