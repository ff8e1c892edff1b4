/*
 * Keeps a list of strings as one underscore-joined string in a private SharedPreferences file,
 * under a key equal to the file name. savelist overwrites the whole list and savemodel appends one
 * item to it. getTuijianList splits the stored string back into a list, and clear empties the
 * file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部编辑 第一个 推荐 频道 已删除频道
 * 
 * 
 */
public class CacheTuijianSub_Del {
	private static final String TAG = "CacheTuijianSub_Del";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	// 清空
	public static void clear(Context context) {
		Editor editor = getSharedPreferences(context).edit();
		editor.clear().commit();
	}

	// 取出 categorylist 数据
	public static String getData(Context context) {
		SharedPreferences settings = getSharedPreferences(context);
		return settings.getString(TAG, "");
	}

	// 保存数据
	public static void savelist(Context context, List<String> list) {
		// Builds "a_b_" for ["a","b"], then the trim below leaves "a_b".
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			str += list.get(i) + "_";
		}
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, str).commit();
	}

	// 保存数据
	public static void savemodel(Context context, String model) {
		// Reads the current string, appends, then writes back, so two callers running at once
		// could lose an append. Stored "a_b" plus "c" gives "a_b_c", and nothing stored plus "c"
		// gives "c".
		String str = getData(context);
		// 已有数据时先加分隔符
		if (str.length() > 0) {
			str += "_";
		}
		str += model;
		SharedPreferences settings = getSharedPreferences(context);
		settings.edit().putString(TAG, str).commit();
	}
	
	
	public static List<String> getTuijianList(Context context){
		List<String> list = new ArrayList<String>();
		String str = getData(context);
		// Stored "" yields an empty list. One item without "_" becomes a single entry.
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
