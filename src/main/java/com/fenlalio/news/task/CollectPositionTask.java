/*
 * Marks a job as collected for a user with a signed GET request. It returns the raw reply body, or
 * null on failure, to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

public class CollectPositionTask extends AsyncTask<String, String, String>{


	private Activity activity;
	private AsyncTaskBackListener<String> listener;
	private String userid,sessionid,jobid;

	public CollectPositionTask(Activity activity, AsyncTaskBackListener<String> listener,
							   String userid,String sessionid,String jobid){

		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.jobid = jobid;
	}

	@Override
	protected String doInBackground(String... params) {

		String urls = "";
		urls = HttpUrl.getCollectPosition();
		// The query is userid, sessionid, then jobid, and the values are concatenated without
		// encoding.
		urls = urls+"userid="+userid+"&";
		urls = urls+"sessionid="+sessionid+"&";
		urls = urls+"jobid="+jobid;

		// jobid has no trailing "&", so getGetToken inserts one before the token fields.
		String sUrl = CommonTask.getGetToken(urls,activity);
		HttpTool tool = new HttpTool(activity);
		try {
			String result = tool.httpget(sUrl);
			if(result == null){
				return null;
			}
			return result;
		}catch (Exception e){
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}


}
