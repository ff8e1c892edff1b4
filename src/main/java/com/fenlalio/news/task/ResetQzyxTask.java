/*
 * Sends a user's job preferences, type, city and salary, and reports the server's code and
 * message. The constructor stores the values; execute() runs doInBackground, which builds the
 * parameter list, passes it through CommonTask.getPostToken and posts it with HttpTool. json()
 * parses the body and onPostExecute delivers the CodeMsg to the listener on the UI thread. The
 * listener gets null when there is no body, an exception occurs or the JSON cannot be parsed.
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
 * 描述： 修改意向
 * 
 */
public class ResetQzyxTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private String userid;
	private String sessionid;
	private String jobtype;
	private String jobcity;
	private String jobsalary;
	private AsyncTaskBackListener<CodeMsg> listener;

	/**
	 * Stores values only; the request is sent once execute() runs.
	 */
	public ResetQzyxTask(Activity mActivity,
			AsyncTaskBackListener<CodeMsg> listener, String userid,
			String sessionid, String jobtype, String jobcity, String jobsalary) {
		this.activity = mActivity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.jobtype = jobtype;
		this.jobcity = jobcity;
		this.jobsalary = jobsalary;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String url = "";

		// The final url is just the value of HttpUrl.resetqzyx() appended to an empty string.
		url += HttpUrl.resetqzyx();

		parameters.add(new BasicNameValuePair("userid", userid));
		parameters.add(new BasicNameValuePair("sessionid", sessionid));
		parameters.add(new BasicNameValuePair("jobtype", jobtype));
		parameters.add(new BasicNameValuePair("jobcity", jobcity));
		parameters.add(new BasicNameValuePair("jobsalary", jobsalary));

		// Signing happens after all five fields are in the list, so any new field must be added
		// above this line.
		List<NameValuePair> endParameters = CommonTask.getPostToken(parameters,
				activity);

		HttpTool httpTool = new HttpTool(activity);
		String responseString;
		try {
			responseString = httpTool.httpPost(url, endParameters);
			// A null body short-circuits to a null result without calling json().
			if (responseString == null)
				return null;
			else
				return json(responseString);
		} catch (Exception e) {
			// Network and parsing exceptions alike end as a null result.
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// Delivered on the UI thread; nothing happens when no listener was given.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * An absent "code" or "msg" leaves that field unset; null comes back only for text that is not
	 * valid JSON.
	 */
	private CodeMsg json(String data) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject object = new JSONObject(data);
			if (object.has("code")) {
				codeMsg.setCode(object.getString("code"));
			}
			if (object.has("msg")) {
				codeMsg.setMsg(object.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}
}
