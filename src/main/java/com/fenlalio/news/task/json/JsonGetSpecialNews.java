/*
 * Turns a special-topic JSON response into one ModelSpecialList, or null when the text fails to
 * parse. Top-level text fields and the thumb array are copied only when present. The nested list
 * object is split by key: arrays "1", "2" and "3" each hold news items that go to listzx, listsp
 * and listtj, and array "4" holds plain strings for keylist. The three item blocks are identical
 * apart from the target list, so a change to the item fields must be repeated in each of them.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ModelSpecialList;
import com.fenlalio.news.model.ModelSpecialNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetSpecialNews {
	/**
	 * Any JSONException, including one from a required item field, discards everything parsed so
	 * far and yields null, so callers must check for null. An absent top-level key or list key
	 * only leaves that part at its default.
	 */
	public static ModelSpecialList json(String string) {
		ModelSpecialList modelSpecialList = new ModelSpecialList();
		try {
			JSONObject object = new JSONObject(string);
			if (object.has("code"))
				modelSpecialList.setCode(object.getString("code"));
			if (object.has("title"))
				modelSpecialList.setTitle(object.getString("title"));
			if (object.has("content"))
				modelSpecialList.setContent(object.getString("content"));
			if (object.has("sendtime"))
				modelSpecialList.setSendtime(object.getString("sendtime"));
			if (object.has("share_url"))
				modelSpecialList.setShare_url(object.getString("share_url"));
			if (object.has("thumb")) {
				JSONArray thumbarr = object.getJSONArray("thumb");
				// Each element is stored through toString, so a number such as 3 is kept as the
				// text "3".
				for (int i2 = 0; i2 < thumbarr.length(); i2++) {
					modelSpecialList.getThumblist().add(
							thumbarr.opt(i2).toString());
				}
			}
			if (object.has("list")) {
				JSONObject ilist = object.getJSONObject("list");
				if (ilist.has("1")) {
					JSONArray arrlistzx = ilist.getJSONArray("1");
					for (int i = 0; i < arrlistzx.length(); i++) {
						JSONObject sub = (JSONObject) arrlistzx.opt(i);
						ModelSpecialNew sn = new ModelSpecialNew();
						// isVideo, link_signal, newsId, order, recommend_title, share_url, title,
						// type and thumb are required for each item, because getString or
						// getJSONArray throws on a missing key and that aborts the whole parse.
						// Only pub_type and sendtime are optional.
						sn.setIsVideo(sub.getString("isVideo"));
						if(sub.has("pub_type")){
							sn.setPub_type(sub.getString("pub_type"));
						}
						sn.setLink_signal(sub.getString("link_signal"));
						sn.setNewsid(sub.getString("newsId"));
						sn.setOrder(sub.getString("order"));
						sn.setRecommend_title(sub
								.getString("recommend_title"));
						sn.setShare_url(sub.getString("share_url"));
						sn.setTitle(sub.getString("title"));
						sn.setType(sub.getString("type"));
						if (sub.has("sendtime"))
							sn.setSendtime(sub.getString("sendtime"));
						JSONArray arrthumb = sub.getJSONArray("thumb");
						for (int i1 = 0; i1 < arrthumb.length(); i1++) {
							sn.getThumblist().add(
									arrthumb.opt(i1).toString());
						}
						// Items keep the array order of the response; order is stored as text and
						// nothing here sorts by it.
						modelSpecialList.getListzx().add(sn);
					}
				}
				if (ilist.has("2")) {
					JSONArray arrlistzx = ilist.getJSONArray("2");
					for (int i = 0; i < arrlistzx.length(); i++) {
						JSONObject sub = (JSONObject) arrlistzx.opt(i);
						ModelSpecialNew sn = new ModelSpecialNew();
						sn.setIsVideo(sub.getString("isVideo"));
						if(sub.has("pub_type")){
							sn.setPub_type(sub.getString("pub_type"));
						}
						sn.setLink_signal(sub.getString("link_signal"));
						sn.setNewsid(sub.getString("newsId"));
						sn.setOrder(sub.getString("order"));
						sn.setRecommend_title(sub
								.getString("recommend_title"));
						sn.setShare_url(sub.getString("share_url"));
						sn.setTitle(sub.getString("title"));
						sn.setType(sub.getString("type"));
						if (sub.has("sendtime"))
							sn.setSendtime(sub.getString("sendtime"));
						JSONArray arrthumb = sub.getJSONArray("thumb");
						for (int i1 = 0; i1 < arrthumb.length(); i1++) {
							sn.getThumblist().add(
									arrthumb.opt(i1).toString());
						}
						modelSpecialList.getListsp().add(sn);
					}
				}
				if (ilist.has("3")) {
					JSONArray arrlistzx = ilist.getJSONArray("3");
					for (int i = 0; i < arrlistzx.length(); i++) {
						JSONObject sub = (JSONObject) arrlistzx.opt(i);
						ModelSpecialNew sn = new ModelSpecialNew();
						sn.setIsVideo(sub.getString("isVideo"));
						if(sub.has("pub_type")){
							sn.setPub_type(sub.getString("pub_type"));
						}
						sn.setLink_signal(sub.getString("link_signal"));
						sn.setNewsid(sub.getString("newsId"));
						sn.setOrder(sub.getString("order"));
						sn.setRecommend_title(sub
								.getString("recommend_title"));
						sn.setShare_url(sub.getString("share_url"));
						sn.setTitle(sub.getString("title"));
						sn.setType(sub.getString("type"));
						if (sub.has("sendtime"))
							sn.setSendtime(sub.getString("sendtime"));
						JSONArray arrthumb = sub.getJSONArray("thumb");
						for (int i1 = 0; i1 < arrthumb.length(); i1++) {
							sn.getThumblist().add(
									arrthumb.opt(i1).toString());
						}
						modelSpecialList.getListtj().add(sn);
					}
				}
				if (ilist.has("4")) {
					// Key "4" is a flat array, so each element is stored as text rather than built
					// into a ModelSpecialNew.
					JSONArray keylist = ilist.getJSONArray("4");
					for (int i2 = 0; i2 < keylist.length(); i2++) {
						modelSpecialList.getKeylist().add(
								keylist.opt(i2).toString());
					}
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return modelSpecialList;
	}
}
