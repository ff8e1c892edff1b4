/*
 * Records a page view on a background thread. doInBackground sends a GET to the channel history
 * URL with the page id, the current user id and the client id, with CommonTask.getGetToken adding
 * its token part. onPostExecute hands the raw reply, or null on an exception, to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

/**
 * 浏览量统计：页面（新闻）id 与推送 clientId 记到阅读日志
 */
public class LogpvTask extends AsyncTask<String, String, String> {

	private Activity activity;
	private AsyncTaskBackListener<String> listener;
	private String pagecode;
	private String clientId;

	public LogpvTask(Activity activity, AsyncTaskBackListener<String> listener, String pagecode, String clientId) {
		this.activity = activity;
		this.listener = listener;
		this.pagecode = pagecode;
		this.clientId = clientId;
	}

	@Override
	protected String doInBackground(String... params) {
		// The "?" is added here, whereas the other tasks append straight onto their base URL.
		String url = HttpUrl.getChannelHistory_url() + "?";
		url = url + "id=" + pagecode + "&";
		// The user id is read from CNApplication at send time, not passed in.
		url = url + "userid=" + CNApplication.getUserID() + "&";
		// clientId is sent under the name "token".
		url = url + "token=" + clientId + "&";
		url = CommonTask.getGetToken(url, activity);

		HttpTool tool = new HttpTool(activity);
		try {
			return tool.httpget(url);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
}
