/*
 * Posts an empty parameter list to the job data URL and builds a CodeMsg holding only "code". The
 * raw reply is cached through CacheJob when that code starts with "1", and the result, or null,
 * goes to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJobDataTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;

	public GetJobDataTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected CodeMsg doInBackground(String... strparams) {

		CodeMsg msg = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		HttpTool ht = new HttpTool(activity);
		try {
			String str = ht.httpPost(HttpUrl.getjobData_url(), list);
			if (str != null) {
				// msg stays null when the response is null or any exception is thrown.
				msg = json(str);
			}
		} catch (Exception e) {

		}
		return msg;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	private CodeMsg json(String str) {
		CodeMsg m = new CodeMsg();
		try {
			m.setCode(new JSONObject(str).getString("code"));
			// A prefix test: "10000" and "1" both cache the reply, "20001" does not.
			if (m.getCode().startsWith("1")) {
			CacheJob.saveData(activity, str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing "code" key yields null instead of a CodeMsg with no code.
			m = null;
		}
		return m;
	}
}
