/*
 * Posts an empty form to the given URL in the background and hands the raw response body to the
 * listener unparsed, or null when the body is null or any exception occurs.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.http.HttpTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TaskGetTxtFile extends AsyncTask<String, String, String> {
	private Activity activity;
	private AsyncTaskBackListener<String> listener;
	private String url;

	public TaskGetTxtFile(Activity activity, AsyncTaskBackListener<String> listener, String url) {
		this.activity = activity;
		this.listener = listener;
		this.url = url;
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpPost(url, nvps);
			if (json == null) {
				return null;
			} else {
				return json;
			}
		} catch (Exception e) {
			return null;
		}
	}

}
