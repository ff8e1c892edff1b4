/*
 * Stores a subscription-list response string in the private preferences file "CacheFragment_Sub"
 * and can turn it back into a ModelSubList.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.ModelSubList;
import com.fenlalio.news.task.json.JsonGetNewsSubscriptionList;

public class CacheFragment_Sub {
	private static final String TAG = "CacheFragment_Sub";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}
	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
	/**
	 * Parses whatever getData returns through JsonGetNewsSubscriptionList.json, including "" when
	 * nothing has been saved. How that parser treats empty text decides the result.
	 */
	public static ModelSubList getModel(Context context)
	{
		return JsonGetNewsSubscriptionList.json(getData(context));
	}
}
