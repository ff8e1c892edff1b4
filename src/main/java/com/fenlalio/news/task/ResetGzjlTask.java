/*
 * Submits an edited work-history entry and reports the server's code and message. The constructor
 * only stores the fields; execute() runs doInBackground, which builds the parameter list, passes
 * it through CommonTask.getPostToken, posts it with HttpTool and parses the body in json().
 * onPostExecute then gives the CodeMsg to the listener on the UI thread. The listener receives
 * null for a null response, any exception or malformed JSON.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 修改工作经历
 * 
 */
public class ResetGzjlTask extends AsyncTask<String, String, CodeMsg> {

	/**
	 * Used both for the token step and to build HttpTool, so it must be a live context when the
	 * task runs.
	 */
	private Activity activity;
	private String userid;
	private String sessionid;
	private String workid;
	private String position;
	private String intr;
	private String corpname;
	private String workstartyear;
	private String workendyear;
	private String salary;
	private AsyncTaskBackListener<CodeMsg> listener;

	/**
	 * Only stores values; nothing is sent until execute() is called.
	 */
	public ResetGzjlTask(Activity mActivity,
			AsyncTaskBackListener<CodeMsg> listener, String userid,
			String sessionid, String workid, String position, String intr,
			String corpname, String workstartyear, String workendyear,
			String salary) {
		this.activity = mActivity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.workid = workid;
		this.position = position;
		this.intr = intr;
		this.corpname = corpname;
		this.workstartyear = workstartyear;
		this.workendyear = workendyear;
		this.salary = salary;
	}

	/**
	 * Runs off the UI thread, so it touches no views and only returns a result.
	 */
	@Override
	protected CodeMsg doInBackground(String... params) {

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String url = HttpUrl.resetgzjy();

		parameters.add(new BasicNameValuePair("userid", userid));
		parameters.add(new BasicNameValuePair("sessionid", sessionid));
		parameters.add(new BasicNameValuePair("workid", workid));
		parameters.add(new BasicNameValuePair("position", position));
		parameters.add(new BasicNameValuePair("intr", intr));
		parameters.add(new BasicNameValuePair("corpname", corpname));
		parameters.add(new BasicNameValuePair("workstartyear", workstartyear));
		parameters.add(new BasicNameValuePair("workendyear", workendyear));
		parameters.add(new BasicNameValuePair("salary", salary));

		// New fields belong above this call so they are part of what getPostToken receives and
		// what is posted.
		List<NameValuePair> endParameters = CommonTask.getPostToken(parameters,
				activity);

		HttpTool httpTool = new HttpTool(activity);
		String responseString;
		try {
			responseString = httpTool.httpPost(url, endParameters);
			// A null body and a thrown exception both reach the listener as null, so callers
			// cannot tell them apart.
			if (responseString == null)
				return null;
			else
				return json(responseString);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// Delivered on the UI thread; the listener is skipped only when it is null.
		if (listener != null)
			listener.onAsyncTaskCallBack(result);
	}

	/**
	 * Unlike a strict parse, an absent "code" or "msg" just leaves that field unset; only
	 * unparsable text gives null.
	 */
	private CodeMsg json(String data) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject object = new JSONObject(data);
			if (object.has("code"))
				codeMsg.setCode(object.getString("code"));
			if (object.has("msg"))
				codeMsg.setMsg(object.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}
}
