/*
 * Stores strings under caller-chosen keys in one private preferences file, "CacheEtag", so several
 * values sit side by side. getData returns "" for a key never saved, and clear removes every key
 * at once.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheEtag {
	/**
	 * A ready-made key for saveData and getData; any other string works as a key as well.
	 */
	public static final String getChannels_etag="getChannels";
	private static final String TAG = "CacheEtag";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	public static void saveData(Context context, String keyTag, String data) {
		getSharedPreferences(context).edit().putString(keyTag, data).commit();
	}
	public static String getData(Context context, String keyTag) {
		return getSharedPreferences(context).getString(keyTag, "");
	}

}
