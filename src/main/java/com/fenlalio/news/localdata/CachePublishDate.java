/*
 * Keeps one string under a single key in its own private preferences file. saveData replaces it
 * with a synchronous commit, and clear removes it.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CachePublishDate {
	

//	时间保存
	private static final String CachePublishDate = "CachePublishDate";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CachePublishDate,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val){
	  getSharedPreferences(context).edit().putString(CachePublishDate, val).commit();
	}
	
	public static String getData(Context context){
		// Gives "0" instead of "" when nothing has been saved.
		return getSharedPreferences(context).getString(CachePublishDate, "0");
	}
}
