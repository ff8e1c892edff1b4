/*
 * Fetches a WeChat user profile for an access token and openid in the background and hands the
 * parsed ModelWxUserInfo, or null, to a listener on the UI thread. doInBackground builds the URL
 * from fields, passes it through CommonTask.getGetToken and fetches it with HttpTool. json then
 * maps the reply field by field.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelWxUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取微信用户实体类
 * 
 */

public class GetWxUserInfoTask extends AsyncTask<String, String, ModelWxUserInfo> {
	private Activity activity;
	private String code;
	private String grant_type;
	private String access_token;
	private String openid;
	private AsyncTaskBackListener<ModelWxUserInfo> listener;
	
	public GetWxUserInfoTask(Activity activity,AsyncTaskBackListener<ModelWxUserInfo> listener,String access_token,String openid) {
		this.activity=activity;
		this.listener=listener;
		this.access_token=access_token;
		this.openid=openid;
	}

	@Override
	protected ModelWxUserInfo doInBackground(String... params) {
		List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();  
		// The base address goes through HttpUrl.server, and each parameter is appended as plain
		// text followed by &, except the last.
		String url =HttpUrl.server("https://api.weixin.qq.com/sns/userinfo")+"?";
		url = url + "access_token=" + access_token + "&";  
		url = url + "openid=" + openid + "&"; 
		url = url + "code=" + code + "&";
		url = url+ "grant_type=" + grant_type;
		url = CommonTask.getGetToken(url, activity);
		HttpTool tool = new HttpTool(activity);
		String str = null;
		try {
			str = tool.httpget(url);
		} catch (Exception e1) {
			// Any exception during the GET gives a null result rather than reaching the caller.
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
	protected void onPostExecute(ModelWxUserInfo result) {
		// onPostExecute runs on the main thread, so the listener may touch views; null results are
		// passed on too.
		if(listener!=null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * All eight keys are read with getString, so a reply missing any one of them, such as one
	 * without unionid, yields null instead of a partial profile.
	 */
	private ModelWxUserInfo json(String josnstring) {
		try {
			JSONObject jsonobj = new JSONObject(josnstring); 
			ModelWxUserInfo item = new ModelWxUserInfo();
			
			item.setCity(jsonobj.getString("city"));
			item.setCountry(jsonobj.getString("country"));
			item.setHeadimgurl(jsonobj.getString("headimgurl"));
			item.setNickname(jsonobj.getString("nickname"));
			item.setOpenid(jsonobj.getString("openid"));
			item.setProvince(jsonobj.getString("province"));
			item.setSex(jsonobj.getString("sex"));
			item.setUnionid(jsonobj.getString("unionid"));
			
			return item;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
