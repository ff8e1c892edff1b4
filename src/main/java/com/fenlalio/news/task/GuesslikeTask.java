/*
 * Fetches the "you might want to read" recommendations for a device in the background and passes
 * the raw response text to a listener on the UI thread without parsing it.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

/**
 * 
 * 你可能想读的
 * 
 */

public class GuesslikeTask extends AsyncTask<String, String, String> {

	private Activity activity;
	private String hardwareDeviceId;
	private String etag;
	private AsyncTaskBackListener<String> listener;
	public GuesslikeTask(Activity activity,AsyncTaskBackListener<String> listener,String hardwareDeviceId,String etag) {
		this.activity=activity;
		this.listener=listener;
		this.hardwareDeviceId=hardwareDeviceId;
		this.etag=etag;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = "";
        url = HttpUrl.getGuessLike();
        
		// Both parameters are appended straight after the base URL, each ending in &, and that
		// string is what getGetToken then receives.
		url = url + "hardwareDeviceId=" + hardwareDeviceId + "&";
		url = url + "etag=" + etag + "&";
		
        url = CommonTask.getGetToken(url, activity);
        
		HttpTool tool = new HttpTool(activity);
		String str = null;
		try {
			str = tool.httpget(url);
		} catch (Exception e1) {
			// A thrown error and a null body both give null, so the listener cannot tell them
			// apart.
			return null;
		} 
		if(str == null){
			//数据请求失败
			return null;
		}else{
			return str;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if(listener!=null){
			listener.onAsyncTaskCallBack(result);
		}
	}
}
