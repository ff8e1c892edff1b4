/*
 * Holds a single string in its own private preferences file, overwritten by each saveData and
 * removed by clear.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CachePositionList {
	
	private static final String CachePositionList = "CachePositionList";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CachePositionList,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val){
	  getSharedPreferences(context).edit().putString(CachePositionList, val).commit();
	}
	
	public static String getData(Context context){
		// Unset values come back as the string "0", so this getter returns "" only if "" was
		// saved.
		return getSharedPreferences(context).getString(CachePositionList, "0");
	}
}
