/*
 * Builds the list of subscribed sources from a response whose code starts with "1". Each list
 * entry's id, oid, name, icon and pinyin fields are mapped into a ModelSubscriber.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetMySubscription {
	public static List<ModelSubscriber> json(String json){
		List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Null signals failure: a missing or non-success code, unparsable text, or any entry
			// lacking one of the six fields. An empty list means success with no subscriptions.
			if(jsonObject.has("code") && jsonObject.getString("code").startsWith("1")){
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject _jsonObject = (JSONObject)jsonArray.opt(i);
					ModelSubscriber item = new ModelSubscriber();
					item.setSid(_jsonObject.getString("id"));
					item.setOid(_jsonObject.getString("oid"));
					item.setName(_jsonObject.getString("name"));
					item.setIcon(_jsonObject.getString("icon")); 
					item.setPinyin(_jsonObject.getString("pinyin")); 
					item.setPinyin_short(_jsonObject.getString("pinyin_short")); 
					list.add(item);
				}
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list; 
	}
	
}
