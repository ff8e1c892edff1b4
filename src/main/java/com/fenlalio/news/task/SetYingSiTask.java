/*
 * Sends a user's secret setting to the server in the background as a GET request with userid,
 * sessionid and secret plus CommonTask's token, and passes the raw response body to the listener
 * without parsing it.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

public class SetYingSiTask extends AsyncTask<String, String, String>{

	private Activity activity;
	private AsyncTaskBackListener<String> listener;

	private String userid;
	private String sessionid;
	private String secret;

	public SetYingSiTask(
			Activity activity,
			AsyncTaskBackListener<String> listener, 
			String userid,
			String sessionid,
			String secret
			){
		super();
		this.activity = activity;
		this.listener = listener;

		this.userid = userid;
		this.sessionid = sessionid;
		this.secret = secret;
	}


	@Override
	protected String doInBackground(String... arg0) {
		
		String url = "";
		url = url + HttpUrl.SetYingSi_url();
		
		url = url +"userid="+ this.userid +"&";
		url = url +"sessionid="+ this.sessionid +"&";
		url = url +"secret="+ this.secret;
	
		url = CommonTask.getGetToken(url,activity);
		
		HttpTool http=new HttpTool(activity);

		String json=null;
		try {
			json = http.httpget(url);
		} 
		catch (Exception e){
			return null;
		}

		if (json==null) {
			return null;
		}
		
		return json;
	}
	@Override
	protected void onPostExecute(String result) {
		if (listener!=null) {
			listener.onAsyncTaskCallBack(result);
		}
         
	}
	
}
