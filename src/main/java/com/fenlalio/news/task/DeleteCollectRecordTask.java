/*
 * Deletes one saved (collected) job for a user through a GET request and passes the result to a
 * listener. The ids are captured in the constructor. doInBackground builds the query, lets
 * CommonTask.getGetToken rewrite it, and fetches it with HttpTool off the UI thread, then json
 * turns the body into a CodeMsg. onPostExecute delivers that object, or null after a network or
 * parse failure, on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏模块   删除我的收藏
 */
public class DeleteCollectRecordTask  extends AsyncTask<String, String, CodeMsg> {
	
	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String userid;
	private String sessionID;
	private String jobcollectid;
	

	public DeleteCollectRecordTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid, String sessionID, String jobcollectid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.sessionID = sessionID;
		this.jobcollectid = jobcollectid;
	}
	
	
	//必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		String myurl = "";
		myurl += HttpUrl.DeleteCollectRecordUrl();
		
		// Parameters go in the order userid, sessionid, jobcollectid, appended as given; a null id
		// becomes the literal text "null".
		myurl += "userid=" + userid + "&";
		myurl += "sessionid=" + sessionID + "&";
		myurl += "jobcollectid=" + jobcollectid;
		
		
		// The token call comes last because its result is the url actually requested.
		myurl = CommonTask.getGetToken(myurl, activity);
		
		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpget(myurl);
			// An empty reply (null) and a thrown exception are treated the same: the listener
			// receives null.
			if(msgStr == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		
		return json(msgStr);
	}
	
	
	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	
	
	/**
	 * Keys "code" and "msg" are both optional here and stay unset when absent; malformed JSON
	 * gives null.
	 */
	private CodeMsg json(String str) {
		CodeMsg codeMsg = new CodeMsg();
		String code = null;
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			if(jsonObject.has("code")) {
				code = jsonObject.getString("code");
				codeMsg.setCode(code);
			}
			if(jsonObject.has("msg")) {
				codeMsg.setMsg(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}	
		return codeMsg;
	}
}
