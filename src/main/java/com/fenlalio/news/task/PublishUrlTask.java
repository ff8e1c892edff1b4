/*
 * Fetches a page title for a link on a background thread and returns it with the server code.
 * doInBackground posts the url, a fixed device type and the app version through HttpTool, json()
 * extracts "code" and "title", and onPostExecute hands the CodeMsg to the listener on the UI
 * thread. A null response, any exception or an absent key all lead to a null result.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 发布时获取链接标题
 * 
 */
public class PublishUrlTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private String url;
	private AsyncTaskBackListener<CodeMsg> listener;

	public PublishUrlTask(Activity mActivity,
			AsyncTaskBackListener<CodeMsg> listener, String url) {
		this.activity = mActivity;
		this.listener = listener;
		this.url = url;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {

		// These parameters are sent as built, without going through CommonTask.getPostToken.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("url", url));
		parameters.add(new BasicNameValuePair("devicetype", "android"));
		parameters.add(new BasicNameValuePair("appversion", Common
				.getVersion(activity)));

		HttpTool httpTool = new HttpTool(activity);
		String responseString;
		try {
			responseString = httpTool.httpPost(HttpUrl.GetNewTitle_url(),
					parameters);
			if (responseString == null)
				return null;
			else
				return json(responseString);
		} catch (Exception e) {
			// Any exception, from the network call or from parsing, is turned into a null result.
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// Runs on the UI thread after doInBackground; a null result is passed through unchanged.
		if (listener != null)
			listener.onAsyncTaskCallBack(result);
	}

	private CodeMsg json(String data) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			// Both keys are required: if "title" is absent the already-read code is discarded and
			// null is returned.
			codeMsg.setCode(new JSONObject(data).getString("code"));
			codeMsg.setTitle(new JSONObject(data).getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}
}
