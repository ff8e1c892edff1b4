/*
 * Stores ids as one "_"-joined string in a private preferences file, newest first. saveAdid
 * prepends an id and isadid tests for one, both going through getData and saveData.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CacheNewsDetialAdid {

	private static final String CacheNewsDetialAdid = "CacheNewsDetialAdid";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheNewsDetialAdid,
				Activity.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String val) {
		getSharedPreferences(context).edit()
				.putString(CacheNewsDetialAdid, val).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(CacheNewsDetialAdid, "");
	}

	public static void saveAdid(Context contex, String id) {
		String str = getData(contex);
		// The check is a plain substring test on the joined string, so nothing is written when id
		// already appears anywhere in it.
		if (!str.contains(id)) {
			String s = id;
			if (str.length() != 0) {
				s = s + "_" + str;
			}
			saveData(contex, s);
		}
	}

	public static boolean isadid(Context context, String adid) {
		return getData(context).contains(adid);
	}

}
