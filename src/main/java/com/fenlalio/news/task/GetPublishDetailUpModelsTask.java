/*
 * Fetches the users who upvoted a post, by post id, and hands the listener a list of UpDownModel
 * holding each uid and head icon. The request is a tokenized GET sent through MyOkHttp. json()
 * never returns null, so success may receive an empty list.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发布详情的点赞用户（头像列表）
 */
public class GetPublishDetailUpModelsTask {

	public GetPublishDetailUpModelsTask(Activity activity, String id,
			final ThreadBackListener<List<UpDownModel>> listener) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", id);
		// The token is added to a map that holds only the post id.
		paramMap = CommonTask.getPostToken(paramMap, activity);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.getPublishDetailUp_url())
				.params(paramMap)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						// A null body calls neither success nor failure, so the listener hears
						// nothing for that reply; a null error message below is treated the same
						// way.
						if (response != null && listener != null) {
							listener.success(json(response));
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (error_msg != null && listener != null) {
							listener.failure(statusCode, error_msg);
						}
					}
				});
	}

	/**
	 * Each entry of "list" is one upvoter {uid, head_ico}. Entries read before a bad one stay; a
	 * reply with no list gives an empty list.
	 */
	private List<UpDownModel> json(String json) {
		List<UpDownModel> list = new ArrayList<UpDownModel>();
		try {
			// Unreadable JSON throws here and leaves the list empty; the trace is printed.
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				UpDownModel model = new UpDownModel();
				if (obj.has("uid")) {
					model.setUid(obj.getString("uid"));
				}
				if (obj.has("head_ico")) {
					model.setHead_ico(obj.getString("head_ico"));
				}
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
