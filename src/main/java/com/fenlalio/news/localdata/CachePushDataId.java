/*
 * Persists push message ids as one underscore-joined string, such as "23456_2345_565_", under a
 * single key in its own private preferences file. savelist overwrites the whole string. saveid
 * appends one id and keeps only the newest 50, and isexist tests for an exact id. getData and
 * saveData read and replace the raw string.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.PushDataModel;

import java.util.List;

/**
 * 缓存推送消息ID 保存到SharedPreferences
 * 
 */
public class CachePushDataId {
	private static final String TAG = "CachePushDataId";

	private static final String PREFERENCES_NAME = TAG;

	private static final String KEY_DATA = TAG;

	/**
	 * Every method opens the file through this, so all of them share one preferences file whose
	 * name equals the key.
	 */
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
	 * 用_拼接，形式 23456_2345_565_ id下划线形式
	*/
	public static void savelist( Context cx, List<PushDataModel> list) {
		String con = "";
		for (int i = 0; i < list.size(); i++) {
			// Each id gets a trailing "_", so two models give "a_b_", and an empty list stores "".
			con += list.get(i).getPushlogid() + "_";
		}
		getSharedPreferences(cx).edit().putString(CachePushDataId.KEY_DATA, con)
				.commit();
	}

	/**
	 * 用_拼接，形式 23456_2345_565_ id下划线形式
	 * 
	 */
	public static void saveid(Context cx, String id) {
		String old = getData(cx);
		
		// This is a plain substring test on the raw string, so nothing is written when id appears
		// anywhere in it.
		if (!old.contains(id)) {
			String con = old + id + "_";
			
			if (con.contains("_")) {
				
				try {
					// Any exception thrown while trimming is swallowed, and the untrimmed string
					// is still saved below.
					String[] conarr = con.split("_");
					// split drops the trailing empty piece, so 51 stored ids give 51 pieces; the
					// string is then rebuilt from the last 50, each followed by "_".
					if (conarr.length > 50) {
						con = "";
						for (int i = conarr.length - 50; i < conarr.length; i++) {
							con += conarr[i] + "_";
						}
					}
				} catch (Exception e) {
				}

			}
			getSharedPreferences(cx).edit().putString(CachePushDataId.KEY_DATA, con).commit();
		}
		
	}

	/**
	 * 是否存在ID，返回true/false
	 * 
	 */
	public static boolean isexist(Context cx,String id) {
		boolean flag = false;
		try {
			String str = getData(cx);
			// Prefixing "_" lets the first id match too; each stored id already ends in "_", so id
			// "23" matches "23_45_" but not "123_45_".
			flag = ("_" + str).contains("_" + id.concat("_")) ? true : false;

		} catch (Exception e) {
		}
		return flag;
	}
}
