/*
 * Exchanges a WeChat authorization code for an access token on a background thread and delivers
 * the parsed ModelWxAccessToken to a listener on the UI thread. doInBackground builds the query
 * from the constructor's fields, passes it through CommonTask.getGetToken and fetches it with
 * HttpTool. json maps the reply, and any failure along that path yields null, which onPostExecute
 * still forwards.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelWxAccessToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 微信的access token
 * 
 */

public class GetWxAccessTokenTask extends AsyncTask<String, String, ModelWxAccessToken> {
	private Activity activity;
	private String appid;
	private String secret;
	private String code;
	private String grant_type;
	private AsyncTaskBackListener<ModelWxAccessToken> listener;
	
	public GetWxAccessTokenTask(Activity activity,AsyncTaskBackListener<ModelWxAccessToken> listener,String appid,String secret,String code,String grant_type) {
		this.activity=activity;
		this.listener=listener;
		this.appid=appid;
		this.secret=secret;
		this.code=code;
		this.grant_type=grant_type;
	}

	@Override
	protected ModelWxAccessToken doInBackground(String... params) {
		List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();  
		// The base address goes through HttpUrl.server before the query is appended, and each
		// value is concatenated exactly as given.
		String url =HttpUrl.server("https://api.weixin.qq.com/sns/oauth2/access_token")+"?";
		url = url + "appid=" + appid + "&";  
		url = url + "secret=" + secret + "&"; 
		url = url + "code=" + code + "&";
		url = url+ "grant_type=" + grant_type;
		// getGetToken receives the complete query, and its return value replaces url as the
		// address actually fetched.
		url = CommonTask.getGetToken(url, activity);
		HttpTool tool = new HttpTool(activity);
		String str = null;
		try {
			str = tool.httpget(url);
		} catch (Exception e1) {
			// An exception from the request is turned into a null result instead of reaching the
			// caller.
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
	protected void onPostExecute(ModelWxAccessToken result) {
		if(listener!=null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * All five keys are required: one missing key throws JSONException and the whole result
	 * becomes null.
	 */
	private ModelWxAccessToken json(String josnstring) {
		try {
			JSONObject jsonobj = new JSONObject(josnstring); 
			ModelWxAccessToken item = new ModelWxAccessToken();
			
			item.setAccess_token(jsonobj.getString("access_token"));
			item.setExpires_in(jsonobj.getString("expires_in"));
			item.setOpenid(jsonobj.getString("openid"));
			item.setRefresh_token(jsonobj.getString("refresh_token"));
			item.setScope(jsonobj.getString("scope"));
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
