/*
 * Keeps collected job ids as one "_"-separated string in a private preferences file whose name and
 * key are both "CacheCommentPraise", not the class name. saveid adds ids and isExist tests them,
 * and both decide presence with a plain substring search over the whole stored string.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheJobCollect {
	private static final String TAG = "CacheCommentPraise";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}

	/**
	 * Puts the id in front of the stored "_"-separated list, keeping at most 30 entries.
	 */
	public static void saveid(Context context, String ID) {
		String temp = getData(context);
		// For stored "112_5" and ID "12", contains is true, so nothing is written.
		if (temp.contains(ID)) {
			return;
		}
		// With nothing stored yet, the id is saved alone; otherwise stored "b_a" and ID "c" give
		// "c_b_a".
		if (temp.length() != 0) {
			ID += "_" + temp;
		}
		if (ID.contains("_")) {
			String[] ids = ID.split("_");
			// Only lists longer than 30 are rebuilt. The loop keeps ids[0] through ids[29], so
			// with 31 entries the last and oldest id is dropped. At 30 or fewer, ID is saved
			// unchanged.
			if (ids.length > 30) {
				for (int i = 0; i < 30; i++) {
					if(i==0)
					{
						ID=ids[0];
					}
					else
					{
						ID += "_" + ids[i];
					}
				}
			}
		}
		saveData(context, ID);
	}

	public static boolean isExist(Context context, String ID) {
		String temp = getData(context);
		if (temp.contains(ID)) {
			return true;
		} else {
			return false;
		}
	}
}
