/*
 * Sends a GET request with a news id, uid, type and session id, and passes the reply to a
 * listener. When the reply code starts with "10000", it also records the news id through
 * CachePublishGoodandBad. doInBackground builds and tokenizes the query and fetches it on a worker
 * thread. json parses the reply and does the caching, and onPostExecute hands the CodeMsg, or
 * null, to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CachePublishGoodandBad;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DoUpDownTask extends AsyncTask<String, String, CodeMsg> {

	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String newsId;
	private String uid;
	private String type;
	
	private String sessionID;

	public DoUpDownTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener,
			String newsId, String uid, String type, String sessionID) {
		this.activity = activity;
		this.listener = listener;
		this.newsId = newsId;
		this.uid = uid;
		this.type = type;
		this.sessionID = sessionID;
	}
	
	

	// 必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		String myurl = "";
		myurl += HttpUrl.getdoUpDownUrl();

		myurl += "newsId=" + newsId + "&";
		myurl += "uid=" + uid + "&";
		myurl += "type=" + type + "&";
		// The session goes under the key "sessionID", unlike the lower-case "sessionid" used by
		// the delete tasks.
		myurl += "sessionID=" + sessionID;

		// Run last; its return value is the url that httpget receives.
		myurl = CommonTask.getGetToken(myurl, activity);

		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpget(myurl);
			if (msgStr == null) {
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
	
	
	
	private CodeMsg json(String str) {
		CodeMsg codeMsg = new CodeMsg();
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(str);
			// Here "code" is required: a reply without it throws, and the method returns null,
			// while "msg" stays optional.
			String code = jsonObject.getString("code");
			if(jsonObject.has("msg"))
				codeMsg.setMsg(jsonObject.getString("msg"));
			codeMsg.setCode(code);
			// This is a prefix match, so "100001" caches the id while "1000" or "20000" does not;
			// the activity is the context for the save.
			if(code.startsWith("10000")) {
				CachePublishGoodandBad.savepublishid(activity, newsId);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return codeMsg;
	}

}
