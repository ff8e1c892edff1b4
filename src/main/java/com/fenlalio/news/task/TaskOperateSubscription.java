/*
 * Sends one GET carrying userid, oid and type to the subscription-operation endpoint and reports
 * the reply to the listener as a CodeMsg. Only code is read from the body; a null body, a failed
 * request or a reply that fails to parse all give the listener null.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 取消或添加订阅
 */
public class TaskOperateSubscription extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	private String userid;
	private String oid;
	private String type;

	public TaskOperateSubscription(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid, String oid, String type) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.oid = oid;
		this.type = type;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		// Parameters are appended straight after the base URL with no '?' added here, then the
		// whole URL goes through CommonTask.getGetToken before the request is made.
		String url = "" + HttpUrl.operateSubscription_url();
		url = url + "userid=" + userid + "&";
		url = url + "oid=" + oid + "&";
		url = url + "type=" + type;
		url = CommonTask.getGetToken(url, activity);

		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			if (json == null) {
				return null;
			} else {
				return json(json);
			}
		} catch (Exception e) {
			return null;
		}
	}

	private CodeMsg json(String json) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject jsonObject = new JSONObject(json);
			codeMsg.setCode(jsonObject.getString("code"));

		} catch (JSONException e) {
			// The stack trace is printed and null is returned, so the listener cannot tell a parse
			// failure from a network failure.
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}
}
