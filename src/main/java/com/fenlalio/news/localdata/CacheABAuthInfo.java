package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Profile fields live in their own preferences file named after the class. Every getter returns ""
 * when its key is absent.
 */
public class CacheABAuthInfo {
	private final static String TAG = "CacheABAuthInfo";
	
	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	/**
	 * Each field is committed separately, so an interruption partway leaves the earlier fields
	 * written. A null argument removes that key, and its getter then returns "".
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
		String d = getSharedPreferences(ct).getString("name", "");
		return d;
	}
	
	public static String getPnum(Context ct) {
		String d = getSharedPreferences(ct).getString("pnum", "");
		return d;
	}
	
	public static String getUnitid(Context ct) {
		String d = getSharedPreferences(ct).getString("unitid", "");
		return d;
	}

	public static String getUnitname(Context ct) {
		String d = getSharedPreferences(ct).getString("unitname", "");
		return d;
	}
	
	public static String getIdnum(Context ct) {
		String d = getSharedPreferences(ct).getString("idnum", "");
		return d;
	}
	
	public static String getHeadLocalurl(Context ct) {
		String d = getSharedPreferences(ct).getString("headlocalurl", "");
		return d;
	}

	public static String getHeadNeturl(Context ct) {
		String d = getSharedPreferences(ct).getString("headneturl", "");
		return d;
	}
	
	public static String getData(Context ct) {
		String d = getSharedPreferences(ct).getString(TAG, "");
		return d;
	}
}
