/*
 * Fetches a subscription list for a user, keyed by userid and minid, as an AsyncTask. The body is
 * parsed with JsonGetNewsSubscriptionList and cached raw in CacheFragment_Sub. onPostExecute
 * passes the parsed list, or null, to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheFragment_Sub;
import com.fenlalio.news.model.ModelSubList;
import com.fenlalio.news.task.json.JsonGetNewsSubscriptionList;

/**
 * 获取 点击图片 自动获取的订阅列表
 *
 *
 */
public class GetNewsSubscriptionListTask extends
		AsyncTask<String, String, ModelSubList> {
	private String userid;
	private String minid;
	private Activity activity;
	private AsyncTaskBackListener<ModelSubList> listener;

	public GetNewsSubscriptionListTask(Activity activity,
			AsyncTaskBackListener<ModelSubList> listener, String userid,
									   String minid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.minid = minid;
	}

	@Override
	protected ModelSubList doInBackground(String... arg0) {
		String url;
		url = HttpUrl.getNewsSubscriptionListUrl();
		url = url + "userid=" + userid + "&";
		// Parameters are concatenated without encoding, and the base URL must already end with its
		// separator.
		url = url + "minid=" + minid;
		url = CommonTask.getGetToken(url, activity);

		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			if(json == null){
				return null;
			}
			ModelSubList modelSubList = JsonGetNewsSubscriptionList.json(json);
			if(modelSubList!=null){				
				// The raw JSON text is cached, not the model, and only after a non-null parse, so
				// an unparseable body never overwrites the cache.
				CacheFragment_Sub.saveData(activity,json);
			}
			return modelSubList;
		} catch (Exception e) {
		}
		// Reached when the request, parsing or caching throws, and the listener then receives
		// null.
		return null;
	}

	@Override
	protected void onPostExecute(ModelSubList modeSubList) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(modeSubList);
		}
	}


}
