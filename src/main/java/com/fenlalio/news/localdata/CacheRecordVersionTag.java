/*
 * Stores strings under caller-chosen keys in one private preferences file, and compares a stored
 * tag with the app version from Common.getVersion. saveData ignores empty values, so a blank
 * string never overwrites a tag already saved. isNewVersionTag reads a key through getData and
 * reports whether it matches the current version.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.common.Common;

/**
 * 缓存版本tag，主要用于 首次启动的导航图显示
 * 
 */
public class CacheRecordVersionTag {

	private static final String TAG = "CacheRecordVersionTag";

	/**
	 * Public key name that callers can pass to saveData, getData and isNewVersionTag.
	 */
	public static final String myTuijianChannel = "myTuijianChannel";

	private static final String PREFERENCES_NAME = TAG;

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 */
	public static void clear(Context context) {

		getSharedPreferences(context).edit().clear().commit();
	}

	/**
	 * 保存缓存
	 * 
	 * @param context
	 * @param data
	 * @param key
	 */
	public static void saveData(Context context, String data, String key) {
		// data must be non-null because length() is called first; an empty string is dropped
		// without writing.
		if (data.length() > 0)
			getSharedPreferences(context).edit().putString(key, data)
					.commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getData(Context context, String key) {
		return getSharedPreferences(context)
				.getString(key, "");
	}
	
	/**
	 * 是否为最新版本
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean isNewVersionTag(Context context, String key)
	{
		boolean isNewVersion = false;
		
		String cachedVersionTag = getData(context, key);
		// True only when the saved tag equals the current version string exactly. A key never
		// saved reads as "", which gives false unless getVersion also returns "".
		if (cachedVersionTag.equals(Common.getVersion(context))){
			isNewVersion = true;
		}
		return isNewVersion;
	}
}
