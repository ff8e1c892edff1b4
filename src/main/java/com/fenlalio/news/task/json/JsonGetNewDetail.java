/*
 * Parses a news-detail response into a ModelNewDetailList that carries the code and one
 * ModelNewDetail per list element. Most article fields are copied only when present. The retweeted
 * block and the sourceInfo object are parsed inside their own try blocks, so their failures leave
 * those parts unset without aborting the article. thumb is read without a presence check, so a
 * missing thumb in any element raises JSONException and the method returns null instead of a
 * partial list.
 */
package com.fenlalio.news.task.json;

import com.fenlalio.news.model.ModelNewDetail;
import com.fenlalio.news.model.ModelNewDetailList;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情json解析
 */
public class JsonGetNewDetail {
	public static ModelNewDetailList json(String json) {
		ModelNewDetailList list = new ModelNewDetailList();
		try {
			JSONObject jsonObject = new JSONObject(json);

			// code is copied before the list check, so it is kept even when no list is present.
			if (jsonObject.has("code")) {
				list.setCode(jsonObject.getString("code"));
			}

			// Without a list key, the result holds only the code and no articles are added.
			if (!jsonObject.has("list")) {
				return list;
			}

			JSONArray jsonArray = jsonObject.getJSONArray("list");

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is cast to JSONObject. A null or non-object element would throw
				// ClassCastException or NullPointerException, which this method does not catch.
				JSONObject json1 = (JSONObject) jsonArray.opt(i);
				ModelNewDetail item = new ModelNewDetail();
				if (json1.has("id")) {
					item.setId(json1.getString("id"));
				}
				if (json1.has("uid")) {
					item.setUid(json1.getString("uid"));
				}
				if (json1.has("typeCode")) {
					item.setTypeCode(json1.getString("typeCode"));
				}
				if (json1.has("oid")) {
					item.setOid(json1.getString("oid"));
				}
				if (json1.has("url")) {
					item.setUrl(json1.getString("url"));
				}
				if (json1.has("title")) {
					item.setTitle(json1.getString("title"));
				}
				if (json1.has("recommend_title")) {
					item.setRecommend_title(json1.getString("recommend_title"));
				}
				if (json1.has("content")) {
					item.setContent(json1.getString("content"));
				}
				if (json1.has("sendtime")) {
					item.setSendtime(json1.getString("sendtime"));
				}
				if (json1.has("comment_count")) {
					item.setComment_count(json1.getString("comment_count"));
				}
				if (json1.has("raisepNum")) {
					item.setRaisepNum(json1.getString("raisepNum"));
				}

				if (json1.has("author")) {
					item.setAuthor(json1.getString("author"));
				}

				if (json1.has("origin")) {
					item.setOrigin(json1.getString("origin"));
				}

				if (json1.has("video")) {
					item.setVideo(json1.getString("video"));
				}

				if (json1.has("videointr")) {
					item.setVideointr(json1.getString("videointr"));
				}

				// getJSONObject throws when retweeted is absent. That lands in the outer catch, so
				// articles without a retweet get a null retweeted.
				try { // retweeted
					JSONObject retweeted = json1.getJSONObject("retweeted");
					Retweeted r = new Retweeted();
					r.setSendtime(retweeted.getString("sendtime"));
					r.setText(retweeted.getString("text"));
					r.setWid(retweeted.getString("wid"));
					// A missing or malformed pic_urls is ignored and the retweet is kept.
					try { // 可能为null
						JSONArray pic_urls = retweeted.getJSONArray("pic_urls");
						if (pic_urls.length() > 0) {
							for (int j = 0; j < pic_urls.length(); j++) {
								r.getPiclist().add(pic_urls.opt(j).toString());
							}
						}
					} catch (Exception e) {
					}

					// The retweet is attached only after its user is fully read. Any missing or
					// mistyped user field, such as a non-integer followers, discards the whole
					// retweet.
					try {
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
						item.setRetweeted(r);
					} catch (Exception e2) {
						item.setRetweeted(null);
					}
				} catch (Exception e1) {
					item.setRetweeted(null);
				}

				if (json1.has("image")) {
					item.setImage(json1.getString("image"));
				}
				if (json1.has("imageintr")) {
					item.setImageintr(json1.getString("imageintr"));
				}
				if (json1.has("fromCode")) {
					item.setFromCode(json1.getString("fromCode"));
				}
				if (json1.has("link_signal")) {
					item.setLink_signal(json1.getString("link_signal"));
				}
				// thumb is required: if it is absent, JSONException is thrown and the outer catch
				// turns the whole response into null.
				JSONArray thumb = json1.getJSONArray("thumb");
				for (int j = 0; j < thumb.length(); j++) {
					item.getThumblist().add(thumb.opt(j).toString());
				}
				if (json1.has("new_oid")) {
					item.setNew_oid(json1.getString("new_oid"));
				}
				if (json1.has("keywords")) {
					item.setKeywords(json1.getString("keywords"));
				}
				if (json1.has("share_url")) {
					item.setShare_url(json1.getString("share_url"));
				}
				// Each sourceInfo field is optional. An error here only leaves the article's
				// source info unset, because it is attached last.
				try {
					if (json1.has("sourceInfo")) {
						JSONObject sourceInfo1 = json1.getJSONObject("sourceInfo");
						SourceInfo sourceInfo = new SourceInfo();
						if (sourceInfo1.has("oid")) {
							sourceInfo.setOid(sourceInfo1.getString("oid"));
						}
						if (sourceInfo1.has("articleCount")) {
							sourceInfo.setAricleCount(sourceInfo1.getString("articleCount"));
						}
						if (sourceInfo1.has("childIds")) {
							sourceInfo.setChildIds(sourceInfo1.getString("childIds"));
						}
						if (sourceInfo1.has("icon")) {
							sourceInfo.setIcon(sourceInfo1.getString("icon"));
						}
						if (sourceInfo1.has("id")) {
							sourceInfo.setId(sourceInfo1.getString("id"));
						}
						if (sourceInfo1.has("is_show")) {
							sourceInfo.setIs_show(sourceInfo1.getString("is_show"));
						}
						if (sourceInfo1.has("name")) {
							sourceInfo.setName(sourceInfo1.getString("name"));
						}
						if (sourceInfo1.has("short")) {
							// The JSON key short maps to the shortname field.
							sourceInfo.setShortname(sourceInfo1.getString("short"));
						}
						if (sourceInfo1.has("subscriberCount")) {
							sourceInfo.setSubscriberCount(sourceInfo1.getString("subscriberCount"));
						}
						if (sourceInfo1.has("tid")) {
							sourceInfo.setTid(sourceInfo1.getString("tid"));
						}
						if (sourceInfo1.has("type")) {
							sourceInfo.setType(sourceInfo1.getString("type"));
						}
						if (sourceInfo1.has("typeCode")) {
							sourceInfo.setTypeCode(sourceInfo1.getString("typeCode"));
						}
						if (sourceInfo1.has("username")) {
							sourceInfo.setUsername(sourceInfo1.getString("username"));
						}
						item.setSourceinfo(sourceInfo);
					}
				} catch (Exception e) {
				}

				// from is read after the optional blocks and does not depend on whether they
				// succeeded.
				if (json1.has("from")) {
					item.setFrom(json1.getString("from"));
				}
                // Articles are appended in array order, so list positions match the response.
                list.getList().add(item);
			}
		} catch (JSONException e) {
			// Any JSONException, such as invalid text or a missing thumb, returns null. By
			// contrast, the early no-list return above yields a non-null list.
			return null;
		}
		return list;

	}

}
