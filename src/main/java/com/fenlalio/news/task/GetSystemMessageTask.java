/*
 * Fetches system notices newer than maxId on a background thread and hands them to the listener on
 * the main thread. doInBackground builds a signed GET URL from the current epoch seconds, the key,
 * maxId, time, the app version and sessionID, and reads the body through HttpTool. json then turns
 * the body into SystemMessageType objects, each holding its SystemMessageSubscription entries. A
 * network error, null body, non-success code or malformed JSON reaches onAsyncTaskCallBack as a
 * null list, while an empty list means the server sent no "list".
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.SystemMessageSubscription;
import com.fenlalio.news.model.SystemMessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统通知（maxId 之后的新消息）
 */
public class GetSystemMessageTask extends
		AsyncTask<String, String, List<SystemMessageType>> {

	/**
	 * Used as the context for HttpTool and for Common.getVersion.
	 */
	private Activity activity;
	private AsyncTaskBackListener<List<SystemMessageType>> listener;
	private String maxId;
	private String time;
	private String sessionId;

	/**
	 * Inserted between the two timestamp slices before hashing; the same timeStamp is also sent in
	 * the URL next to the sign.
	 */
	private String key = "YOUR_SIGN_KEY";

	public GetSystemMessageTask(Activity activity,
			AsyncTaskBackListener<List<SystemMessageType>> listener,
			String maxId, String time, String sessionId) {
		this.activity = activity;
		this.listener = listener;
		this.maxId = maxId;
		this.time = time;
		this.sessionId = sessionId;
	}

	@Override
	protected List<SystemMessageType> doInBackground(String... params) {
		// sign = md5(first 8 digits of the epoch seconds + key + last 7 digits)
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// For a 10-digit value such as 1234567890 the hashed text is "12345678" + key + "4567890".
		// The two slices overlap, and substring(0, 8) needs at least 8 digits.
		String sign = MD5.md5(timeStamp.substring(0, 8) + key
				+ timeStamp.substring(timeStamp.length() - 7));

		// Parameters are appended right after the base URL, so the base has to end where a query
		// parameter can start. Every value except sessionID is followed by "&".
		String url = HttpUrl.getSysMessage_url();
		url += "maxId=" + maxId + "&";
		url += "time=" + time + "&";
		url += "devicetype=android&";
		url += "appversion=" + Common.getVersion(activity) + "&";
		url += "timeStamp=" + timeStamp + "&";
		url += "sign=" + sign + "&";
		url += "sessionID=" + sessionId;

		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			// A null body and a thrown exception both yield null, the same value a refused code
			// gives, so the listener cannot tell these failures apart.
			if (json == null) {
				return null;
			}
			return json(json);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<SystemMessageType> result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Messages come in the server's order, newest first, so item 0 carries the next maxId. A code
	 * not starting with "1" or unreadable JSON gives null.
	 */
	private List<SystemMessageType> json(String json) {
		// Created up front so that a reply without "list" returns an empty list rather than null.
		List<SystemMessageType> list = new ArrayList<SystemMessageType>();
		try {
			JSONObject object = new JSONObject(json);
			// getString throws when "code" is missing, and the catch below turns that into null
			// too. A code such as "1000" passes and "2001" does not.
			if (!object.getString("code").startsWith("1")) {
				return null;
			}
			if (!object.has("list")) {
				return list;
			}
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				SystemMessageType message = new SystemMessageType();
				if (obj.has("gsmId")) {
					message.setGsmId(obj.getString("gsmId"));
				}
				if (obj.has("content")) {
					message.setContent(obj.getString("content"));
				}
				if (obj.has("createTime")) {
					message.setCreateTime(obj.getString("createTime"));
				}
				// A broken subscription array is swallowed here. Subscriptions parsed before the
				// error stay, the rest are dropped, and the message is still added.
				if (obj.has("subscriptionList")) {
					try {
						JSONArray subs = obj.getJSONArray("subscriptionList");
						for (int j = 0; j < subs.length(); j++) {
							JSONObject sub = subs.getJSONObject(j);
							SystemMessageSubscription subscription = new SystemMessageSubscription();
							if (sub.has("oid")) {
								subscription.setOid(sub.getString("oid"));
							}
							if (sub.has("name")) {
								subscription.setName(sub.getString("name"));
							}
							if (sub.has("icon")) {
								subscription.setIcon(sub.getString("icon"));
							}
							message.getSubscriptionList().add(subscription);
						}
					} catch (Exception e) {
					}
				}
				// Added even when none of its keys were present, so a returned list always has one
				// entry per array element.
				list.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

}
