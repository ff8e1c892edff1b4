/*
 * Stores one string in a private SharedPreferences file, under a key that has the same name as the
 * file. saveData overwrites the value with a synchronous commit, getData reads it back, and clear
 * removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CacheUserHeadImg {
	private static final String TAG = "CacheUserHeadImg";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}
	
	
	// 保存 头像 数据
	public static void saveData(Context context, String data) {
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, data).commit();
	}

	// 取出 头像 数据
	public static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns "0", not "", when nothing is stored, so callers see "0" before any data is
		// saved.
		return settings.getString(TAG, "0");
	}
}
