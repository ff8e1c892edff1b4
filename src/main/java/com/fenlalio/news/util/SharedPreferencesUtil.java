/*
 * Stores and reads strings in the private "cache_data" preferences file. saveData writes one value
 * synchronously with commit, and getData reads it back, returning an empty string for a key that
 * was never saved.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	
	private static final String PERMISSIONS_CACHE = "cache_data";
	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(PERMISSIONS_CACHE,Context.MODE_PRIVATE);
	}
	
	public static void saveData(Context context,String key,String value){
		SharedPreferences sp = getSharedPreferences(context);
		sp.edit().putString(key, value).commit();
	}
	
	public static String getData(Context context,String key){
		SharedPreferences sp = getSharedPreferences(context);
		return sp.getString(key, "");
	}
	
}
