/*
 * Keeps a rolling record of played item ids as one "_"-terminated string in private preferences.
 * savelist replaces it wholesale from a list, saveid appends one id under a cap, and isexist
 * checks membership.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.NewModel;

import java.util.List;

public class CacheAudioEverydayPlayedId {
	private final static String TAG = "CacheAudioEverydayPlayedId";

	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	public static void saveData(Context ct, String data) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString(TAG, data).commit();
	}

	public static String getData(Context ct) {
		return getSharedPreferences(ct).getString(TAG, "");
	}

	/**
	 * Every id gets a trailing "_", and a null id is written as "null"; models with ids 1, 2 and 3
	 * give "1_2_3_". No cap applies here.
	 */
	public static void savelist(Context ct, List<NewModel> nmlist) {
		String str = "";
		for (int i = 0; i < nmlist.size(); i++) {
			str = str + nmlist.get(i).getId() + "_";
		}
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString(TAG, str).commit();

	}

	public static void saveid(Context ct, String id) {
		String str = getData(ct);
		// Presence is a whole-id test on the "_"-joined string.
		if (!("_" + str + "_").contains("_" + id + "_")) {
			str =str+ id+"_";
			if(str.contains("_")){
				try {
					String[] ss = str.split("_");
					// Past 50 ids, only the last 50 of the split are kept, each followed by "_".
					if (ss.length > 50) {
						str = "";
						// split drops the trailing empty piece, so only the ids remain; with 51
						// ids, indices 1 through 50 are kept and the oldest is dropped.
						for (int i = ss.length - 50; i < ss.length; i++) {
							str = str + ss[i] + "_";
						}
					}
				}catch (Exception e){
					
				}
			}
			SharedPreferences sp = getSharedPreferences(ct);
			sp.edit().putString(TAG, str).commit();
		}
	}

	public static boolean isexist(Context ct, String id) {
		try {
			String str = getData(ct);
			if (str.equals("")) {
				return false;
			} else {
				// Wrapping both sides in "_" stops partial matches: stored "12_" becomes "_12__",
				// which does not contain "_1_".
				if (("_" + str + "_").contains("_" + id + "_")) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
}
