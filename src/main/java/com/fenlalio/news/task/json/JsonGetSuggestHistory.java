/*
 * Parses a suggestion-history response into a list of ModelSuggestHis entries, one per element of
 * the list array, with images optional.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ModelSuggestHis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetSuggestHistory {
	/**
	 * Never returns null: bad input yields an empty list, and an error partway through keeps the
	 * entries already added while the failing one and all later ones are dropped.
	 */
	public static List<ModelSuggestHis> json(String string) {
		ModelSuggestHis modelsh = null;
		List<ModelSuggestHis> suggestHis = new ArrayList<ModelSuggestHis>();
		try {
			JSONObject object = new JSONObject(string);
			if (object.has("list")) {
				JSONArray jsonarr = object.getJSONArray("list");
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject obj = jsonarr.getJSONObject(i);
					modelsh = new ModelSuggestHis();
					modelsh.setId(obj.getString("id"));
					modelsh.setReContent(obj.getString("reContent"));
					modelsh.setReTime(obj.getString("reTime"));
					modelsh.setSuggest(obj.getString("suggest"));
					modelsh.setTime(obj.getString("time"));
					// A missing or malformed image array is swallowed here, so the entry is still
					// added with whatever images were read.
					try {
						JSONArray imgarr = obj.getJSONArray("image");
						for (int j = 0; j < imgarr.length(); j++) {
							modelsh.getImages().add(imgarr.opt(j).toString());
						}
					} catch (Exception e) {
					}
					suggestHis.add(modelsh);
				}
			}
		} catch (JSONException e) {

		}
		return suggestHis;
	}
}
