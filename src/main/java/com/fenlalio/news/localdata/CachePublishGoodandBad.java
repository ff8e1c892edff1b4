/*
 * Tracks ids as one "_"-separated string in a private preferences file. savelist replaces it with
 * the id of every model in a list, savepublishid prepends a single id, and ispublishidPaise checks
 * for one by whole entry. An empty store reads as "".
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

public class CachePublishGoodandBad {
	private static final String TAG = "CachePublishGoodandBad";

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
			// Each id is followed by "_", so ids a and b give "a_b_"; wrapping in "_" still finds
			// both as entries.
			str = str + list.get(i).getId() + "_";
		}
		//保存新闻id
		CachePublishGoodandBad.getSharedPreferences(context).edit()
				.putString(TAG, str).commit();

	}

	/**
	 * Puts id in front of the list, so the newest is first. Nothing is saved if the stored string
	 * already holds id as an entry.
	 */
	public static void savepublishid(Context contex, String id) {
		String str = getData(contex);
		// Wrapping both sides in "_" makes the test match whole entries, so "12" is not found
		// inside "123".
		if (!("_" + str + "_").contains("_" + id + "_")) {
			String s = id;
			if (str.length() != 0) {
				s = s + "_" + str;
			}
			if (s.contains("_")) {
				String[] ss = s.split("_");
				// Trimming starts only when there are more than 50 entries, and then keeps the
				// first 30, which are the newest.
				if (ss.length > 50) {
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

	public static boolean ispublishidPaise(Context context, String id) {
		String str = getData(context);
		// Whole-entry match against the "_"-separated stored string.
		return ("_" + str + "_").contains("_" + id + "_");
	}

}
