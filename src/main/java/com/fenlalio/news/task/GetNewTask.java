/*
 * Fetches one page of the news list off the main thread and caches the first page. doInBackground
 * builds a slash-separated path from the paging and filter fields, posts it, and passes the body
 * to json. json turns every element of list into a NewModel and copies code, msg and etag into a
 * NewFragmentModel. Missing optional keys are skipped and malformed nested objects are dropped on
 * their own, while a top-level JSONException yields null. onPostExecute delivers only non-null
 * results, so a failed load produces no callback.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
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

/***
 * 获取新闻列表
 * @packagename com.fenlalio.news.task
 */
public class GetNewTask extends AsyncTask<String, String, NewFragmentModel> {

	private Activity activity;                          //activity的上下文
	private AsyncTaskBackListener<NewFragmentModel> listener;                   //回调接口
	private String typeCode;                            //typeCode
	private String id;                                  //id 
	private String pageSize;                            //pageSize
	private String orderBy;                             //orderBy
	private String orderType;                           //orderType
	private String minid;                               //minid
	private String userid;                              //userid
	private List<NewModel> list;                        //list
	/**
	 * Sent as the etag path segment; the response's etag is stored separately on the returned
	 * model.
	 */
	private String etag;                                //etag
	
	public GetNewTask(Activity activity, AsyncTaskBackListener<NewFragmentModel> listener, String typeCode,
			String id, String pageSize, String orderBy, String orderType, String minid, 
			String etag, String userid,List<NewModel> list){
		this.activity = activity;
		this.listener = listener;
		this.typeCode = typeCode;
		this.id = id;
		this.pageSize = pageSize;
		this.orderBy = orderBy;
		this.orderType = orderType;
		this.minid = minid;
		this.userid = userid;
		this.list = list;
		this.etag = etag;
	}
	
