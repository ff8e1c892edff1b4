/*
 * Loads one page of job positions in an AsyncTask. doInBackground builds a GET URL with the user
 * id, session id and page, passes it through CommonTask.getGetToken, fetches it and parses the
 * body with json(). onPostExecute hands the PositionList, or null, to the listener on the main
 * thread. The raw body of page one is also cached locally when the reply code is 10000.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CachePositionList;
import com.fenlalio.news.model.Position;
import com.fenlalio.news.model.PositionList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位查看：分页获取职位列表
 */
public class GetPositionLookTask extends AsyncTask<String, String, PositionList> {

	private Activity activity;
	private AsyncTaskBackListener<PositionList> listener;
	private String userid;
	private String sessionid;
	private String page;

	public GetPositionLookTask(Activity activity, AsyncTaskBackListener<PositionList> listener,
			String userid, String sessionid, String page) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.sessionid = sessionid;
		this.page = page;
	}

	/**
	 * The result is null on a network failure or a null body.
	 */
	@Override
	protected PositionList doInBackground(String... params) {
		// Parameters are appended straight after HttpUrl.SearchJobs() with no separator added
		// here, and the token step runs only once the full query is built.
		String url = "";
		url = url + HttpUrl.SearchJobs();
		url = url + "userid=" + userid + "&";
		url = url + "sessionid=" + sessionid + "&";
		url = url + "page=" + page;
		// 令牌
		url = CommonTask.getGetToken(url, activity);
		HttpTool http = new HttpTool(activity);
		try {
			String json = http.httpget(url);
			if (json == null) {
				return null;
			}
			PositionList posList = json(json);
			// 第一页存入本地，招聘中心“取消”时显示
			if ("1".equals(page) && "10000".equals(posList.getCode())) {
				CachePositionList.saveData(activity, json);
			}
			return posList;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(PositionList result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Never returns null. A JSON error keeps what was read so far.
	 */
	public PositionList json(String json) {
		// Body text that is not JSON gives an empty list with no code. A data value that is not an
		// array, or an entry that is not an object, throws and stops parsing, keeping the
		// positions already added.
		PositionList posList = new PositionList();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("code")) posList.setCode(jsonObject.getString("code"));
			if (jsonObject.has("msg")) posList.setMsg(jsonObject.getString("msg"));
			if (jsonObject.has("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					Position post = new Position();
					if (jobj.has("posttime")) post.setPosttime(jobj.getString("posttime"));
					if (jobj.has("jobid")) post.setJobid(jobj.getString("jobid"));
					if (jobj.has("jobname")) post.setJobname(jobj.getString("jobname"));
					if (jobj.has("corpname")) post.setCorpname(jobj.getString("corpname"));
					if (jobj.has("projectid")) post.setProjectid(jobj.getString("projectid"));
					if (jobj.has("corpid")) post.setCorpid(jobj.getString("corpid"));
					posList.getList().add(post);
				}
			}
		} catch (JSONException e) {
		}
		return posList;
	}
}
