/*
 * Holds a job configuration JSON string in the private preferences file "CacheJobJsonStr". When
 * nothing is saved, it falls back to the bundled asset config/json_userjob.txt. saveData replaces
 * the stored text and clear removes it, so the next getData returns the asset text again.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheJobJsonStr {

	private static final String TAG = "CacheJobJsonStr";
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}
	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}
	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}
	public static String getData(Context context) {
		// The asset default is evaluated before the lookup, so the file is read on every call,
		// even when a saved value is returned instead.
		return getSharedPreferences(context).getString(TAG, getLocaConfig(context));
	}
	private static String getLocaConfig(final Context context) {
		InputStream in=null;
		try {
			in=context.getAssets().open("config/" + "json_userjob.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If open failed, in is null and readTextFromSDcard returns "".
		return readTextFromSDcard(in);
	}
	/**
	 * Appends "\n" after every line, the last one included. Any failure leaves result at "", and
	 * the finally block closes the stream whether or not reading succeeded.
	 */
	private static String readTextFromSDcard(InputStream in) {
		String result = "";
		try {
			InputStreamReader is = new InputStreamReader(in);

			BufferedReader bufferedReader = new BufferedReader(is);
			StringBuffer buffer = new StringBuffer("");
			String str;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
				buffer.append("\n");
			}
			result = buffer.toString();
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}
}
