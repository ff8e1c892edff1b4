/*
 * Saves a list of strings in its own private SharedPreferences file as one underscore-joined
 * string, under a key equal to the file name, and splits that string back into a list on read.
 * savelist replaces the whole stored list, getTuijianList rebuilds it, and clear empties the file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部编辑 第一个 推荐 频道 缓存
 * 
 * 
 */
public class CacheTuijianSub {
	private static final String TAG = "CacheTuijiainSub";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}

	// 取出 categorylist 数据
	private static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getString(TAG, "");
	}
	
	// 保存 list 数据
	public static void savelist(Context context, List<String> list) {
		String str = "";
		// Each item gets a trailing "_", so ["a","b"] builds "a_b_" before trimming.
		for (int i = 0; i < list.size(); i++) {
			str += list.get(i)
					+"_";
		}
		// Drops only the last separator, so ["a","b"] is stored as "a_b"; an empty list stores "".
		if(str.length()>0){
			str=str.substring(0, str.length()-1);
		}
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, str).commit();
	}

	public static List<String> getTuijianList(Context context){
		List<String> list = new ArrayList<String>();
		String str = getData(context);
		// An item that itself contains "_" comes back as several entries. A stored "" yields an
		// empty list, and a single item with no separator becomes a one-element list.
		if(str.contains("_")){
			String[] list_str = str.split("_");
			for (String content : list_str) {
				list.add(content);
			}
		}else{
			if(str.length()>0){
				list.add(str);
			}
		}
		return list;
	}
}
