/*
 * Persists one string in a private preferences file whose name is also the key. saveData replaces
 * it with a synchronous commit, and clear deletes the whole file's contents.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CachePublishAnonyState {
//	匿名状态保存
	private static final String CachePublishAnonyState = "CachePublishAnonyState";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CachePublishAnonyState,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String val){
	  getSharedPreferences(context).edit().putString(CachePublishAnonyState, val).commit();
	}
	
	public static String getData(Context context){
		// Returns "0" when no value has been stored.
		return getSharedPreferences(context).getString(CachePublishAnonyState, "0");
	}
}
