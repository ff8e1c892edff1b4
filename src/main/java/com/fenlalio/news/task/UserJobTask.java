/*
 * Fetches the job list on an AsyncTask background thread, sending the etag given to the
 * constructor with device type and app version. The arguments passed to execute are ignored. json
 * stores any returned etag and, on a code starting with "1" with a non-empty "list", caches the
 * whole raw response body. The listener receives the CodeMsg, or null on any failure, in
 * onPostExecute.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheGetJobEtag;
import com.fenlalio.news.localdata.CacheJobJsonStr;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取职业列表
 */
public class UserJobTask extends
		AsyncTask<String, String, CodeMsg> {

	private Activity activity;

	private AsyncTaskBackListener<CodeMsg> listener;

	private String etag = "";

	public UserJobTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener, String etag) {
		this.activity = activity;
		this.listener = listener;
		this.etag = etag;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("etag", etag));
		paramsList.add(new BasicNameValuePair("devicetype","android"));
		paramsList.add(new BasicNameValuePair("appversion", Common.getVersion(activity)));
		HttpTool _tool = new HttpTool(activity);
		// Any exception, including a network error, is swallowed and yields a null result.
		try {
			String content = _tool.httpPost(HttpUrl.userJob_url(), paramsList);
			if (content == null) {
				return null;
			} else {
				return json(content);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	private CodeMsg json(String content) {
		CodeMsg msg = new CodeMsg();
		try {
			JSONObject obj = new JSONObject(content);
			if (obj.has("code"))
				msg.setCode(obj.getString("code"));
			if (obj.has("msg"))
				msg.setMsg(obj.getString("msg"));
			// The etag is saved before the code is checked, so a new etag is kept even when the
			// code is not a success.
			if (obj.has("etag")) {
				CacheGetJobEtag.saveData(activity, obj.getString("etag"));
			}
			if (msg.getCode().startsWith("1") && obj.has("list")) {
				JSONArray arr = obj.getJSONArray("list");
				if (arr != null && arr.length() > 0) {
					// The full response text is cached, not only the list. An empty or absent list
					// leaves the earlier cached copy in place.
					CacheJobJsonStr.saveData(activity, content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return msg;
	}
}
