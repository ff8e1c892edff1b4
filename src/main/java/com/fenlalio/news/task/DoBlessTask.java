/*
 * Sends a GET request carrying a news id, a uid and a device number, and reports the reply to a
 * listener. doInBackground builds the query, runs it through CommonTask.getGetToken and fetches it
 * with HttpTool on a worker thread. Parsing is left to JsonDobless.json, and onPostExecute
 * delivers the result, or null when the request fails, on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.json.JsonDobless;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DoBlessTask extends AsyncTask<String, String, CodeMsg> {

	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String newsId;
	private String uid;
	private String deviceNumber;

	public DoBlessTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener,
			String newsId, String uid, String deviceNumber) {
		this.activity = activity;
		this.listener = listener;
		this.newsId = newsId;
		this.uid = uid;
		this.deviceNumber = deviceNumber;
	}
	
	

	// 必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		String myurl = "";
		myurl += HttpUrl.getdoblessUrl();

		// Parameters are concatenated as given in the order newsId, uid, deviceNumber; a null
		// value is sent as "null".
		myurl += "newsId=" + newsId + "&";
		myurl += "uid=" + uid + "&";
		myurl += "deviceNumber=" + deviceNumber;

		// The returned url replaces the built one, so every parameter must already be appended.
		myurl = CommonTask.getGetToken(myurl, activity);

		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpget(myurl);
			// No body or any exception means null reaches the listener, and JsonDobless is not
			// called.
			if (msgStr == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		return JsonDobless.json(msgStr);
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	
	
}
