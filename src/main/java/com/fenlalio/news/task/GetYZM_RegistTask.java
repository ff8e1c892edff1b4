/*
 * Requests a registration verification code for a phone number in the background and returns the
 * reply's code field as a CodeMsg. The URL gets optional register and areacode parameters, then
 * mobile, and CommonTask.getGetToken finishes it before HttpTool fetches it. onPostExecute
 * forwards the result, null included.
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
 * 
 * 获取注册验证码
 * 
 */

public class GetYZM_RegistTask extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	private String phone;
	private String register;
	private String areacode;
	private AsyncTaskBackListener<CodeMsg> listener;
	
	public GetYZM_RegistTask(Activity activity,AsyncTaskBackListener<CodeMsg> listener,String phone,String register,String areacode) {
		this.activity=activity;
		this.listener=listener;
		this.phone=phone;
		this.register=register;
		this.areacode=areacode;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();  
		String url =HttpUrl.getYZM_regist_url();
		// register must be non-null, and an empty string leaves it out; areacode may be null or
		// empty to skip it. For example, with register "1", an empty areacode and phone p, the
		// query gains "register=1&mobile=p&" before the token step.
		if(register.length() > 0){  
			url = url + "register=" + register + "&";  
		}
		if(areacode != null && areacode.length() > 0){
			url = url + "areacode=" + areacode + "&"; 
		}
		url = url + "mobile=" + phone + "&";
		url = CommonTask.getGetToken(url, activity);
		HttpTool tool = new HttpTool(activity);
		String str = null;
		try {
			str = tool.httpget(url);
		} catch (Exception e1) {
			// A failed request and an unreadable reply both end as null for the listener.
			return null;
		} 
		if(str == null){
			//数据请求失败
			return null;
		}else{
			return json(str);
		}
	}
	
	@Override
	protected void onPostExecute(CodeMsg result) {
		// A null result is passed on too, so the caller can close its dialog.
		if(listener!=null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * Static, so it needs no task instance. Only code is read, so msg stays unset, and a reply
	 * without a code key gives null.
	 */
	public static CodeMsg json(String string) {
		CodeMsg msg = new CodeMsg();
		try {
			JSONObject jsonobj = new JSONObject(string);
			msg.setCode(jsonobj.getString("code"));
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
