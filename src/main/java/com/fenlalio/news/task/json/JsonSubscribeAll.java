/*
 * Parses the full subscription directory into a two-level list. Each element of the top-level list
 * array becomes a category ModelSubscriber, and that element's nested list array becomes child
 * ModelSubscriber entries in its getList.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ModelSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSubscribeAll {
	/**
	 * Never returns null. On JSONException the trace is printed and the categories completed so
	 * far are returned, since a category is only added after all its children parse.
	 */
	public static List<ModelSubscriber> json(String string) {
		ModelSubscriber modelSubscriber;
		List<ModelSubscriber> list = new ArrayList<ModelSubscriber>();
		try {
			JSONObject object = new JSONObject(string);
			if (object.has("code")) {
				String code = object.getString("code");
				// Only a code beginning with "1", such as "1" or "100", is treated as success; a
				// missing code or any other prefix returns an empty list without reading list.
				if (code.startsWith("1")) {
					JSONArray jarray = object.getJSONArray("list");
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = (JSONObject) jarray.opt(i);
						modelSubscriber = new ModelSubscriber();
						// Categories fill the lb-prefixed fields while children fill the plain
						// ones, so the same class holds different fields depending on its level.
						modelSubscriber.setLbid(jobject.getString("id"));
						modelSubscriber.setLboid(jobject.getString("oid"));
						modelSubscriber.setLbname(jobject.getString("name"));
						modelSubscriber.setLbpinyin(jobject
								.getString("pinyin"));
						modelSubscriber.setLbpinyin_short(jobject
								.getString("pinyin_short"));
						modelSubscriber.setOrder(jobject.getString("order"));
						JSONArray sublist = jobject.getJSONArray("list");
						for (int j = 0; j < sublist.length(); j++) {
							JSONObject jsubitem = (JSONObject) sublist.opt(j);
							ModelSubscriber subitem = new ModelSubscriber();
							subitem.setSid(jsubitem.getString("id"));
							subitem.setOid(jsubitem.getString("oid"));
							subitem.setName(jsubitem.getString("name"));
							subitem.setIcon(jsubitem.getString("icon"));
							subitem.setSubscriberCount(jsubitem
									.getString("subscriberCount"));
							subitem.setChildIds(jsubitem
									.getString("childIds"));
							subitem.setPinyin(jsubitem.getString("pinyin"));
							subitem.setPinyin_short(jsubitem
									.getString("pinyin_short"));
							subitem.setOrder(jsubitem.getString("order"));
							modelSubscriber.getList().add(subitem);
						}
						list.add(modelSubscriber);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
