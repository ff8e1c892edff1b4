/*
 * Keeps a per-user list of author uids as one string in which each uid is followed by "_", for
 * example "12_40_". savelist rewrites the string from a list, saveid appends one uid unless it is
 * already there and then keeps the newest 50, and isexist tests membership using the same "_"
 * framing.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelAuthor;

import java.util.List;

public class CacheMyConcernAuthor {
	/**
	 * The user id is read only once, when the class is initialised, so the file name and key stay
	 * tied to the user who was current at that moment for the rest of the process.
	 */
	private static final String TAG = CacheMyConcernAuthor.class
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
			result += list.get(i).getUid() + "_";
		}
		getSharedPreferences(context).edit().putString(TAG, result).commit();
	}

	public static void saveid(Context context, String id) {
		String backidlist = getData(context);

		// The leading "_" lets the first uid match too: with "12_40_" stored, "_12_40_" contains
		// "_12_" and "_40_" but not "_4_".
		if (("_" + backidlist).contains("_" + id + "_") == false) {// 如果已经存在则不用再次保存
			String result = backidlist + id + "_";
			if (result.contains("_") == true) {
				String[] ss;
				try {
					ss = result.split("_");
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
			isexist = ("_" + backidlist).contains("_" + id + "_");
		} catch (Exception e) {
		}
		return isexist;
	}
}
