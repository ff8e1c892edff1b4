/*
 * Holds a config text that falls back to the bundled asset config/config.txt when nothing has been
 * saved. getData reads preferences, getLocaConfig opens the asset, and readTextFromSDcard turns
 * the stream into text.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheAppConfig {
	private final static String TAG = "CacheAppConfig";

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
		// The default argument is evaluated before getString runs, so the asset is opened and read
		// on every call, even when a saved value exists.
		return getSharedPreferences(ct).getString(TAG, getLocaConfig(ct));
	}

	public static String getLocaConfig(Context a) {
		AssetManager am = a.getAssets();
		InputStream is = null;
		try {
			is = am.open("config/config.txt");

		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset could not be opened, is stays null; the reader constructor then throws, and
		// the helper returns "".
		return readTextFromSDcard(is);
	}

	private static String readTextFromSDcard(InputStream is) {
		try {
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuffer buffer = new StringBuffer("");
			String str;
			// Each line gets "\n" appended, so the lines "a" and "b" come back as "a\nb\n",
			// trailing newline included.
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
				buffer.append("\n");
			}
			return buffer.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
