/*
 * Parses a hot-search response into a plain list of words.
 */
package com.fenlalio.news.task.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetHotSearch {
	/**
	 * 热门搜索词：list 数组中的每一项为一个词。解析失败返回已读到的部分（可能为空列表）
	 */
	public static List<String> json(String string) {
		List<String> list = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(string);
			// A missing "list" key gives an empty list rather than an error.
			if (object.has("list")) {
				JSONArray jsonarr = object.getJSONArray("list");
				for (int i = 0; i < jsonarr.length(); i++) {
					list.add(jsonarr.getString(i));
				}
			}
		} catch (JSONException e) {

		}
		return list;
	}
}
