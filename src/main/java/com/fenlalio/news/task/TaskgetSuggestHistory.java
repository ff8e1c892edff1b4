/*
 * Fetches the list from the suggest-history endpoint with a single GET and delivers what
 * JsonGetSuggestHistory builds from the body to the listener; a null body or any exception
 * delivers null instead.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelSuggestHis;
import com.fenlalio.news.task.json.JsonGetSuggestHistory;

import java.util.List;

public class TaskgetSuggestHistory extends AsyncTask<String, String, List<ModelSuggestHis>> {
	private Activity activity;
	private AsyncTaskBackListener<List<ModelSuggestHis>> listener;
	private String userid;
	private String equipid;
	private String maxid;
	private String minid;

	public TaskgetSuggestHistory(Activity activity, AsyncTaskBackListener<List<ModelSuggestHis>> listener, String userid, String equipid, String maxid, String minid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.equipid = equipid;
		this.maxid = maxid;
		this.minid = minid;
	}

	@Override
	protected void onPostExecute(List<ModelSuggestHis> result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	@Override
	protected List<ModelSuggestHis> doInBackground(String... params) {
		// equipid, userid, maxid and minid are always sent, in that order, appended directly to
		// the base URL with no '?' added here; the finished URL is then rewritten by
		// CommonTask.getGetToken.
		String url = "" + HttpUrl.getSuggestHistoryUrl();
		url = url + "equipid=" + equipid + "&";
		url = url + "userid=" + userid + "&";
		url = url + "maxid=" + maxid + "&";
		url = url + "minid=" + minid;
		url = CommonTask.getGetToken(url, activity);
		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			if (json == null) {
				return null;
			} else {
				// Exceptions thrown by JsonGetSuggestHistory are caught by the surrounding catch,
				// so they also reach the listener as null.
				return JsonGetSuggestHistory.json(json);
			}
		} catch (Exception e) {
			return null;
		}
	}

}
