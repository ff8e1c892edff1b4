/*
 * Requests a page of comments for a news item and delivers them to a Handler as a
 * CommentListModel. GetNewDetailHotComment builds the paging and ordering parameters plus the
 * current user id from CNApplication, adds the token and enqueues an asynchronous GET. On success,
 * json parses the body. It uses item to read the fields shared by top-level comments and their
 * replies, then adds the fields that only top-level comments carry.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页热门评论
 */
public class GetNewDetailHotCommentThread {

	/**
	 * The handler gets one message; its obj is the parsed CommentListModel, or null when the
	 * request fails. siteflag and oid are not sent.
	 */
	public void GetNewDetailHotComment(final Activity activity, String newsId, String orderBy, String maxId, String minId,
			String siteflag, String oid, String pageSize, final Handler mHandler) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		params.put("orderBy", orderBy);
		params.put("maxId", maxId);
		params.put("minId", minId);
		params.put("pageSize", pageSize);
		params.put("userid", CNApplication.getUserID());
		params = CommonTask.getPostToken(params, activity);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.zhiboCommentList_url())
				.params(params)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						Message msg = new Message();
						if (response != null) {
							// json may return null, so obj can be null even when the request
							// itself succeeded.
							msg.obj = json(response);
						}
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						mHandler.sendMessage(new Message());
					}
				});
	}

	/**
	 * Returns null when the body is not JSON; otherwise the comments read, each with its replies
	 * from "plist".
	 */
	private CommentListModel json(String json) {
		CommentListModel hostModel = new CommentListModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("code"))
				hostModel.setCode(jsonObject.getString("code"));
			// getJSONArray throws when "list" is missing. The catch below turns that into null,
			// unless "code" was already read.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject ob = jsonArray.getJSONObject(i);
				CommentModel item = item(ob);
				if (ob.has("toUid"))
					item.setToUid(ob.getString("toUid"));
				if (ob.has("liveMsgId"))
					item.setLiveMsgId(ob.getString("liveMsgId"));
				if (ob.has("raisepNum"))
					item.setRaisepNum(ob.getString("raisepNum"));
				if (ob.has("israisep"))
					item.setIsraisep(ob.getString("israisep"));
				if (ob.has("add"))
					item.setAdd(ob.getString("add"));
				if (ob.has("plist")) {
					JSONArray pjsonArray = ob.getJSONArray("plist");
					for (int j = 0; j < pjsonArray.length(); j++) {
						CommentModel cItem = item(pjsonArray.getJSONObject(j));
						// Replies with no id or an empty id are dropped; top-level comments are
						// kept either way.
						if (cItem.getId() != null && cItem.getId().length() > 0) {
							item.getList().add(cItem);
						}
					}
				}
				hostModel.getList().add(item);
			}
		} catch (JSONException e) {
			// A parse error after "code" was read keeps what was built so far. If the third
			// comment is malformed, the code and the first two comments are returned.
			if (hostModel.getCode() == null) {
				return null;
			}
		}
		return hostModel;
	}

	/**
	 * Reads only the keys that are present, so a missing key leaves that field at its CommentModel
	 * default. The JSON key "head_ico" feeds setHead_icon.
	 */
	private CommentModel item(JSONObject ob) throws JSONException {
		CommentModel item = new CommentModel();
		if (ob.has("id"))
			item.setId(ob.getString("id"));
		if (ob.has("uid"))
			item.setUid(ob.getString("uid"));
		if (ob.has("new_id"))
			item.setNew_id(ob.getString("new_id"));
		if (ob.has("content"))
			item.setContent(ob.getString("content"));
		if (ob.has("create_time"))
			item.setCreate_time(ob.getString("create_time"));
		if (ob.has("status"))
			item.setStatus(ob.getString("status"));
		if (ob.has("to_comment_id"))
			item.setTo_comment_id(ob.getString("to_comment_id"));
		if (ob.has("path"))
			item.setPath(ob.getString("path"));
		if (ob.has("typeCode"))
			item.setTypeCode(ob.getString("typeCode"));
		if (ob.has("nickname"))
			item.setNickname(ob.getString("nickname"));
		if (ob.has("head_ico"))
			item.setHead_icon(ob.getString("head_ico"));
		if (ob.has("signature"))
			item.setSignature(ob.getString("signature"));
		return item;
	}
}
