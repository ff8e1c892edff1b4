/*
 * Fetches the launch-page ad as raw text on a background thread and hands it to a listener on the
 * UI thread. doInBackground appends the caller's etag to the ad url, signs it with
 * CommonTask.getGetToken and returns the body, or null, which onPostExecute then forwards.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

/**
 * 获取启动页广告
 */
public class NewGetAdTaskThread extends AsyncTask<String, String, String> {

	private Activity activity;
	private String etag;
	private AsyncTaskBackListener<String> listener;

	public NewGetAdTaskThread(Activity activity, AsyncTaskBackListener<String> listener, String etag) {
		this.activity = activity;
		this.listener = listener;
		this.etag = etag;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = HttpUrl.Getnewad_url();
		url = url + "&etag=" + etag + "&";
		url = CommonTask.getGetToken(url, activity);

		HttpTool tool = new HttpTool(activity);
		try {
			return tool.httpget(url);
		} catch (Exception e) {
			// Any failure becomes null here, so onPostExecute still runs and the listener is still
			// called.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The raw text goes to the listener, null when the request failed.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
}
