/*
 * Runs a job search in the background and delivers the matching positions to a listener.
 * doInBackground appends the user, session, page and four filter ids as query parameters, lets
 * CommonTask add its token, fetches the reply with HttpTool and turns it into a PositionList
 * through json. onPostExecute passes the result to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.Position;
import com.fenlalio.news.model.PositionList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobsTask extends AsyncTask<String, String, PositionList>{

	private Activity activity;
	private AsyncTaskBackListener<PositionList> listener;

	/**
	 * All eight query values are kept as strings and appended in the order given; a null one is
	 * sent as the text "null".
	 */
	private String userid;
	private String sessionid;
	private String page;
	private String cityid;
	private String jobtypeid;
	private String salaryid;
	private String experienceid;
	private String eduid;

	public SearchJobsTask(
			Activity activity,
			AsyncTaskBackListener<PositionList> listener, 
			String userid,
			String sessionid,
			String page,
			String cityid,
			String jobtypeid,
			String salaryid,
			String experienceid,
			String eduid
			){
		super();
		this.activity = activity;
		this.listener = listener;

		this.userid = userid;
		this.sessionid = sessionid;
		this.page = page;
		this.cityid = cityid;
		this.jobtypeid = jobtypeid;
		this.salaryid = salaryid;
		this.experienceid = experienceid;
		this.eduid = eduid;
	}


	@Override
	protected PositionList doInBackground(String... arg0) {
		
		String url = "";
		url = url + HttpUrl.SearchJobs();
		
		url = url +"userid="+ this.userid +"&";
		url = url +"sessionid="+ this.sessionid +"&";
		url = url +"page="+ this.page +"&";
		url = url +"cityid="+ this.cityid +"&";
		url = url +"jobtypeid="+ this.jobtypeid +"&";
		url = url +"salaryid="+ this.salaryid +"&";
		url = url +"experienceid="+ this.experienceid +"&";
		url = url +"eduid="+ this.eduid;
		
		url = CommonTask.getGetToken(url,activity);

		HttpTool http=new HttpTool(activity);

		String json=null;
		try {
			json = http.httpget(url);

			if (json == null) {
				return null;
			}
			
			return json(json);
		} 
		catch (Exception e){
			return null;
		}
	}
	@Override
	protected void onPostExecute(PositionList result) {
		if (listener!=null) {
			listener.onAsyncTaskCallBack(result);
		}
         
	}
	
	/**
	 * Never returns null. If parsing stops on a JSONException, the list keeps the items added so
	 * far. code and msg are read before the array, so an answer without "data" still carries them.
	 */
	public PositionList json(String json) {
		PositionList posList = new PositionList();
		
		try {
			JSONObject  jsonObject=new JSONObject(json);
			if(jsonObject.has("code"))posList.setCode(jsonObject.getString("code"));
			if(jsonObject.has("msg"))posList.setMsg(jsonObject.getString("msg"));
			
			JSONArray jsonArray=jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// For a JSON null element opt returns JSONObject.NULL, and the cast of that or of
				// any non-object entry throws ClassCastException, which the JSONException catch
				// does not take, so doInBackground returns null.
				JSONObject jobj = (JSONObject) jsonArray.opt(i);
				Position post = new Position();
				// Each field is copied only when its key is present, so absent keys leave the
				// Position's defaults.
				if(jobj.has("posttime"))post.setPosttime(jobj.getString("posttime"));
				if(jobj.has("jobid"))post.setJobid(jobj.getString("jobid"));
				if(jobj.has("jobname"))post.setJobname(jobj.getString("jobname"));
				if(jobj.has("corpname"))post.setCorpname(jobj.getString("corpname"));
				if(jobj.has("projectid"))post.setProjectid(jobj.getString("projectid"));
				if(jobj.has("corpid"))post.setCorpid(jobj.getString("corpid"));
				
				posList.getList().add(post);
			}
			
		} catch (JSONException e) {
		}
		return posList;
	}

}
