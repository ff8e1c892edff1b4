/*
 * Stores one long in a private SharedPreferences file, under a key that has the same name as the
 * file. saveData overwrites the value with a synchronous commit, getData reads it back, and clear
 * removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CacheUpdataTagTime {
	private static final String TAG = "CacheUpdataTagTime";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}
	
	
	// 保存 数据
	public static void saveData(Context context, long data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putLong(TAG, data).commit();
	}

	// 取出 数据
	public static long getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns 0 when nothing has been saved yet or after clear.
		return settings.getLong(TAG, 0);
	}

}
