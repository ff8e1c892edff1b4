/*
 * Keeps a newest-first list of image URLs as one preferences string joined by "@@##". saveurl puts
 * a URL at the front unless the stored text already contains it and keeps only the first 60;
 * isexist makes the same substring test.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheNewImageUrl {
	private static final String TAG = CacheNewImageUrl.class.getSimpleName();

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
		return getSharedPreferences(context).getString(TAG, "");
	}

	public static void saveurl(Context context, String url) {
		String backurllist = getData(context);

		if (backurllist.contains(url) == false) {// 如果已经存在则不用再次保存
			// With "b@@##a" stored, saving "c" gives "c@@##b@@##a"; on the first save the result
			// is "c@@##", and split ignores its trailing empty piece.
			String result = url + "@@##" + backurllist;
			if (result.contains("@@##") == true) {
				String[] ss;
				try {
					ss = result.split("@@##");
					// Of 61 pieces, the loop keeps indexes 0..59, which drops the oldest URL at
					// the end and rebuilds the rest without a trailing separator.
					if (ss.length > 60) {
						for (int i = 0; i < 60; i++) {
							if (i == 0) {
								result = ss[0];
							} else {
								result += "@@##" + ss[i];
							}
						}
					}
				} catch (Exception e) {
				}

			}
			getSharedPreferences(context).edit().putString(TAG, result)
					.commit();
		}
	}

	public static boolean isexist(Context context, String url) {
		boolean isexist = false;
		try {
			String backurllist = getData(context);
			isexist = backurllist.contains(url);
		} catch (Exception e) {
		}
		return isexist;
	}

}
