/*
 * Keeps a set of subscription ids as one "_"-terminated string, such as "3_7_", in the private
 * preferences file "CacheDefaultSub". savelist replaces the whole set from a model list, saveid
 * appends one id, and isexist tests membership. saveData writes a raw string with no format check.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.SubscriberClassModel;

import java.util.List;

public class CacheDefaultSub {
	private static final String TAG = "CacheDefaultSub";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	public static void clear(final Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	public static void saveData(final Context context, final String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}
	public static String getData(final Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
	public static void savelist(final Context context,
			final List<SubscriberClassModel> modellist) {
		String temp = "";
		// Each id is followed by "_", so ids 3 and 7 give "3_7_" and an empty list stores "". The
		// trailing "_" is what lets the whole-id test match the last id.
		for (int i = 0; i < modellist.size(); i++) {
			temp += modellist.get(i).getId() + "_";
		}
		// This overwrites whatever was stored, unlike saveid, which adds to it.
		getSharedPreferences(context).edit().putString(TAG, temp).commit();
	}
	public static void saveid(final Context context, String ID) {
		String temp = getData(context);
		// Matches whole ids only, so "12" does not count as present in "112_".
		if (("_" + temp).contains("_" + ID + "_")) {
			return;
		}
		// For stored "3_7_" and ID "5", the new value is "3_7_5_".
		temp += ID + "_";
		getSharedPreferences(context).edit().putString(TAG, temp).commit();
	}
	/**
	 * Uses the same whole-id test as saveid.
	 */
	public static boolean isexist(final Context context, String ID) {
		String temp = getData(context);
		if (("_" + temp).contains("_" + ID + "_")) {
			return true;
		} else {
			return false;
		}
	}
}
