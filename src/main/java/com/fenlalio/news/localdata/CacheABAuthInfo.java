/*
 * Stores and reads one set of account details (name, pnum, unitid, unitname, idnum and two head
 * image urls) in a private preferences file named after the class. saveData writes every field,
 * each getter reads one field back with "" when it is absent, and clear empties the whole file.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheABAuthInfo {
	private final static String TAG = "CacheABAuthInfo";
	
	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	/**
	 * Each field is committed in its own edit, so this makes seven separate synchronous writes,
	 * and a crash part-way leaves the earlier fields saved and the later ones at their old values.
	 * With Android's preferences editor, a null argument removes that key, so its getter then
	 * returns "".
	 */
	public static void saveData(Context ct, String name, String pnum, String unitid, String unitname, String idnum, String headlocalurl, String headneturl) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString("name", name).commit();
		sp.edit().putString("pnum", pnum).commit();
		sp.edit().putString("unitid", unitid).commit();
		sp.edit().putString("unitname", unitname).commit();
		sp.edit().putString("idnum", idnum).commit();
		sp.edit().putString("headlocalurl", headlocalurl).commit();
		sp.edit().putString("headneturl", headneturl).commit();
	}
	
	public static String getName(Context ct) {
		return getSharedPreferences(ct).getString("name", "");
	}
	
	public static String getPnum(Context ct) {
		return getSharedPreferences(ct).getString("pnum", "");
	}
	
	public static String getUnitid(Context ct) {
		return getSharedPreferences(ct).getString("unitid", "");
	}

	public static String getUnitname(Context ct) {
		return getSharedPreferences(ct).getString("unitname", "");
	}
	
	public static String getIdnum(Context ct) {
		return getSharedPreferences(ct).getString("idnum", "");
	}
	
	public static String getHeadLocalurl(Context ct) {
		return getSharedPreferences(ct).getString("headlocalurl", "");
	}

	public static String getHeadNeturl(Context ct) {
		return getSharedPreferences(ct).getString("headneturl", "");
	}
	
	public static String getData(Context ct) {
		return getSharedPreferences(ct).getString(TAG, "");
	}
}
