/*
 * Fetches one published post by id and turns it into a NewModel. The constructor builds the query
 * map, adds the token through CommonTask.getPostToken and sends a GET with MyOkHttp. On reply, the
 * body is parsed with json(), and the listener gets success with the model, or failure with the
 * status and the body or error text. Nested arrays and the user block each parse inside their own
 * try, so a malformed one leaves that part empty while the rest of the post is kept.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelUserInfo;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发布详情
 */
public class GetPublishDetailTask {

	public GetPublishDetailTask(Activity activity, String id, String sessionID,
			String uid, final ThreadBackListener<NewModel> listener) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", id);
		paramMap.put("uid", uid);
		// getPostToken sees only id and uid; sessionID is put afterwards into whatever map it
		// returns, so the token step does not cover the session.
		paramMap = CommonTask.getPostToken(paramMap, activity);
		paramMap.put("sessionID", sessionID);

		// tag(this) marks the request with this task object; the handler below runs later, after
		// the constructor has returned.
		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.GetPublishDetail_url())
				.params(paramMap)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (listener == null) {
							return;
						}
						// A null body, or one that json() rejects, goes to failure with the status
						// code and the raw body, so a non-null listener gets exactly one of
						// success or failure per reply.
						NewModel model = response != null ? json(response) : null;
						if (model != null) {
							listener.success(model);
						} else {
							listener.failure(statusCode, response);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (listener != null) {
							listener.failure(statusCode, error_msg);
						}
					}
				});
	}

	/**
	 * The post is the first entry of "list", with the same fields as a post in the publish lists.
	 * A code not starting with "1", an empty list or unreadable JSON gives null.
	 */
	private NewModel json(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// A missing code throws and ends in null through the outer catch. For example, 10000
			// passes, while 0 or 20001 give null.
			if (!object.getString("code").startsWith("1")) {
				return null;
			}
			// Only the first entry of list is read; any further entries are ignored.
			JSONArray array = object.getJSONArray("list");
			if (array.length() == 0) {
				return null;
			}
			JSONObject temp = array.getJSONObject(0);
			NewModel model = new NewModel();
			if (temp.has("id")) {
				model.setId(temp.getString("id"));
			}
			if (temp.has("oid")) {
				model.setOid(temp.getString("oid"));
			}
			if (temp.has("title")) {
				model.setTitle(temp.getString("title"));
			}
			if (temp.has("recommend_title")) {
				model.setRecommend_title(temp.getString("recommend_title"));
			}
			if (temp.has("position")) {
				model.setPosition(temp.getString("position"));
			}
			if (temp.has("news_id")) {
				model.setNewid(temp.getString("news_id"));
			}
			if (temp.has("news_oid")) {
				model.setNews_oid(temp.getString("news_oid"));
			}
			if (temp.has("news_url")) {
				model.setNews_url(temp.getString("news_url"));
			}
			if (temp.has("news_title")) {
				model.setNews_title(temp.getString("news_title"));
			}
			if (temp.has("news_nickname")) {
				// news_nickname is stored through setOringin_author.
				model.setOringin_author(temp.getString("news_nickname"));
			}
			// Each item becomes text through opt(j).toString(), so a JSON null entry becomes the
			// text null. If news_thumb is not an array, the inner catch leaves the list empty and
			// parsing goes on; thumb and image below work the same way.
			if (temp.has("news_thumb")) {
				try {
					JSONArray thumbs = temp.getJSONArray("news_thumb");
					for (int j = 0; j < thumbs.length(); j++) {
						model.getNews_thumbList().add(thumbs.opt(j).toString());
					}
				} catch (Exception e) {
				}
			}
			if (temp.has("thumb")) {
				try {
					JSONArray thumbs = temp.getJSONArray("thumb");
					for (int j = 0; j < thumbs.length(); j++) {
						model.getThumblist().add(thumbs.opt(j).toString());
					}
				} catch (Exception e) {
				}
			}
			if (temp.has("image")) {
				try {
					JSONArray images = temp.getJSONArray("image");
					for (int j = 0; j < images.length(); j++) {
						model.getImglist().add(images.opt(j).toString());
					}
				} catch (Exception e) {
				}
			}
			if (temp.has("content")) {
				model.setContent(temp.getString("content"));
			}
			if (temp.has("sendtime")) {
				model.setSendtime(temp.getString("sendtime"));
			}
			if (temp.has("url")) {
				model.setUrl(temp.getString("url"));
			}
			if (temp.has("share_url")) {
				model.setShare_url(temp.getString("share_url"));
			}
			if (temp.has("comment_count")) {
				model.setComment_count(temp.getString("comment_count"));
			}
			if (temp.has("raisepNum")) {
				model.setRaisepNum(temp.getString("raisepNum"));
			}
			if (temp.has("israisep")) {
				model.setIsraisep(temp.getString("israisep"));
			}
			if (temp.has("iscollect")) {
				model.setIscollect(temp.getString("iscollect"));
			}
			if (temp.has("type")) {
				model.setType(temp.getString("type"));
			}
			if (temp.has("typeCode")) {
				model.setTypeCode(temp.getString("typeCode"));
			}
			if (temp.has("status")) {
				model.setStatus(temp.getString("status"));
			}
			if (temp.has("pub_type")) {
				model.setPub_type(temp.getString("pub_type"));
			}
			if (temp.has("upNum")) {
				model.setUpNum(temp.getString("upNum"));
			}
			if (temp.has("downNum")) {
				model.setDownNum(temp.getString("downNum"));
			}
			if (temp.has("isAnonymous")) {
				model.setIsAnonymous(temp.getString("isAnonymous"));
			}
			// Each upDownList entry keeps only uid and head_ico; an entry that is not an object
			// stops the loop, keeping the entries already added.
			if (temp.has("upDownList")) {
				try {
					JSONArray ups = temp.getJSONArray("upDownList");
					for (int j = 0; j < ups.length(); j++) {
						JSONObject up = ups.getJSONObject(j);
						UpDownModel upDownModel = new UpDownModel();
						if (up.has("uid")) {
							upDownModel.setUid(up.getString("uid"));
						}
						if (up.has("head_ico")) {
							upDownModel.setHead_ico(up.getString("head_ico"));
						}
						model.getUpDownModelList().add(upDownModel);
					}
				} catch (Exception e) {
				}
			}
			// setUser runs only after every field is read, so if userInfo is not an object the
			// model keeps no user at all.
			if (temp.has("userInfo")) {
				try {
					JSONObject user = temp.getJSONObject("userInfo");
					ModelUserInfo userInfo = new ModelUserInfo();
					if (user.has("uid")) {
						userInfo.setUid(user.getString("uid"));
					}
					if (user.has("nickname")) {
						userInfo.setNickname(user.getString("nickname"));
					}
					if (user.has("career")) {
						userInfo.setCareer(user.getString("career"));
					}
					if (user.has("signature")) {
						userInfo.setSignature(user.getString("signature"));
					}
					if (user.has("head_ico")) {
						userInfo.setHead_ico(user.getString("head_ico"));
					}
					if (user.has("workyears")) {
						userInfo.setWorkyears(user.getString("workyears"));
					}
					model.setUser(userInfo);
				} catch (Exception e) {
				}
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
