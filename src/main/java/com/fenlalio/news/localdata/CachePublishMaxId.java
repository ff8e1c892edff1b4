/*
 * Stores one string under a single key in a private preferences file of the same name. saveData
 * overwrites it and commits synchronously, and clear empties the file.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CachePublishMaxId {
	

	private static final String CachePublishMaxId = "CachePublishMaxId";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CachePublishMaxId,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val){
	  getSharedPreferences(context).edit().putString(CachePublishMaxId, val).commit();
	}
	
	public static String getData(Context context){
		// Reads as "0" until a value is saved, or again after clear.
		return getSharedPreferences(context).getString(CachePublishMaxId, "0");
	}
}
