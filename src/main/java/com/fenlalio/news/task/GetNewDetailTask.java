/*
 * Loads one news article's detail off the main thread and hands it to a listener. doInBackground
 * builds a slash-separated path from the type code, user id, article id and a device token, and
 * posts it with an empty parameter list. It caches any non-empty body under the article id, then
 * passes the body to json. json maps the first element of the response's list array onto a
 * NewDetailModel and tolerates missing or malformed optional parts. onPostExecute runs on the UI
 * thread and forwards the result, which is null whenever the request or top-level parsing failed.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheNewDetail;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.Retweeted;
import com.fenlalio.news.model.SourceInfo;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.util.UtilCheckProblem;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取新闻详情
 * @packagename com.fenlalio.news.task
 */
public class GetNewDetailTask  extends AsyncTask<String, String, NewDetailModel> {

	/**
	 * Used as the context for HttpTool, the token and the cache, and again for debug reporting in
	 * json; held for the task's lifetime.
	 */
	private Activity activity;
	
	private AsyncTaskBackListener<NewDetailModel> listener;
	
	private String typeCode;//typeCode
	
	private String userId; //用户id
	
	private String id; //id
	
	/***
	 * @param activity  上下文环境
	 * @param listener  回调接口
	 * @param userid  用户id
	 * @param typecode  类型
	 * @param id    新闻id
	 */
	public GetNewDetailTask(Activity activity, AsyncTaskBackListener<NewDetailModel> listener, String userid,String typecode,String id){
		this.activity = activity;
		this.listener = listener;
		this.userId = userid;
		this.typeCode = typecode;
		this.id = id;
	}
	
