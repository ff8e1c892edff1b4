package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

public class CachePublishPraiseHis {

	private static final String TAG = "CachePublishPraiseHis";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String val) {
		getSharedPreferences(context).edit().putString(TAG, val).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}

	public static void savelist(Context context, List<NewModel> list) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {// 组装data
			str = str + list.get(i).getId() + "_";
		}
		// 保存新闻id
		CachePublishPraiseHis.getSharedPreferences(context).edit()
				.putString(TAG, str).commit();
	}

	/**
	 * Entries look like newid&id, newest first, "_"-joined and capped at 30. Nothing is saved if
	 * the pair is already an entry.
	 */
	public static void savecommentid(Context contex, String newid, String id) {
		String entry = newid + "&" + id;
		String str = getData(contex);
		if (!("_" + str + "_").contains("_" + entry + "_")) {
			String s = entry;
			if (str.length() != 0) {
				s = s + "_" + str;
			}
			if (s.contains("_")) {
				String[] ss = s.split("_");
				if (ss.length > 30) {
					for (int i = 0; i < 30; i++) {
						if (i == 0) {
							s = ss[0];
						} else {
							s = s + "_" + ss[i];
						}
					}
				}
			}
			saveData(contex, s);
		}

	}

	public static boolean iscommentPaise(Context context, String id) {
		String str = getData(context);
		// Whole-id match against the part of each entry before "&", as getPraiseHis reads it.
		for (String entry : str.split("_")) {
			if (entry.split("&")[0].equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从缓存中返回包含id的记录中"&"后的值，没有时返回"-1"
	 */
	public static String getPraiseHis(Context context, String id) {
		String str = getData(context);
		if (str.length() > 0 && str.contains("_")) {
			String[] ss = str.split("_");
			for (int i = 0; i < ss.length; i++) {
				// The first entry whose part before "&" equals id wins. For "12&34" with id "12",
				// the result is "34".
				if (ss[i].split("&")[0].equals(id)) {
					return ss[i].split("&")[1];
				}
			}
			return "-1";
		} else {
			if (str.length() > 0 && !str.contains("_") && str.split("&")[0].equals(id)) {
				return str.split("&")[1];
			}
			return "-1";
		}
	}
}
