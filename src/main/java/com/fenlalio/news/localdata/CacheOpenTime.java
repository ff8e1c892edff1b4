/*
 * Saves one int in a private preferences file keyed by the same constant as the file name.
 * saveData overwrites and commits at once, clear wipes it, and getData falls back to 0 when unset.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CacheOpenTime {
	
	private static final String CacheOpenTime = "CacheOpenTime";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheOpenTime,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, int val){
	  getSharedPreferences(context).edit().putInt(CacheOpenTime, val).commit();
	}
	
	public static int getData(Context context){
		return getSharedPreferences(context).getInt(CacheOpenTime, 0);
	}
}
