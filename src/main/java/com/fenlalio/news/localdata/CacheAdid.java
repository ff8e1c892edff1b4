/*
 * Records handled ad ids as one "_"-joined string in private preferences, with the newest first.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheAdid {
	private final static String TAG = "CacheAdid";
	
	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	public static void saveData(Context ct, String data) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString(TAG, data).commit();
	}

	public static String getData(Context ct) {
		return getSharedPreferences(ct).getString(TAG, "");
	}
	
	/**
	 * Saving "7" and then "9" stores "9_7"; saving "7" again changes nothing.
	 */
	public static void saveAdid(Context ct, String adid) {
		String data= getData(ct);
		if(!data.contains(adid)){
			if(data.length()==0){
				data=adid;
			}else{
				data=adid+"_"+data;
			}
			saveData(ct, data);
		}	
	}

	/**
	 * Presence is a plain substring test on the joined string, so with "123" stored, "12" also
	 * reports true.
	 */
	public static boolean isadid(Context ct, String adid) {
		String data= getData(ct);
		if(data.contains(adid)){
			return true;
		}
		return false;
	}

}
