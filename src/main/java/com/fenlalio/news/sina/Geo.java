/*
 * Turns a JSON location record into a Geo object. The string overload parses the text and hands
 * the result to the JSONObject overload, which copies nine string fields.
 */
package com.fenlalio.news.sina;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Geo {
	public String longitude;
	public String latitude;
	public String city;
	public String province;
	public String city_name;
	public String province_name;
	public String address;
	public String pinyin;
	public String more;
	
	/**
	 * Returns null for a null or empty string, and also when the text is not valid JSON, since the
	 * JSONException is caught and only printed.
	 */
	public static Geo parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}

		Geo geo = null;

		try {
			geo = parse(new JSONObject(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return geo;
	}

	public static Geo parse(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		Geo geo = new Geo();
		// optString yields an empty string for absent keys, so fields are never null once a Geo is
		// built.
		geo.longitude = jsonObject.optString("longitude");
		geo.latitude = jsonObject.optString("latitude");
		geo.city = jsonObject.optString("city");
		geo.province = jsonObject.optString("province");
		geo.city_name = jsonObject.optString("city_name");
		geo.province_name = jsonObject.optString("province_name");
		geo.address = jsonObject.optString("address");
		geo.pinyin = jsonObject.optString("pinyin");
		geo.more = jsonObject.optString("more");

		return geo;
	}
}
