/*
 * Holds one boolean flag in a private preferences file where the file name and key are the same
 * constant. saveData commits synchronously, and getData returns false until a value has been
 * saved, or again after clear.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CacheNoticeHaveNew {
	
	private static final String CacheNoticeHaveNew = "CacheNoticeHaveNew";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheNoticeHaveNew,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, boolean val){
	  getSharedPreferences(context).edit().putBoolean(CacheNoticeHaveNew, val).commit();
	}
	
	public static boolean getData(Context context){
		return getSharedPreferences(context).getBoolean(CacheNoticeHaveNew, false);
	}
}
