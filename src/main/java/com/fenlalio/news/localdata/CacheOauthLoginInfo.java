/*
 * Keeps a single string, passed in as authcode, in a private preferences file under one key. Each
 * saveData replaces the last value with a synchronous commit.
 */
package com.fenlalio.news.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息缓存
 */
public class CacheOauthLoginInfo {
	
	private static final String CacheOauthLoginInfo = "CacheOauthLoginInfo";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CacheOauthLoginInfo,  Activity.MODE_PRIVATE);
	}
	
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	
	public static void saveData(Context context, String authcode){
	  getSharedPreferences(context).edit().putString(CacheOauthLoginInfo, authcode).commit();
	}
	
	public static String getData(Context context){
		// When nothing is stored the caller gets "0" rather than an empty string.
		return getSharedPreferences(context).getString(CacheOauthLoginInfo, "0");
	}
}
