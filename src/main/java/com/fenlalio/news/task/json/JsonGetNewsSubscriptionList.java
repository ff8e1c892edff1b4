/*
 * Parses the subscription page into a ModelSubList. Sources under list key "1" go to the
 * already-subscribed list and those under "2" go to the recommended list. jsonToModel builds each
 * source and its news items, and it reports failure by returning null, so a bad source is added as
 * a null entry. A nonempty currentTime is pushed into CNApplication as the server time before
 * either list is read.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.model.ModelSub;
import com.fenlalio.news.model.ModelSubList;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetNewsSubscriptionList {
	public static ModelSubList json(String json) {
		// This stays null only when the text is not valid JSON. Any later JSONException still
		// returns the partly filled list.
		ModelSubList modelSubList = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			modelSubList = new ModelSubList();
			if (jsonObject.has("flag")) {
				modelSubList.setFlag(jsonObject.getString("flag"));
			}
			if (jsonObject.has("code")) {
				modelSubList.setCode(jsonObject.getString("code"));
			}
			if (jsonObject.has("currentTime")) {
				modelSubList.setCurrentTime(jsonObject.getString("currentTime"));
				// An empty currentTime string is ignored, so a blank value does not overwrite the
				// stored server time.
				if (modelSubList.getCurrentTime().length() > 0) {
					// 记录当前服务器时间
					CNApplication.setCurrentServiceTime(modelSubList.getCurrentTime());
				}
			}
			if (jsonObject.has("list")) {
				// list must be an object keyed by section numbers, not an array. Otherwise the
				// JSONException ends parsing with whatever has been filled so far.
				JSONObject listjsonObject = jsonObject.getJSONObject("list");
				//首先判断该文件是否有1的数据
				if(listjsonObject.has("1")){//已订阅
					JSONArray listsub = listjsonObject.getJSONArray("1");

					for (int j = 0; j < listsub.length(); j++) {
						JSONObject json1 = listsub.getJSONObject(j);
						// The flag is stored on each item: false here for subscribed sources, and
						// true below for recommended ones.
						ModelSub item = jsonToModel(json1,false);
						modelSubList.getListalready().add(item);
					}
				}
				//判断该文件是否有2的数据
				if(listjsonObject.has("2")){//推荐
					JSONArray listsub = listjsonObject.getJSONArray("2");

					for (int j = 0; j < listsub.length(); j++) {
						JSONObject json1 = listsub.getJSONObject(j);
						ModelSub item = jsonToModel(json1,true);
						modelSubList.getListrecommend().add(item);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return modelSubList;
	}

	/**
	 * 把文件里的数据转成modelsub类
	 * 
	 * @param json1
	 * @param isrecommend
	 * @return 解析失败时为null
	 */
	private static ModelSub jsonToModel(JSONObject json1,boolean isrecommend) {
		ModelSub item = new ModelSub();
		try {
			// id, oid, name, icon and both pinyin fields are required; only order is optional.
			item.setId(json1.getString("id"));
			// order特殊处理，有些没有
			if (json1.has("order")) {
				item.setOrder(json1.getString("order"));
			}
			item.setOid(json1.getString("oid"));
			item.setName(json1.getString("name"));
			item.setIcon(json1.getString("icon"));
			item.setPinyin(json1.getString("pinyin"));
			item.setPinyin_short(json1.getString("pinyin_short"));

			// Every news entry needs all the listed string fields except thumb and retweeted. One
			// missing field discards the whole source, because the catch below nulls the item.
			JSONArray listdata = json1.getJSONArray("list");

			for (int k = 0; k < listdata.length(); k++) {
				JSONObject json2 = listdata.getJSONObject(k);
				ModelSearch_new news = new ModelSearch_new();
				news.setId(json2.getString("id"));
				news.setTitle(json2.getString("title"));
				news.setRecommend_title(json2.getString("recommend_title"));
				//thumb
				try {
					JSONArray thumbs = json2.getJSONArray("thumb");
					for(int i=0; i<thumbs.length(); i++){
						news.getThumblist().add(thumbs.opt(i).toString());
					}
				} catch (Exception e) {
				}


				news.setOrigin(json2.getString("origin"));
				news.setAuthor(json2.getString("author"));
				news.setSendtime(json2.getString("sendtime"));
				news.setUrl(json2.getString("url"));
				news.setScale(json2.getString("scale"));
				news.setComment_count(json2.getString("comment_count"));
				news.setLink_signal(json2.getString("link_signal"));
				news.setOid(json2.getString("oid"));
				news.setIs_show_recommend_title(json2.getString("is_show_recommend_title"));

				news.setPub_type(json2.getString("pub_type"));
				news.setShare_url(json2.getString("share_url"));

				news.setIsVideo(json2.getString("isVideo"));
				// Unlike the thumb block, a retweet missing its user or any user field is dropped
				// entirely and set to null.
				try { //retweeted
					JSONObject retweeted = json2.getJSONObject("retweeted");
					Retweeted r = new Retweeted();
					r.setSendtime(retweeted.getString("sendtime"));
					r.setText(retweeted.getString("text"));
					r.setWid(retweeted.getString("wid"));
					try { //可能为null
						JSONArray pic_urls = retweeted.getJSONArray("pic_urls");
						if(pic_urls.length() > 0){
							for(int i=0; i<pic_urls.length(); i++){
								r.getPiclist().add(pic_urls.opt(i).toString());
							}
						}
					} catch (Exception e) {
					}

					JSONObject user = retweeted.getJSONObject("user");
					UserInfoModel m = new UserInfoModel();
					m.setUid(user.getString("uid"));
					m.setNickname(user.getString("nickname"));
					m.setHead(user.getString("head"));
					m.setDescription(user.getString("description"));
					m.setFollowers(user.getInt("followers"));
					m.setFriends(user.getInt("friends"));
					m.setVerified(user.getBoolean("verified"));
					m.setVerified_type(user.getInt("verified_type"));
					r.setUser(m);
					news.setRetweeted(r);
				} catch (Exception e1) {
					news.setRetweeted(null);
				}

				item.getList().add(news);
				// isrecommend is set inside the loop, so a source with an empty news list keeps
				// its default flag.
				item.setIsrecommend(isrecommend);
			}

		} catch (Exception e) {
			// Any exception, including runtime ones, becomes a null return.
			item = null;
		}
		return item;
	}
}