	@Override
	protected NewFragmentModel doInBackground(String... strparams) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpTool ht = new HttpTool(activity);
		String url = HttpUrl.getNewList_url();
		// The id segment is left out when id is null or empty. Every other segment is always
		// added, and a null field appears as the text null. Example: id "", typeCode "2", pageSize
		// "20", orderBy "id", orderType "desc" and minid "" give base +
		// "typeCode/2/pageSize/20/orderBy/id/orderType/desc/minid//userid/…".
		url = url + ((this.id != null && this.id.length() > 0)?"id/" + this.id + "/":"");
		url = url + "typeCode/" + this.typeCode + "/";
		url = url + "pageSize/" + this.pageSize + "/";
		url = url + "orderBy/" + this.orderBy + "/";
		url = url + "orderType/" + this.orderType + "/";
		url = url + "minid/" + this.minid + "/";
		url = url + "userid/" + this.userid + "/";
		url = url + "etag/" + this.etag + "/";
		NewFragmentModel model = null;
		try {
			Log.e("url", url);
			// A null body, or any exception including one thrown while parsing, leaves model null.
			String str = ht.httpPost(url, params);
			model = (str == null) ? null : json(str);
		} catch (Exception e) {
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(NewFragmentModel result) {
		if(result != null){
			if(listener != null)
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	/**
	 * Returns null after a JSONException, so a partly filled model without code is never
	 * delivered.
	 */
	public NewFragmentModel json(String str){
		NewFragmentModel remodel = new NewFragmentModel();
		try {
			NewModel m = null;
			JSONObject obj = new JSONObject(str);
			// A missing list key throws JSONException and returns null before code is read.
			JSONArray resultArray = obj.getJSONArray("list");
			for (int i = 0; i < resultArray.length(); i++) {
				// Each element becomes one NewModel, appended in server order even if only some of
				// its fields were present.
				JSONObject r = (JSONObject) resultArray.opt(i);
				m = new NewModel();
				if(r.has("id")){
					m.setId(r.getString("id"));
				}
				if(r.has("oid")){
					m.setOid(r.getString("oid"));
				}
				if(r.has("title")){
					m.setTitle(r.getString("title"));
				}
				if(r.has("recommend_title")){
					m.setRecommend_title(r.getString("recommend_title"));
				}
				//thumb
				try {
					// A missing or non-array thumb is skipped by the catch, leaving thumblist
					// empty.
					JSONArray img = r.getJSONArray("thumb");
					for (int j = 0; j < img.length(); j++) {
						m.getThumblist().add(img.opt(j).toString());
					}
				} catch (Exception e) {
				}
				if(r.has("origin")){
					m.setOrigin(r.getString("origin"));
				}
				if(r.has("author")){
					m.setAuthor(r.getString("author"));
				}
				if(r.has("sendtime")){
					m.setSendtime(r.getString("sendtime"));
				}
				if(r.has("url")){
					m.setUrl(r.getString("url")); 
				}
				if(r.has("scale")){
					m.setScale(r.getString("scale"));
				}
				if(r.has("comment_count")){
					m.setComment_count(r.getString("comment_count"));
				}
				if(r.has("raisepNum")){
					m.setRaisepNum(r.getString("raisepNum"));
				}	
				if(r.has("share_url")){
					m.setShare_url(r.getString("share_url"));
				}	
				if(r.has("vedio")){
					m.setVedio(r.getString("vedio"));
				}	
				if(r.has("vediointr")){
					m.setVediointr(r.getString("vediointr"));
				}	
				if(r.has("type")){
					m.setType(r.getString("type"));
				}
				if(r.has("typeCode")){
					m.setTypeCode(r.getString("typeCode"));
				}
				if(r.has("top")){
					m.setTop(r.getString("top"));
				}
				if(r.has("is_show_recommend_title")){
					m.setIs_show_recommend_title(r.getString("is_show_recommend_title"));
				}
				if(r.has("isVideo")){
					m.setIsVideo(r.getString("isVideo"));
				}
				if(r.has("sourceInfo")){
					try {
						JSONObject si = r.getJSONObject("sourceInfo");
						// An empty sourceInfo object is ignored. Here articleCount, icon, id,
						// name, short, subscriberCount, tid, type and typeCode are required: if
						// one is missing, the exception is caught and the item keeps no source
						// info. childIds, is_show and username are optional.
						if(si.length() > 0){
							SourceInfo s = new SourceInfo();
							s.setAricleCount(si.getString("articleCount"));
							if(si.has("childIds"))
								s.setChildIds(si.getString("childIds"));
							s.setIcon(si.getString("icon"));
							s.setId(si.getString("id"));
							if(si.has("is_show"))
								s.setIs_show(si.getString("is_show"));
							s.setName(si.getString("name"));
							s.setShortname(si.getString("short"));
							s.setSubscriberCount(si.getString("subscriberCount"));
							s.setTid(si.getString("tid"));
							s.setType(si.getString("type"));
							s.setTypeCode(si.getString("typeCode"));
							if(si.has("username"))
								s.setUsername(si.getString("username"));
							m.setSourceinfo(s);
						}
					} catch (Exception e) {
					}
				}
				if(r.has("retweeted")){
					try {
						JSONObject re = r.getJSONObject("retweeted");
						// Unlike the detail parser, every retweet field and the user object are
						// optional here. Only a user value that is not an object throws, and that
						// drops the whole retweet for this item.
						if(re.length() > 0){
							Retweeted rw = new Retweeted();
							if(re.has("sendtime")){
								rw.setSendtime(re.getString("sendtime"));
							}
							if(re.has("wid")){
								rw.setWid(re.getString("wid"));
							}
							if(re.has("text")){
								rw.setText(re.getString("text"));
							}
							//pic_urls
							try{
								JSONArray img = re.getJSONArray("pic_urls");
								for (int j = 0; j < img.length(); j++) {
									rw.getPiclist().add(img.opt(j).toString());
								}
							}catch (Exception e) {
							}
							//user
							if(re.has("user")){
								JSONObject userobj = re.getJSONObject("user");
								UserInfoModel user = new UserInfoModel();
								if(userobj.has("uid")){
									user.setUid(userobj.getString("uid"));
								}
								if(userobj.has("nickname")){
									user.setNickname(userobj.getString("nickname"));
								}
								if(userobj.has("head")){
									user.setHead(userobj.getString("head"));
								}
								if(userobj.has("description")){
									user.setDescription(userobj.getString("description"));
								}
								if(userobj.has("followers")){
									user.setFollowers(userobj.getInt("followers"));
								}
								if(userobj.has("friends")){
									user.setFriends(userobj.getInt("friends"));
								}
								if(userobj.has("verified")){
									user.setVerified(userobj.getBoolean("verified"));
								}
								if(userobj.has("verified_type")){
									user.setVerified_type(userobj.getInt("verified_type"));
								}
								rw.setUser(user);
							}
							m.setRetweetend(rw);
						}
					} catch (Exception e) {
					}
				}
				remodel.getList().add(m);
			}
			// code is required; a missing one throws JSONException after the items were built, so
			// the whole result becomes null.
			remodel.setCode(obj.getString("code"));
			if(obj.has("msg")){
				remodel.setMsg(obj.getString("msg"));
			}
			if(obj.has("etag")){
				remodel.setEtag(obj.getString("etag"));
			}
			// The list is cached only when the code starts with 1, minid is empty (the first page)
			// and there is at least one item. The key is typeCode followed by id: typeCode "2" and
			// id "15" give "215", and id "" gives "2". Later pages are never cached.
			if(remodel.getCode().startsWith("1") && minid.length() == 0 && remodel.getList().size() > 0){
				CacheNew.saveData(activity, CacheNew.objtostr(remodel.getList()),new StringBuilder(String.valueOf(typeCode)).append(id).toString());
			}
			return remodel;
		} catch (JSONException e) {
			// Debug builds report the request path and raw body. Null is returned below.
			if(CNApplication.isdebug){
				String param = "";
				// Mirrors the path built in doInBackground minus the base URL, so the report shows
				// what was requested.
				param = param + (((this.id != null && this.id.length() > 0)?"id/" + this.id + "/":""));
				param = param + "typeCode/" + this.typeCode + "/";
				param = param + "pageSize/" + this.pageSize + "/";
				param = param + "orderBy/" + this.orderBy + "/";
				param = param + "orderType/" + this.orderType + "/";
				param = param + "minid/" + this.minid + "/";
				param = param + "userid/" + this.userid + "/";
				param = param + "etag/" + this.etag + "/";
				UtilCheckProblem.work(HttpUrl.getNewList_url(), param, str, activity);
			}
		}
		return null;
	}
}