	@Override
	protected NewDetailModel doInBackground(String... strparams) {
		NewDetailModel model = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Example: typeCode "1", userId "8" and id "42" give base +
		// "typeCode/1/userid/8/id/42/token/" + the device token; the token segment has no trailing
		// slash.
		String url = "";
		url = url + HttpUrl.getNewDetail_url();
		url = url + "typeCode/" +  typeCode + "/";
		url = url + "userid/" + userId + "/";
		url = url + "id/" + this.id + "/";
		url = url + "token/" + Common.getUUID(activity);
		HttpTool ht = new HttpTool(activity);
		try {
			Log.e("getNewDetail_url", url);
			// All request data travels in the path, so params stays empty. Any exception from the
			// request or from parsing is swallowed below and leaves model null.
			String str = ht.httpPost2(url, params);
			if(str != null){
				if(str.length()>0){
					// The cache entry is written before parsing, as the current time in
					// milliseconds, CNApplication.spitstr, then the raw body, keyed by article id,
					// so a body that later fails to parse is still cached.
					CacheNewDetail.saveData(activity, String.valueOf(System.currentTimeMillis()) + CNApplication.spitstr + str, id);
				}
				model = json(str);
			}
		} catch (Exception e) {
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(NewDetailModel result) {
		// The listener is called even when result is null, so it has to handle a failed load.
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	public NewDetailModel json(String str){
		NewDetailModel m = null;
		try {
			JSONObject obj_tmp = new JSONObject(str);
			// Only the first entry of list is read; a missing list or top-level code throws
			// JSONException and ends in the catch below.
			JSONArray resultArray = obj_tmp.getJSONArray("list");
			JSONObject r = (JSONObject) resultArray.opt(0);
			m = new NewDetailModel();
			m.setCode(new JSONObject(str).getString("code"));
			if(new JSONObject(str).has("msg")){
				m.setMsg(new JSONObject(str).getString("msg"));
			}
			if(r.has("id")){
				m.setId(r.getString("id"));
			}
			if(r.has("uid")){
				m.setUid(r.getString("uid"));
			}
			if(r.has("typeCode")){
				m.setTypeCode(r.getString("typeCode"));
			}
			if(r.has("oid")){
				m.setOid(r.getString("oid"));
			}
			if(r.has("fid")){
				m.setFid(r.getString("fid"));
			}
			if(r.has("url")){
				m.setUrl(r.getString("url"));
			}
			if(r.has("title")){
				m.setTitle(r.getString("title"));
			}
			if(r.has("recommend_title")){
				m.setRecommend_title(r.getString("recommend_title"));
			}
			if(r.has("content")){
				m.setContent(r.getString("content"));
			}
			if(r.has("thumb")){
				m.setThumb(r.getString("thumb"));
			}
			if(r.has("sendtime")){
				m.setSendtime(r.getString("sendtime"));
			}
			if(r.has("comment_count")){
				m.setComment_count(r.getString("comment_count"));
			}
			if(r.has("raisepNum")){
				m.setRaisepNum(r.getString("raisepNum"));
			}
			if(r.has("author")){
				m.setAuthor(r.getString("author"));
			}
			if(r.has("origin")){
				m.setOrigin(r.getString("origin"));
			}
			if(r.has("vedio")){
				m.setVedio(r.getString("vedio"));
			}
			if(r.has("vediointr")){
				m.setVediointr(r.getString("vediointr"));
			}
			// The retweeted block is parsed only for typeCode "5". Its sendtime, text and wid, the
			// user object and every user field are required: any missing one throws, is caught
			// below, and leaves retweeted null while the rest of the model stands.
			if(r.has("retweeted") && m.getTypeCode().equals("5")){
				try {
					JSONObject rw = r.getJSONObject("retweeted");
					Retweeted rm = new Retweeted();
					rm.setSendtime(rw.getString("sendtime"));
					rm.setText(rw.getString("text"));
					rm.setWid(rw.getString("wid"));
					try {
						// pic_urls has its own catch, so a missing picture array leaves piclist
						// empty without dropping the retweet.
						JSONArray pic = rw.getJSONArray("pic_urls");
						if(pic.length() > 0){
							for (int j = 0; j < pic.length(); j++) {
								rm.getPiclist().add(pic.opt(j).toString());
							}
						}
					} catch (Exception e) {
					}
					JSONObject u = rw.getJSONObject("user");
					UserInfoModel user = new UserInfoModel();
					user.setUid(u.getString("uid"));
					user.setNickname(u.getString("nickname"));
					user.setHead(u.getString("head"));
					user.setDescription(u.getString("description"));
					user.setFollowers(u.getInt("followers"));
					user.setFriends(u.getInt("friends"));
					user.setVerified(u.getBoolean("verified"));
					user.setVerified_type(u.getInt("verified_type"));
					rm.setUser(user);
					m.setRetweeted(rm);
				} catch (Exception e) {
					m.setRetweeted(null);
				}
			}
			try {
				// image is read three ways: as an array into imagelist, as a string and as a
				// boolean. Each attempt has its own catch, so whichever form the server sends
				// fills what it can and the other attempts fail quietly.
				JSONArray img = r.getJSONArray("image");
				for (int j = 0; j < img.length(); j++) {
					m.getImagelist().add(img.opt(j).toString());
				}
			} catch (Exception e) {
			}
			try {
				if(r.has("image")){
					m.setImage(r.getString("image"));
				}
			} catch (Exception e) {
			}
			try {
				if(r.has("image")){
					m.setImagebool(r.getBoolean("image"));
				}
			} catch (Exception e) {
			}
			if(r.has("imageintr")){
				m.setImageintr(r.getString("imageintr"));
			}			
			if(r.has("fromCode")){
				m.setFromCode(r.getString("fromCode"));
			}
			if(r.has("link_signal")){
				m.setLink_signal(r.getString("link_signal"));
			}
			//thumb
			try {
				// An array-valued thumb also fills thumblist; a missing or non-array one is
				// skipped by the catch.
				JSONArray img = r.getJSONArray("thumb");
				for (int j = 0; j < img.length(); j++) {
					m.getThumblist().add(img.opt(j).toString());
				}
			} catch (Exception e) {
			}
			if(r.has("share_url")){
				m.setShare_url(r.getString("share_url"));
			}
			
			if(r.has("sourceInfo")){
				try {
					// Every sourceInfo field is optional here; if sourceInfo is not an object the
					// exception is caught and sourceinfo stays unset.
					JSONObject s = r.getJSONObject("sourceInfo");
					SourceInfo si = new SourceInfo();
					if(s.has("oid"))
						si.setOid(s.getString("oid"));
					if(s.has("articleCount"))
						si.setAricleCount(s.getString("articleCount"));
					if(s.has("childIds"))
						si.setChildIds(s.getString("childIds"));
					if(s.has("icon"))
						si.setIcon(s.getString("icon"));
					if(s.has("id"))
						si.setId(s.getString("id"));
					if(s.has("is_show"))
						si.setIs_show(s.getString("is_show"));
					if(s.has("name"))
						si.setName(s.getString("name"));
					if(s.has("short"))
						si.setShortname(s.getString("short"));
					if(s.has("subscriberCount"))
						si.setSubscriberCount(s.getString("subscriberCount"));
					if(s.has("tid"))
						si.setTid(s.getString("tid"));
					if(s.has("type"))
						si.setType(s.getString("type"));
					if(s.has("typeCode"))
						si.setTypeCode(s.getString("typeCode"));
					if(s.has("username"))
						si.setUsername(s.getString("username"));
					m.setSourceinfo(si);
				} catch (Exception e) {
				}
			}
		} catch (JSONException e) {
			// Only top-level JSONExceptions reach here, because the nested blocks catch their own.
			// Debug builds report the request path without the base URL together with the raw
			// body, and the method returns null.
			if(CNApplication.isdebug){
				String param = "";
				param = param + "typeCode/" +  typeCode + "/";
				param = param + "userid/" + userId + "/";
				param = param + "id/" + this.id + "/";
				param = param + "token/" + Common.getUUID(activity);
				UtilCheckProblem.work(HttpUrl.getNewDetail_url(), param, str, activity);
			}
			m = null;
		}
		return m;
	}
}
