/*
 * Submits user feedback with optional attachments in the background. doInBackground puts the
 * suggestion, contact, uid and device details into one pair list, applies CommonTask's POST token
 * to it, lists the attachment paths as filename1, filename2 and so on, and uploads both through
 * HttpTool.uploadPicture. The reply becomes a CodeMsg that onPostExecute passes to the listener.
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

public class SuggestTask extends AsyncTask<String, String, CodeMsg>{
	
	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	
	private String userid;
	private String suggest;
	private String contact;
	private String equipid;
	private String sysversion;
	private String equiptype;
	private String resolution;
	private String clientVersion;
	private String networkType;
	/**
	 * Local paths of files to attach; must not be null, since doInBackground reads its size
	 * outside the try block. An empty list sends no file parts.
	 */
	private List<String> filepathList;

	public SuggestTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String userid,
			String suggest,String contact,String equipid,String sysversion,String equiptype,String resolution,String clientVersion,String networkType,List<String> filepathList) {
		super();
		this.activity = activity;
		this.listener = listener;
		
		this.userid = userid;
		this.suggest = suggest;
		this.contact = contact;
		this.equipid = equipid;
		this.sysversion = sysversion;
		this.equiptype = equiptype;
		this.resolution = resolution;
		this.clientVersion = clientVersion;
		this.networkType = networkType;
		this.filepathList = filepathList;
		
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("suggest", this.suggest));
		list.add(new BasicNameValuePair("contact", this.contact));
		list.add(new BasicNameValuePair("uid", this.userid));
		list.add(new BasicNameValuePair("equiptype", this.equiptype));
		list.add(new BasicNameValuePair("sysversion", this.sysversion));
		list.add(new BasicNameValuePair("equipid", this.equipid));
		list.add(new BasicNameValuePair("resolution", this.resolution));
		list.add(new BasicNameValuePair("clientVersion", this.clientVersion));
		list.add(new BasicNameValuePair("networkType", this.networkType));
		
		// The token step runs before the file list exists, so only these nine text pairs are
		// passed to getPostToken.
		list = CommonTask.getPostToken(list,activity);
		
		List<NameValuePair> filepathList = new ArrayList<NameValuePair>();
		for (int i = 0; i < this.filepathList.size(); i++) {
			filepathList.add(new BasicNameValuePair("filename"+(i+1), this.filepathList.get(i)));
		}
		
		HttpTool http=new HttpTool(activity);

		String json=null;
		try {
			json = http.uploadPicture(filepathList,list,HttpUrl.suggest_url());
			
			if (json==null) {
				return null;
			}
			
			return json(json);
		} 
		catch (Exception e){
			// A null body or any exception during upload or parsing gives the listener null.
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
			// Only code is read; any msg in the reply is dropped, and a reply without code yields
			// null for the listener.
			cMsg.setCode(new JSONObject(json).getString("code"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return cMsg;
	}
}
