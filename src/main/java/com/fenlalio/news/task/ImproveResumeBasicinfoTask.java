/*
 * Submits the basic fields of a résumé (job, work history, salary, education and up to three
 * certificates) as a form POST in the background and reports the server's code and msg back as a
 * CodeMsg. The constructor only stores the nineteen values. doInBackground turns them into
 * name-value pairs, lets CommonTask.getPostToken return the list to send, and posts it with
 * HttpTool; json then reads the reply. onPostExecute forwards the result to the listener on the UI
 * thread, including null when the request or the parsing failed.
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
 * 
 * 简历-修改基本信息
 * 
 */

public class ImproveResumeBasicinfoTask extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	/**
	 * userid and sessionid are sent as the first two form fields, ahead of the résumé values.
	 */
	private String userid;
	private String sessionid;
	private String position;
	private String jobtypeid;
	private String intr;
	private String corpname;
	private String workstartyear;
	private String workendyear;
	private String salary;
	private String unid;
	private String unname;
	private String prof;
	private String profcode;
	private String edu;
	private String edustartyear;
	private String eduendyear;
	private String cert1;
	private String cert2;
	private String cert3;
	
	private AsyncTaskBackListener<CodeMsg> listener;
	
	/**
	 * Arguments are stored in the same order they are later added to the form, so the two lists
	 * can be checked against each other line by line.
	 */
	public ImproveResumeBasicinfoTask(Activity activity,AsyncTaskBackListener<CodeMsg> listener,String userid,String sessionid,
			String position,String jobtypeid,
			String intr,String corpname,String workstartyear,String workendyear,String salary,
			String unid,String unname,String prof,String profcode,String edu,
			String edustartyear,String eduendyear,String cert1,String cert2,String cert3) {
		this.activity=activity;
		this.listener=listener;
		this.userid=userid;
		this.sessionid=sessionid;
		this.position=position;
		this.jobtypeid=jobtypeid;
		this.intr=intr;
		this.corpname=corpname;
		this.workstartyear=workstartyear;
		this.workendyear=workendyear;
		this.salary=salary;
		this.unid=unid;
		this.unname=unname;
		this.prof=prof;
		this.profcode=profcode;
		this.edu=edu;
		this.edustartyear=edustartyear;
		this.eduendyear=eduendyear;
		this.cert1=cert1;
		this.cert2=cert2;
		this.cert3=cert3;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> localArrayList = new ArrayList<NameValuePair>(); 
		String url = "";  
        // The URL carries no query here; every value travels in the POST body.
        url = HttpUrl.improveResumeBasicinfoTask();

        // Each of the nineteen fields is added even when its value is null or empty, since nothing
        // is filtered before the token step.
        localArrayList.add(new BasicNameValuePair("userid", userid));   
        localArrayList.add(new BasicNameValuePair("sessionid", sessionid));   
        localArrayList.add(new BasicNameValuePair("position", position));   
        localArrayList.add(new BasicNameValuePair("jobtypeid", jobtypeid));   
        localArrayList.add(new BasicNameValuePair("intr", intr));   
        localArrayList.add(new BasicNameValuePair("corpname", corpname));   
        localArrayList.add(new BasicNameValuePair("workstartyear", workstartyear));   
        localArrayList.add(new BasicNameValuePair("workendyear", workendyear));   
        localArrayList.add(new BasicNameValuePair("salary", salary));   
        localArrayList.add(new BasicNameValuePair("unid", unid));   
        localArrayList.add(new BasicNameValuePair("unname", unname));   
        localArrayList.add(new BasicNameValuePair("prof", prof));   
        localArrayList.add(new BasicNameValuePair("profcode", profcode));   
        localArrayList.add(new BasicNameValuePair("edu", edu));   
        localArrayList.add(new BasicNameValuePair("edustartyear", edustartyear));   
        localArrayList.add(new BasicNameValuePair("eduendyear", eduendyear));   
        localArrayList.add(new BasicNameValuePair("cert1", cert1));   
        localArrayList.add(new BasicNameValuePair("cert2", cert2));   
        localArrayList.add(new BasicNameValuePair("cert3", cert3));   
        
        // getPostToken receives the finished list, and its return value is what gets posted, so a
        // pair added after this line would not be seen by it.
        localArrayList = CommonTask.getPostToken(localArrayList, activity);
       
		HttpTool tool = new HttpTool(activity);
		String str = null;
		try {
			// Exceptions from the POST become a null result instead of propagating.
			str = tool.httpPost(url, localArrayList);
		} catch (Exception e1) {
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
		if(listener!=null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * code and msg are each optional: a reply such as {"code":"1"} gives a CodeMsg with msg unset,
	 * and only invalid JSON gives null.
	 */
	private CodeMsg json(String josnstring) {
		CodeMsg item = new CodeMsg();
		try {
			JSONObject jsonobj = new JSONObject(josnstring);
				if (jsonobj.has("code")) {
					item.setCode(jsonobj.getString("code"));
			}
				if (jsonobj.has("msg")) {
					item.setMsg(jsonobj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return item;
	}

}
