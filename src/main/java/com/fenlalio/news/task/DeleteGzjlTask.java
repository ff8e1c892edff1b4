/*
 * Deletes one work-experience entry of a user's résumé through a GET request and hands the reply
 * to a listener. The user id, session id and work id come from the constructor. doInBackground
 * appends them to the url from HttpUrl.deletegzjy, passes the result through
 * CommonTask.getGetToken and fetches it with HttpTool on a worker thread. json parses the body
 * into a CodeMsg, which onPostExecute gives the listener on the UI thread, or null after a
 * failure.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历填写模块   删除工作经历信息
 */
public class DeleteGzjlTask  extends AsyncTask<String, String, CodeMsg> {
	
	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String userid;
	private String sessionid;
	private String workid;
	
	public DeleteGzjlTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid, String sessionid, String workid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.workid = workid;
	}
	
	
	//必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		String myurl = "";
		// The query is built by plain concatenation, userid then sessionid then workid, so a null
		// value is sent as "null".
		myurl += HttpUrl.deletegzjy();
		
		//用户id
		myurl += "userid=" + userid + "&";
		
		//sessionID
		myurl += "sessionid=" + sessionid + "&";
		
		
		//工作经历id
		myurl += "workid=" + workid;
		
		// Token handling must follow the last append; whatever it returns is the url that httpget
		// receives.
		myurl = CommonTask.getGetToken(myurl, activity);
		
		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpget(myurl);
			// The listener gets null both when httpget returns no body and when it throws.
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
	 * A reply lacking "code" or "msg" still yields a CodeMsg with that field unset; unparsable
	 * text returns null.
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
