/*
 * Verifies an SMS code for the logged-in user. doInBackground appends the query fields to the base
 * URL and then the shared token fields. It calls HttpTool.httpget and converts the reply into a
 * CodeMsg, which onPostExecute passes to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckValidateCodeTask extends AsyncTask<String, String, CodeMsg>{
	private AsyncTaskBackListener<CodeMsg> listener;
	private Activity activity;
	/**
	 * The values are concatenated into the URL as given, with no encoding in this class.
	 */
	private String sessionid,phonenum,yzm,areacode;
	public CheckValidateCodeTask(Activity activity,AsyncTaskBackListener<CodeMsg> listener,
			String phonenum,String yzm,String areacode,String sessionid){
		this.activity = activity;
		this.listener = listener;
		this.phonenum = phonenum;
		this.yzm = yzm;
		this.areacode=areacode;
		this.sessionid = sessionid;
	}
	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
		HttpTool tool = new HttpTool(activity);
		String urls = HttpUrl.checkValidateNew_url();
		// Field order is userid, sessionid, mobile, optional areacode, then validateCode, for
		// example "userid=u&sessionid=s&mobile=m&validateCode=c".
		urls = urls+"userid="+CNApplication.getUserID()+"&";
		urls = urls+"sessionid="+this.sessionid+"&";
		urls = urls+"mobile="+this.phonenum+"&";
		// areacode is left out entirely when it is null or empty.
		if(areacode!=null&&areacode.length() > 0)
		{
			urls = urls+"areacode="+areacode+"&";
		}
		urls = urls+"validateCode="+this.yzm;
		// validateCode has no trailing "&", so getGetToken adds one before appending its fields.
		urls = CommonTask.getGetToken(urls, this.activity);
		try {
			String result = tool.httpget(urls);
			if(result == null){
				return null;
			}
			// Null comes back only for a null body or an exception. A non-JSON body still yields
			// an empty CodeMsg.
			return json(result);
		}catch (Exception e){
			return null;
		}
		
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * Never returns null. Missing keys, or a parse failure, leave code and msg unset on the
	 * returned object.
	 */
	public CodeMsg json(String response) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			if(new JSONObject(response).has("code")){
				codeMsg.setCode(new JSONObject(response).getString("code"));
			}
			if(new JSONObject(response).has("msg")){
				codeMsg.setMsg(new JSONObject(response).getString("msg"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return codeMsg;
	}
}
