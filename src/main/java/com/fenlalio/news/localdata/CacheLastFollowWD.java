/*
 * Keeps one string in a private preferences file named after the class, with that same name as the
 * key: saveData overwrites it, getData returns it or an empty string when nothing is stored, and
 * clear empties the file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheLastFollowWD {
	
	private static final String TAG = CacheLastFollowWD.class.getSimpleName();
	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	
	public static void clear(Context context){
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context ,String name){
		 getSharedPreferences(context).edit().putString(TAG, name).commit();
	}

	public static String getData(Context context){
		return getSharedPreferences(context).getString(TAG, "");
	}
}
