/*
 * Publishes a user post in the background as a multipart upload. doInBackground gathers the text
 * fields into one pair list, passes that list through CommonTask's POST token step, turns the file
 * paths into a second list, and hands both to HttpTool.uploadPicture. The reply is reduced to a
 * CodeMsg, and onPostExecute gives it, or null on any failure, to the listener.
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

public class SendInfoTask extends AsyncTask<String, String, CodeMsg>{
	
	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	
	private String userid;
	private String url;
	private String title;
	private List<String> filepathList;
	private String content;
	/**
	 * Starts as "0", but the constructor always overwrites it with its argument, even null.
	 */
	private String isAnonymous = "0";
	private String mobile;
	private String city;
	private String position;
	private String longitude;
	private String latitude;
	private String sessionID;

	public SendInfoTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid,
			String url,String title,List<String> filepathList,String content,String isAnonymous,String mobile,String city,String position,String longitude,String latitude,String sessionID) {
		super();
		this.activity = activity;
		this.listener = listener;
		
		this.userid = userid;
		this.url = url;
		this.title = title;
		this.filepathList = filepathList;
		this.content = content;
		this.isAnonymous = isAnonymous;
		this.mobile = mobile;
		this.city = city;
		this.position = position;
		this.longitude = longitude;
		this.latitude = latitude;
		this.sessionID = sessionID;
		
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("userid", this.userid));
		// pub_type: 1 URL; 2 视频和图片; 3 文字
		String pub_type = this.url.length()>0?"1":this.filepathList.size()>0?"2":"3";
		list.add(new BasicNameValuePair("pub_type", pub_type));
		list.add(new BasicNameValuePair("url", this.url));
		list.add(new BasicNameValuePair("title", this.title));
		
		// File parts are numbered from 1: three paths become filename1, filename2 and filename3.
		// They stay out of list, so getPostToken below only sees the text fields.
		List<NameValuePair> filepathList = new ArrayList<NameValuePair>();
		for (int i = 0; i < this.filepathList.size(); i++) {
			filepathList.add(new BasicNameValuePair("filename"+(i+1), this.filepathList.get(i)));
		}
		
		list.add(new BasicNameValuePair("content", this.content));
		list.add(new BasicNameValuePair("isAnonymous",this.isAnonymous));
		list.add(new BasicNameValuePair("mobile", this.mobile));
		list.add(new BasicNameValuePair("city", this.city));
		list.add(new BasicNameValuePair("position", this.position));
		list.add(new BasicNameValuePair("longitude", this.longitude));
		list.add(new BasicNameValuePair("latitude", this.latitude));
		list = CommonTask.getPostToken(list,activity);
		
		HttpTool http=new HttpTool(activity);

		String json=null;
		try {
			json = http.uploadPicture(filepathList,list,HttpUrl.sendInfo_url());
			
			if (json==null) {
				return null;
			}
			
			return json(json);
		} 
		catch (Exception e){
			return null;
		}
	}
	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener!=null) {
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	private CodeMsg json(String json){
		CodeMsg cMsg = new CodeMsg();
		try {
			if(new JSONObject(json).has("code"))cMsg.setCode(new JSONObject(json).getString("code"));
			if (new JSONObject(json).has("msg")) cMsg.setMsg(new JSONObject(json).getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return cMsg;
	}
	
}
