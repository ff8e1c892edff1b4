/*
 * Stores one on/off flag in a private preferences file named after the class, with that name as
 * the key. getData reports true until saveData writes a value, and again after clear removes it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheLoadTranslations {
	
	private static final String TAG = CacheLoadTranslations.class.getSimpleName();
	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	
	public static void clear(Context context){
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context ,boolean status){
		 getSharedPreferences(context).edit().putBoolean(TAG, status).commit();
	}

	public static boolean getData(Context context){
		return getSharedPreferences(context).getBoolean(TAG, true);
	}
	
}
