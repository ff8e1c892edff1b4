/*
 * Keeps one string in a private SharedPreferences file whose file name and key are both the same
 * constant. saveData overwrites it with a synchronous commit, getData returns "" until something
 * is saved, and clear wipes the file.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CacheNewflashData {
	
	private static final String CacheNewflashData = "CacheNewflashData";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheNewflashData,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val){
	  getSharedPreferences(context).edit().putString(CacheNewflashData, val).commit();
	}
	
	public static String getData(Context context){
		return getSharedPreferences(context).getString(CacheNewflashData, "");
	}
}
