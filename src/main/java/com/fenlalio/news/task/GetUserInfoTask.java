/*
 * Loads a user's profile and counts on a background thread and hands the result to the listener on
 * the main thread. doInBackground signs the request with the current epoch seconds and key,
 * appends where, uid, the app version and sessionID to the URL, and fetches it through HttpTool.
 * json maps the "list" object onto a UserInfoModel. A network error, null body, non-success code,
 * missing "list" or bad JSON all reach onAsyncTaskCallBack as null.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息（发布数、收藏数、评论数）
 */
public class GetUserInfoTask extends AsyncTask<String, String, UserInfoModel> {

	private Activity activity;
	private AsyncTaskBackListener<UserInfoModel> listener;
	private String where;
	private String uid;
	private String sessionId;

	/**
	 * Placed between the two timestamp slices before hashing, and never sent on its own.
	 */
	private String key = "YOUR_SIGN_KEY";

	public GetUserInfoTask(Activity activity,
			AsyncTaskBackListener<UserInfoModel> listener, String where,
			String uid, String sessionId) {
		this.activity = activity;
		this.listener = listener;
		this.where = where;
		this.uid = uid;
		this.sessionId = sessionId;
	}

	@Override
	protected UserInfoModel doInBackground(String... params) {
		// sign = md5(first 8 digits of the epoch seconds + key + last 7 digits)
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// With timeStamp 1234567890 the hashed text is "12345678" + key + "4567890".
		String sign = MD5.md5(timeStamp.substring(0, 8) + key
				+ timeStamp.substring(timeStamp.length() - 7));

		// Values are appended right after the base URL, each one except the last followed by "&",
		// so the base has to end where a parameter can start.
		String url = HttpUrl.getUserInfo_url();
		url += "where=" + where + "&";
		url += "uid=" + uid + "&";
		url += "devicetype=android&";
		url += "appversion=" + Common.getVersion(activity) + "&";
		url += "timeStamp=" + timeStamp + "&";
		url += "sign=" + sign + "&";
		url += "sessionID=" + sessionId;

		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			// A null body and any exception both give null, the same value a refused code gives.
			if (json == null) {
				return null;
			}
			return json(json);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(UserInfoModel result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * The user object is under "list". Only a code starting with "1" gives a model; any other
	 * code, or unreadable JSON, gives null.
	 */
	private UserInfoModel json(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.getString("code").startsWith("1")) {
				return null;
			}
			// getJSONObject throws if "list" is absent or is not an object, and the catch then
			// returns null.
			JSONObject listobject = object.getJSONObject("list");
			UserInfoModel model = new UserInfoModel();
			// Every field is optional: a missing key leaves that model field unset instead of
			// failing the parse.
			if (listobject.has("id")) {
				model.setId(listobject.getString("id"));
			}
			if (listobject.has("nickname")) {
				model.setNickname(listobject.getString("nickname"));
			}
			if (listobject.has("mobile")) {
				model.setMobile(listobject.getString("mobile"));
			}
			if (listobject.has("career")) {
				model.setCareer(listobject.getString("career"));
			}
			if (listobject.has("signature")) {
				model.setSignature(listobject.getString("signature"));
			}
			if (listobject.has("head_ico")) {
				model.setHead_ico(listobject.getString("head_ico"));
			}
			if (listobject.has("publishNum")) {
				model.setPublishNum(listobject.getString("publishNum"));
			}
			if (listobject.has("collectNum")) {
				model.setCollectNum(listobject.getString("collectNum"));
			}
			if (listobject.has("commentNum")) {
				model.setCommentNum(listobject.getString("commentNum"));
			}
			return model;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
