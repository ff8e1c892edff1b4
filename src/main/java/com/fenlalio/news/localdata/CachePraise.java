/*
 * Remembers liked news ids in a private SharedPreferences file named after TAG, with everything
 * under one key also equal to TAG, so every save replaces the previous string.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

/**
 *@Description: 缓存赞过
 */
public class CachePraise {

	private static final String TAG = "CachePraise";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		SharedPreferences spf = getSharedPreferences(context);
		// commit writes synchronously before returning.
		spf.edit().clear().commit();
	}

	/**保存新闻id
	 */
	public static void saveData(Context context, String i_newid) {
		SharedPreferences spf = getSharedPreferences(context);
		// Overwrites any earlier value rather than appending to it.
		spf.edit().putString(TAG, i_newid).commit();
	}

	/**返回
	 */
	public static String getData(Context context) {
		// Returns "" when nothing has been saved or after clear.
		return getSharedPreferences(context).getString(TAG, "");
	}

	/**
	 * Joins ids with a trailing "_": ids 5 and 9 give "5_9_", and an empty list stores "",
	 * replacing the old value.
	 */
	public static    void savelist(Context context, List<NewModel> list) {
		String result = "";
		for(int i = 0;i<list.size();i++){
			result+=list.get(i).getId()+"_";
		}
		SharedPreferences spf = getSharedPreferences(context);
		spf.edit().putString(TAG, result).commit();
	}

}
