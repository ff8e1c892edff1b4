/*
 * Stores one string per detail tag under a key made by getTag, which puts the class name in front
 * of the tag. The public methods pass an already prefixed tag into getSharedPreferences, which
 * adds the prefix again, so the file name carries the class name twice and the key once; all three
 * methods do this the same way and so reach the same entry.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheNewDetail {

	private static SharedPreferences getSharedPreferences(Context context,
			String tag) {
		return context.getSharedPreferences(getTag(tag), Context.MODE_PRIVATE);
	}

	public static void clear(Context context, String tag) {
		getSharedPreferences(context, getTag(tag)).edit().clear().commit();
	}

	public static void saveData(Context context, String s, String tag) {
		getSharedPreferences(context, getTag(tag)).edit()
				.putString(getTag(tag), s).commit();
	}

	public static String getData(Context context, String tag) {
		return getSharedPreferences(context, getTag(tag)).getString(
				getTag(tag), "");
	}

	public static String getTag(String tag) {
		// 这一部分是用来 获取标识 不同的详情
		return CacheNewDetail.class.getSimpleName() + tag;
	}

}
