/*
 * Keeps the ids of collected news items in one SharedPreferences string, each id followed by an
 * underscore. savelist replaces the stored string with the ids of the given list. savemorelist
 * appends only ids that are not stored yet. getData returns "" when nothing is stored. Every write
 * uses commit, so it is finished when the method returns.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

/**
 * 已收藏新闻的id 保存到SharedPreferences
 * 
 */
public class CacheCollect {
	/**
	 * This string names both the file and its only key.
	 */
	private static final String TAG = "CacheCollect";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 */
	public static void clear(Context context) {

		getSharedPreferences(context).edit().clear().commit();
	}

	/**
	 * 保存缓存
	 * 
	 * @param context
	 * @param data
	 */
	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(KEY_DATA, data)
				.commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_DATA, "");
	}

	/**
	 * 用_拼接，形式 23456_2345_565_ 新闻id下划线形式，替换原有的
	 */
	public static void savelist(Context cx, List<NewModel> list) {
		String con = "";
		for (int i = 0; i < list.size(); i++) {
			// Every id, the last one included, gets a trailing "_": ids 12 and 345 are stored as
			// "12_345_".
			con += list.get(i).getNewid() + "_";
		}
		saveData(cx, con);
	}

	/**
	 * 加载更多：不在缓存中的新闻id 追加到后面
	 */
	public static void savemorelist(Context cx, List<NewModel> list) {
		String con = getData(cx);
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getNewid();
			// The leading "_" lets the first stored id match too. With "12_345_" stored, id "12"
			// finds "_12_" and is skipped, while "45" does not match inside "345" and is appended.
			// con grows inside the loop, so an id repeated within list is added only once.
			if (!("_" + con).contains("_" + id + "_")) {
				con += id + "_";
			}
		}
		saveData(cx, con);
	}
}
