/*
 * Sends a complaint about a news item as a GET request on a background thread and returns the
 * server's code. doInBackground builds the full URL by hand with each value url-encoded, lets
 * CommonTask.getGetToken extend it and parses the reply; onPostExecute then passes the result,
 * which may be null, to the listener on the main thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsComplaintTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;

	private String userid;
	private String id;
	private String content;
	private String type;
	private String typeCode;

	public NewsComplaintTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener, String id, String userid,
			String type, String content) {

		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.id = id;
		this.content = content;
		this.type = type;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		String paramString = "";
		// The query pairs are appended directly after the string from HttpUrl.newsComplaint_url(),
		// joined with & and with none after type.
		paramString = HttpUrl.newsComplaint_url() + "id=" + encode(id) + "&";
		paramString += "content=" + encode(content) + "&";
		paramString += "userid=" + encode(userid) + "&";
		paramString += "type=" + encode(type);

		// The string returned by getGetToken replaces the built URL and is the address requested.
		paramString = CommonTask.getGetToken(paramString,activity);

		String responseString = null;

		HttpTool httpTool = new HttpTool(activity);
		try {
			responseString = httpTool.httpget(paramString);
			if (responseString != null) {
				return json(responseString);
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any exception from the request or the parsing becomes a null result instead of
			// reaching the caller.
			return null;
		}

	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * String.valueOf turns a null value into the text "null", which is then sent as that word.
	 * UTF-8 is a charset every Java platform supports, so the unencoded fallback in the catch is
	 * not reached in practice.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private CodeMsg json (String json) {

		JSONObject jb;
		CodeMsg model = new CodeMsg();

		try {
			jb = new JSONObject(json);

			model.setCode(jb.getString("code"));

		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON or lacks code yields null, the same as a failed request.
			return null;
		}
		return model;
	}
}
