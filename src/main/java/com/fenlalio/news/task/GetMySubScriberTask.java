/*
 * Downloads the user's subscriptions as an AsyncTask and stores the parsed list in
 * CacheSubscriberMy. The listener receives only the status code. doInBackground builds the GET URL
 * from the user id, passes it through CommonTask.getGetToken, and hands the body to json().
 * onPostExecute delivers the resulting CodeMsg, or null, to the listener. The list itself is never
 * returned; it reaches the app only through the cache.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSubscriberMy;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.SubscriberClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订阅
 * 
 * 
 */
public class GetMySubScriberTask extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	private String userid;
	private AsyncTaskBackListener<CodeMsg> listener;

	public GetMySubScriberTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener, String userid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
	}

	@Override
	protected CodeMsg doInBackground(String... arg0) {
		String url;
		url = HttpUrl.getMySubscriber_url();
		// The user id is appended raw after the base URL, so that URL must already end with its
		// separator.
		url = url + "userid=" + userid;
		url = CommonTask.getGetToken(url, activity);
		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);


			if (json != null) {
				return json(json);
			}
		} catch (Exception e) {
			// A network or token failure ends as null, the same result the listener gets for a
			// null body.
			return null;
		}
		return null;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * 解析Json，结果缓存到本地
	 * 
	 * @param json
	 * @return
	 */
	private CodeMsg json(String json) {
		try {
			CodeMsg msg = new CodeMsg();
			String stateCode = new JSONObject(json).getString("code");
			msg.setCode(stateCode);
			// A code not starting with "1" returns the code alone and leaves the cache unchanged.
			// For example, "1000000" parses the list but "2000" does not.
			if (msg.getCode().startsWith("1")) {
				JSONArray array = new JSONObject(json).getJSONArray("list");
				List<SubscriberClassModel> list = new ArrayList<SubscriberClassModel>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					SubscriberClassModel subscriberModel = new SubscriberClassModel();
					if (obj.has("type")) {
						String type = obj.getString("type");
						subscriberModel.setType(type);
					}
					if (obj.has("id")) {
						String id = obj.getString("id");
						subscriberModel.setId(id);
					}
					if (obj.has("tid")) {
						String tid = obj.getString("tid");
						subscriberModel.setTid(tid);
					}
					if (obj.has("name")) {
						String name = obj.getString("name");
						subscriberModel.setName(name);
					}
					if (obj.has("short")) {
						String shortstr = obj.getString("short");
						subscriberModel.setShortname(shortstr);
					}
					if (obj.has("subscriberCount")) {
						String subscriberCount = obj.getString("subscriberCount");
						subscriberModel.setSubscribeCount(subscriberCount);
					}
					if (obj.has("icon")) {
						String icon = obj.getString("icon");
						subscriberModel.setIcon(icon);
					}
					if (obj.has("articleCount")) {
						String articleCount = obj.getString("articleCount");
						subscriberModel.setArticleCount(articleCount);
					}
					if (obj.has("typeCode")) {
						String typeCode = obj.getString("typeCode");
						subscriberModel.setTypeCode(typeCode);
					}
					list.add(subscriberModel);
				}
				// Only a list that parsed completely reaches this save, so a half-built list is
				// never written to the cache.
				CacheSubscriberMy.savenetData(activity, list);
			}
			return msg;
		} catch (Exception e) {
		}
		return null;
	}
}
