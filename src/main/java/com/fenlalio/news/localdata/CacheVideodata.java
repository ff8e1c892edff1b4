/*
 * Stores one string in a private SharedPreferences file, under a key that has the same name as the
 * file. saveData overwrites the value with a synchronous commit, getData reads it back, and clear
 * removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 视频 页面 缓存
 * 
 * 
 */
public class CacheVideodata {
	private static final String TAG = "CacheVideodata";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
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
	}

	// 取出 数据
	public static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		// Returns "" when nothing has been saved yet or after clear, so callers can test for
		// emptiness.
		return settings.getString(TAG, "");
	}

}
