/*
 * Submits the basic section of a résumé as a POST form and hands the server's reply to a listener.
 * The constructor captures the user and session ids plus twelve profile values. doInBackground
 * turns them into name/value pairs, passes the list through CommonTask.getPostToken and posts it
 * with HttpTool to the url from HttpUrl.fillResumeBasicinfoTask on a worker thread. json reduces
 * the reply to a CodeMsg that onPostExecute delivers on the UI thread. Any network failure or
 * unparsable reply reaches the listener as null.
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
 * 简历填写模块  基本信息
 */
public class FillResumeBasicinfoTask extends AsyncTask<String, String, CodeMsg> {
	
	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String userid;
	private String sessionid;
	private String username;
	private String sex;
	private String birthyear;
	private String birthmonth;
	private String workyears;
	private String email;
	private String introduce;
	private String jobtype;
	private String jobcity;
	private String jobsalary;
	private String mobile;
	private String filename;
	
	/**
	 * Every argument is stored as given; nothing is validated or trimmed here.
	 */
	public FillResumeBasicinfoTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid, String sessionid, String username, String sex, String birthyear, 
			String birthmonth, String workyears, String email, String introduce, String jobtype, String jobcity, String jobsalary, String mobile, String filename) {
		this.activity = activity;
		this.listener = listener;
		
		this.userid = userid;
		this.sessionid = sessionid;
		this.username = username;
		this.sex = sex;
		this.birthyear = birthyear;
		this.birthmonth = birthmonth;
		this.workyears = workyears;
		this.email = email;
		this.introduce = introduce;
		this.jobtype = jobtype;
		this.jobcity = jobcity;
		this.jobsalary = jobsalary;
		this.mobile = mobile;
		this.filename = filename;
	}
	
	
	//必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		// Fourteen pairs are added in a fixed order. sex, birthyear and birthmonth are appended
		// with +"", which turns a null into the text "null". The other values go into
		// BasicNameValuePair unchanged.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		String url = "";
		
		//完善我的简历
		url = HttpUrl.fillResumeBasicinfoTask();
		
		//用户ID
		pairs.add(new BasicNameValuePair("userid", userid));
		//sessionid
		pairs.add(new BasicNameValuePair("sessionid", sessionid));
		//真实姓名
		pairs.add(new BasicNameValuePair("username", username));
		//性别
		pairs.add(new BasicNameValuePair("sex", sex+""));
		//出生年
		pairs.add(new BasicNameValuePair("birthyear", birthyear+""));
		//出生月
		pairs.add(new BasicNameValuePair("birthmonth", birthmonth+""));
		//工作年限
		pairs.add(new BasicNameValuePair("workyears", workyears));
		//电子邮箱
		pairs.add(new BasicNameValuePair("email", email));
		//自我介绍
		pairs.add(new BasicNameValuePair("introduce", introduce));
		//期望工作
		pairs.add(new BasicNameValuePair("jobtype", jobtype));
		//期望城市
		pairs.add(new BasicNameValuePair("jobcity", jobcity));
		//期望薪资
		pairs.add(new BasicNameValuePair("jobsalary", jobsalary));
		//手机号
		pairs.add(new BasicNameValuePair("mobile", mobile));
		//文件名
		pairs.add(new BasicNameValuePair("filename", filename));

		// The token step is called only after all pairs are added, so it receives the complete
		// form; its result replaces the list that is posted.
		pairs = CommonTask.getPostToken(pairs, activity);
		HttpTool httpTool = new HttpTool(activity);
		
		String msgStr = null;
		try {
			msgStr = httpTool.httpPost(url, pairs);
			// A null body or any exception from httpPost ends as null for the listener, and json
			// is skipped.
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
		// With no listener set, the result is discarded.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	
	/**
	 * "code" and "msg" are each optional and stay unset when missing; only a body that fails to
	 * parse as a JSON object returns null.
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
