/*
 * Stores a list of strings as one value joined by the separator "carnochot", with no separator
 * after the last item. savelist writes the joined value and getList splits it back into a new
 * ArrayList. getData and saveData expose the raw joined string.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词
 */
public class CacheSearchHot {
	private static final String TAG = "CacheSearchHot";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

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
	 */
	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(KEY_DATA, data)
				.commit();
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @return
	 */
	public static String getData(Context context) {
		return getSharedPreferences(context)
				.getString(KEY_DATA, "");
	}
	
	/**
	 * 用carnochot拼接
	 * 形式 23456carnochot2345carnochot565
	 */
	public static void savelist( Context cx,List<String> list){
		String con="";
		for (int i = 0; i < list.size(); i++) {
			// Only items before the last get the separator, so ["a","b"] is saved as
			// "acarnochotb".
			if (i!=list.size()-1) {
				con+=list.get(i)+"carnochot";
			}else {
				con+=list.get(i);
			}
			
		}
		getSharedPreferences(cx).edit().putString(CacheSearchHot.KEY_DATA, con).commit();
	}
	
	/**
	 * 得到list
	 */
	public static List<String>  getList(Context cx){
		List<String> list=new ArrayList<String>();
		String string=getData(cx);
		// Nothing saved, or an empty list saved, yields an empty list here.
		if (string.length()==0) {
			return list;
		}
		
		if (string.contains("carnochot")) {
			// split treats the separator as a regex, which has no special characters here.
			// Trailing empty pieces are dropped, so "acarnochot" gives only ["a"].
			String[] arr=string.split("carnochot");
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
		} else {
			// A single saved item has no separator and comes back as the only element.
			list.add(string);
		}
		return list;
	}
}
