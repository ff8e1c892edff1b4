/*
 * Posts an edited education record for a user and hands back the server's code and message. The
 * constructor stores eleven values; execute() runs doInBackground, which lists them, signs them
 * through CommonTask.getPostToken and posts them with HttpTool to HttpUrl.resetjyjl(). json()
 * turns the body into a CodeMsg and onPostExecute delivers it to the listener on the UI thread. A
 * null body, any exception or malformed JSON yields null.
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
 * 描述： 修改教育经历
 * 
 */
public class ResetJyjlTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private String userid;
	private String sessionid;
	private String eduid;
	private String unid;
	private String unname;
	private String prof;
	private String edustartyear;
	private String eduendyear;
	private String edu;
	private String profcode;
	private AsyncTaskBackListener<CodeMsg> listener;

	/**
	 * Nothing is sent here; the caller must call execute() afterwards.
	 */
	public ResetJyjlTask(Activity mActivity,
			AsyncTaskBackListener<CodeMsg> listener, String userid,
			String sessionid, String eduid, String unid, String unname,
			String prof, String edustartyear, String eduendyear, String edu,
			String profcode) {
		this.activity = mActivity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.eduid = eduid;
		this.unid = unid;
		this.unname = unname;
		this.prof = prof;
		this.edustartyear = edustartyear;
		this.eduendyear = eduendyear;
		this.edu = edu;
		this.profcode = profcode;
	}

	/**
	 * Executed on a worker thread; the network call blocks here until HttpTool returns.
	 */
	@Override
	protected CodeMsg doInBackground(String... params) {

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String url = HttpUrl.resetjyjl();

		parameters.add(new BasicNameValuePair("userid", userid));
		parameters.add(new BasicNameValuePair("sessionid", sessionid));
		parameters.add(new BasicNameValuePair("eduid", eduid));
		parameters.add(new BasicNameValuePair("unid", unid));
		parameters.add(new BasicNameValuePair("unname", unname));
		parameters.add(new BasicNameValuePair("prof", prof));
		parameters.add(new BasicNameValuePair("edustartyear", edustartyear));
		parameters.add(new BasicNameValuePair("eduendyear", eduendyear));
		parameters.add(new BasicNameValuePair("edu", edu));
		// Every parameter is added before signing; a new field added below getPostToken would not
		// be part of its input.
		parameters.add(new BasicNameValuePair("profcode", profcode));

		// The list posted is the one returned by getPostToken, not necessarily the one built
		// above.
		List<NameValuePair> endParameters = CommonTask.getPostToken(parameters,
				activity);

		HttpTool httpTool = new HttpTool(activity);
		String responseString;
		try {
			responseString = httpTool.httpPost(url, endParameters);
			// A null response ends the task with a null result before any parsing.
			if (responseString == null)
				return null;
			else
				return json(responseString);
		} catch (Exception e) {
			// Any exception from posting or parsing is swallowed and becomes null.
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// Called on the UI thread; a null listener simply drops the result.
		if (listener != null)
			listener.onAsyncTaskCallBack(result);
	}

	/**
	 * "code" and "msg" are each optional; only text that is not a JSON object makes this return
	 * null.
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
