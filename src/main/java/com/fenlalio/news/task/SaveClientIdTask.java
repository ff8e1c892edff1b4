/*
 * Registers a client id for a user in the background: doInBackground builds a GET query from
 * clientId, uid and status, has CommonTask add its token, fetches the reply with HttpTool and
 * parses it into a CodeMsg. onPostExecute then hands that result, or null on any failure, to the
 * listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveClientIdTask extends AsyncTask<String, String, CodeMsg>{
	
	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	
	private String clientId;
	private String uid;
	private String status;
	
	public SaveClientIdTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener,
			String clientId,String uid,String status) {
		super();
		this.activity = activity;
		this.listener = listener;
		
		this.clientId = clientId;
		// An empty uid is sent as "0"; a null uid throws NullPointerException here, when the task
		// is created.
		this.uid = uid.length() == 0 ? "0" : uid;
		this.status = status;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		
		String url = "";
		url = url + HttpUrl.saveClientId_url();
		
		url = url + "clientId="+this.clientId +"&";
		url = url + "uid="+this.uid +"&";
		url = url + "status="+this.status ;
		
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
			// code is required: if it is missing getString throws, and the whole result becomes
			// null; msg is copied only when present.
			cMsg.setCode(new JSONObject(json).getString("code"));
			if (new JSONObject(json).has("msg")) cMsg.setMsg(new JSONObject(json).getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return cMsg;
	}
}
