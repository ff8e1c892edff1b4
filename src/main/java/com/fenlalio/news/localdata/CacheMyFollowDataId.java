/*
 * Keeps a per-user list of news ids, taken from ModelAuthor entries, as one string in which each
 * id is followed by "_", such as "5_9_". savelist replaces the whole string, saveid adds an id
 * only when it is absent and then keeps the newest 50, and isexist checks membership. The stored
 * text is wrapped in "_" on both sides before matching.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelAuthor;

import java.util.List;

/**
 * 存储新闻 id 列表
 *
 */
public class CacheMyFollowDataId {
	/**
	 * Built once at class initialisation from the current user's id, so the file stays the one
	 * chosen then even if the user changes later in the same process.
	 */
	private static final String TAG = CacheMyFollowDataId.class
			.getSimpleName() + CNApplication.userModel.getId();

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String name) {
		getSharedPreferences(context).edit().putString(TAG, name).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}

	public static void savelist(Context context, List<ModelAuthor> list) {
		String result = "";
		for (int i = 0; i < list.size(); i++) {
			result += list.get(i).getNewsId() + "_";
		}
		getSharedPreferences(context).edit().putString(TAG, result).commit();
	}

	public static void saveid(Context context, String id) {
		String backidlist = getData(context);

		if (("_" + backidlist + "_").contains("_" + id + "_") == false) {// 如果已经存在则不用再次保存
			String result = backidlist + id + "_";
			if (result.contains("_") == true) {
				String[] ss;
				try {
					ss = result.split("_");
					// split drops the trailing empty piece, so ss holds only ids. With 51 ids the
					// loop starts at index 1, which drops the oldest id and rebuilds the rest,
					// each with a trailing "_".
					if (ss.length > 50) {
						result = "";
						for (int i = ss.length - 50; i < ss.length; i++) {
							result += ss[i] + "_";
						}
					}
				} catch (Exception e) {
				}

			}
			getSharedPreferences(context).edit().putString(TAG, result)
					.commit();
		}
	}

	public static boolean isexist(Context context, String id) {
		boolean isexist = false;
		try {
			String backidlist = getData(context);
			isexist = ("_" + backidlist + "_").contains("_" + id + "_");
		} catch (Exception e) {
		}
		return isexist;
	}
}
