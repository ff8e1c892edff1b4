/*
 * Asks the server for version information and returns the raw reply to the listener. The query
 * carries type=android and the value of the UMENG_CHANNEL manifest meta-data. Unlike the other GET
 * tasks here, it adds no CommonTask token fields.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

public class CheckVersionTask extends AsyncTask<String, String, String>{
	private AsyncTaskBackListener<String> listener;
	private Activity activity;
	public CheckVersionTask(Activity activity,AsyncTaskBackListener<String> listener){
		this.activity = activity;
		this.listener = listener;
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		HttpTool tool = new HttpTool(activity);

		String urls = HttpUrl.checkVersion_url();
		urls += "type="+"android"+"&";
		// When the meta-data key is absent, the request ends in "source=" with an empty value.
		Object source = CNApplication.getAppMetaData(activity, "UMENG_CHANNEL");
		String saourceUrls = "";
		if(source != null){
			saourceUrls = urls + "source=" + source;
		}else {
			saourceUrls = urls + "source=";
		}
		Log.d("CheckVersionTask",saourceUrls);
		try {
			// The body is returned unparsed. Null means either no body or an exception.
			String result = tool.httpget(saourceUrls);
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
