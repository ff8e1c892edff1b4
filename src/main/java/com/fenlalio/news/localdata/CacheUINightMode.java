/*
 * Stores one boolean in a private SharedPreferences file, under a key that has the same name as
 * the file. saveData writes the value with a synchronous commit, getData reads it back, and clear
 * removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CacheUINightMode {
	private static final String TAG = "CacheUINightMode";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}
	
	
	// 保存 数据
	public static void saveData(Context context, boolean data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putBoolean(TAG, data).commit();
	}

	// 取出 数据
	public static boolean getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns false when nothing was ever saved or after clear, so false is the default.
		return settings.getBoolean(TAG, false);
	}

}
