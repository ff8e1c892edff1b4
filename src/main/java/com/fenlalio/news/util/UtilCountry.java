/*
 * Loads the country list from a JSON-array asset and filters it by substring match on name, pinyin
 * or pinyin initials.
 */
package com.fenlalio.news.util;

import android.content.Context;

import com.fenlalio.news.model.ModelCountry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilCountry {

	public static List<ModelCountry> getCountryList(Context context) {
		List<ModelCountry> list = new ArrayList<ModelCountry>();
		InputStream is = null;
		// Any failure, such as a missing asset, bad JSON or a missing key, is printed, and the
		// list built so far is returned. For example, an error at element 3 returns elements 0 to
		// 2. The stream is closed in finally.
		try {
			is = context.getAssets().open("code/countrycode.txt");
			String codeContent = readTextFromStream(is);
			
			JSONArray jsonArray = new JSONArray(codeContent);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ModelCountry modelCountry = new ModelCountry();
				modelCountry.setCode(jsonObject.getString("code"));
				modelCountry.setName(jsonObject.getString("name"));
				modelCountry.setPinyin(jsonObject.getString("pinyin"));
				modelCountry.setPinyin_short(jsonObject
						.getString("pinyin_short"));
				modelCountry.setPreg(jsonObject.getString("preg"));
				list.add(modelCountry);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}

	/**
	 * Joins every line, each followed by a newline, and returns "" if reading fails. Closing the
	 * stream is left to the caller.
	 */
	private static String readTextFromStream(InputStream is) {
		String result = "";
		try {
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuffer buffer = new StringBuffer("");
			String str;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
				buffer.append("\n");
			}
			result = buffer.toString();
		} catch (Exception e) {
			return "";
		}
		return result;
	}

	/**
	 * Uses case-sensitive contains on three fields, so an empty search returns every country. Each
	 * of those fields must be non-null.
	 */
	public static List<ModelCountry> getSearchList(String search,
			List<ModelCountry> datalist) {
		List<ModelCountry> modellist = new ArrayList<ModelCountry>();
		for (ModelCountry country : datalist) {
			if (country.getName().contains(search)
					|| country.getPinyin().contains(search)
					|| country.getPinyin_short().contains(search)) {
				modellist.add(country);
			}
		}
		return modellist;
	}

}
