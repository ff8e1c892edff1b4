/*
 * Stores up to ten search terms, newest first, in one SharedPreferences string joined by "@#@".
 * getList splits the string back into a list. saveKey and DeleteKey edit that list, and savelist
 * writes it back whole with commit.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，最近的在前
 */
public class CacheSearchHis {
	/**
	 * This string names both the file and its only key.
	 */
	private static final String TAG = "CacheSearchHis";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	/** 分隔符 */
	private static final String SPLIT = "@#@";

	/** 最多保存的条数 */
	private static final int MAX = 10;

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
	 * 得到list
	 */
	public static List<String> getList(Context cx) {
		List<String> list = new ArrayList<String>();
		String string = getData(cx);
		// When nothing is stored, getData returns "" and the method returns an empty list.
		if (string.length() == 0) {
			return list;
		}
		// split takes a regular expression, and "@#@" has no special characters, so it splits on
		// the literal text; empty pieces are dropped below.
		String[] arr = string.split(SPLIT);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].length() > 0) {
				list.add(arr[i]);
			}
		}
		return list;
	}

	private static void savelist(Context cx, List<String> list) {
		String con = "";
		for (int i = 0; i < list.size(); i++) {
			// No separator follows the last term: [a, b] is stored as "a@#@b", and an empty list
			// is stored as "".
			if (i != list.size() - 1) {
				con += list.get(i) + SPLIT;
			} else {
				con += list.get(i);
			}
		}
		saveData(cx, con);
	}

	/**
	 * 保存一个搜索词：放到最前面，已有的先去掉，超过 MAX 条时去掉最旧的
	 */
	public static void saveKey(Context cx, String key) {
		// Null or blank keys are ignored. The trim applies only to this test, so the stored key
		// keeps its spaces.
		if (key == null || key.trim().length() == 0) {
			return;
		}
		List<String> list = getList(cx);
		// Removing the key first keeps each term once: with [a, b, c], saving "b" gives [b, a, c].
		// An eleventh term pushes the oldest, last entry out.
		list.remove(key);
		list.add(0, key);
		while (list.size() > MAX) {
			list.remove(list.size() - 1);
		}
		savelist(cx, list);
	}

	/**
	 * 删除一个搜索词
	 */
	public static void DeleteKey(Context cx, String key) {
		// A key that is not stored leaves the list unchanged, but the list is still written back.
		List<String> list = getList(cx);
		list.remove(key);
		savelist(cx, list);
	}
}
