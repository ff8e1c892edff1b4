/*
 * Parses a configuration response into a map keyed by each entry's code, with one ConfigModel per
 * entry holding the strings from its show array. Entries are read only when the top-level code
 * starts with "1".
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ConfigModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAppConfing {
	
	public static Map json(String json){
		Map map = new HashMap(); 
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing code throws into the outer catch, which leaves the map empty.
			if(jsonObject.getString("code").startsWith("1")){
				try {
					final JSONArray jsonArray = jsonObject.getJSONArray("list");
					for(int i=0; i<jsonArray.length(); i++){
						final JSONObject conJsonObject = jsonArray.getJSONObject(i);
						ConfigModel configModel = new ConfigModel();
						configModel.setCode(conJsonObject.getString("code"));
						try {
							JSONArray shows = conJsonObject.getJSONArray("show");
							for(int j=0; j<shows.length(); j++){
								configModel.getShowlist().add(shows.opt(j).toString());
							}
						} catch (Exception e) {}
						
						// Entries that share a code overwrite earlier ones, so the last one wins.
						map.put(configModel.getCode(), configModel);
					}
				} catch (JSONException e) {}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map; 
	}
}
