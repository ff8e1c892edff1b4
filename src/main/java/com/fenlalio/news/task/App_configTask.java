/*
 * Fetches app configuration by posting an empty parameter list to the config URL. The reply is
 * parsed with JsonAppConfing, and the raw text is cached through CacheAppConfig only when parsing
 * yields a non-empty map. The map, or null, goes to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheAppConfig;
import com.fenlalio.news.task.json.JsonAppConfing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 *@ClassName: App_configTask
 */
public class App_configTask extends AsyncTask<String, String, Map> {

	private Activity activity;
	private AsyncTaskBackListener<Map> listener;

	public App_configTask(Activity activity, AsyncTaskBackListener<Map> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected Map doInBackground(String... strparams) {

		Map hmap = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		HttpTool ht = new HttpTool(activity);
		try {
			String str = ht.httpPost(HttpUrl.app_config_url(), list);
			if (str == null) {
				hmap = null;
			} else {
				hmap = JsonAppConfing.json(str);
				// A null or empty map is not cached, so any earlier cached config stays in place.
				if (hmap != null && hmap.size() > 0) {
					CacheAppConfig.saveData(activity, str);
				}
			}
		} catch (Exception e) {
			// Any exception, including from parsing or caching, turns into a null result for the
			// listener.
			hmap = null;
		}
		return hmap;
	}

	@Override
	protected void onPostExecute(Map result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
}
