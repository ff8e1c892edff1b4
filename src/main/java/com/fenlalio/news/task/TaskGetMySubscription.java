/*
 * Downloads the user's subscriptions in the background and mirrors them into the local
 * DBSubscription_my table. doInBackground sends userid with CommonTask's GET token. json reads
 * code and, on success, replaces the table's rows with the parsed list. onPostExecute passes the
 * CodeMsg, or null on failure, to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.json.JsonGetMySubscription;

import java.util.List;

import org.json.JSONObject;

public class TaskGetMySubscription extends AsyncTask<String, String, CodeMsg>{

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;

	private String userid;

	public TaskGetMySubscription(
			Activity activity,
			AsyncTaskBackListener<CodeMsg> listener,
			String userid
			){
		super();
		this.activity = activity;
		this.listener = listener;
		
		this.userid = userid;
	}


	@Override
	protected CodeMsg doInBackground(String... arg0) {
		
		String url = "";
		url = url + HttpUrl.getMySubscription_url();
		
		url = url +"userid="+ this.userid;
		
		url = CommonTask.getGetToken(url,activity);
		
		HttpTool http=new HttpTool(activity);

		String json=null;
		try {
			json = http.httpget(url);

			if (json==null) {
				return null;
			}
			
			return json(json);
		} 
		catch (Exception e){
			return null;
		}
	}
	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener!=null) {
			listener.onAsyncTaskCallBack(result);
		}
         
	}
	
	private CodeMsg json(String json){
		CodeMsg cMsg = new CodeMsg();
		try {
			cMsg.setCode(new JSONObject(json).getString("code"));
			// Any code starting with "1", such as "1" or "100", counts as success; other codes
			// return the CodeMsg without touching the table.
			if (cMsg.getCode().startsWith("1")) {
				List<ModelSubscriber> list = JsonGetMySubscription.json(json);
				DBSubscription_my DBSubscriptionManager = new DBSubscription_my(activity);
				// All rows are deleted before the insert, so the table ends up holding only the
				// server's list.
				DBSubscriptionManager.deleteall();
				DBSubscriptionManager.insertMoreData(list);
			}
		} catch (Exception e) {
			return null;
		}
		return cMsg;
	}
}
