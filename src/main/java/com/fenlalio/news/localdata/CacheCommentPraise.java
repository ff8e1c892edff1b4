/*
 * Records comment ids as one underscore-separated string in a private SharedPreferences file.
 * savecommentid puts a new id in front and keeps at most the 30 newest, and iscommentPaise checks
 * membership. Both rely on containsId, which compares whole ids after splitting on "_", so ids
 * must not contain "_".
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

public class CacheCommentPraise {
	private static final String TAG = "CacheCommentPraise";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String obj) {
		getSharedPreferences(context).edit().putString(TAG, obj).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}

	public static void savelist(Context context,List<NewModel> list) {
		String commentid = "";
		for(int i=0;i<list.size();i++){
			// Each id is followed by "_", giving for example "a_b_". split drops the trailing
			// empty piece, and this call replaces whatever was stored.
			commentid = commentid + list.get(i).getId() + "_";
		}
		getSharedPreferences(context).edit().putString(TAG, commentid).commit();
	}
	public static void savecommentid(Context context,String commentid){
		String sourceStr = getData(context);
		// Presence is tested by exact match against each stored id, and only absent
		// ids are added.
		if(!containsId(sourceStr, commentid)){
			if (sourceStr.length() != 0) {
				// A new id goes in front, so stored "b_a" plus "c" becomes "c_b_a".
				commentid = commentid + "_" + sourceStr;
			}
			//删除多余数据
			if (commentid.contains("_")) {
				String[] ids = commentid.split("_");
				// Only the first 30 pieces, which are the newest, are kept. With 31 ids, the
				// oldest one at the end is dropped.
				if (ids.length > 30) {
					for (int i = 0; i < 30; i++) {
						if (i == 0) {
							commentid = ids[0];
						} else {
							commentid = commentid + "_" + ids[i];
						}
					}
				}
			}
			CacheCommentPraise.saveData(context, commentid);
		}
	}

	public static boolean iscommentPaise(Context context,String commentid){
		String sourceStr = getData(context);
		if(sourceStr==null || commentid==null){
			return false;
		}
		// Same exact-id test as savecommentid.
		return containsId(sourceStr, commentid);
	}

	private static boolean containsId(String sourceStr, String commentid) {
		for (String id : sourceStr.split("_")) {
			if (id.equals(commentid)) {
				return true;
			}
		}
		return false;
	}
}
