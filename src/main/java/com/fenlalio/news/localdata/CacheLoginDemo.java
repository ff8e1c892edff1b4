/*
 * Keeps a single username string in a private preferences file named after the class, with that
 * name as the key: saveData replaces it, getData gives an empty string when nothing is stored, and
 * clear removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheLoginDemo {
	
	private static final String TAG = CacheLoginDemo.class.getSimpleName();
	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	
	public static void clear(Context context){
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context ,String username){
		 getSharedPreferences(context).edit().putString(TAG, username).commit();
	}

	public static String getData(Context context){
		return getSharedPreferences(context).getString(TAG, "");
	}
}
