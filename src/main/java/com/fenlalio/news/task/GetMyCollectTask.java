/*
 * Loads one page of a user's collected news. The request URL is built in path form from userid,
 * pageSize, maxid and minid, and the "list" array is parsed into NewModel items inside a
 * NewFragmentModel. When code starts with "1" and items arrived, empty maxid and minid mark a
 * first page that replaces the CollectCache content; any other values append through savemorelist.
 * The model, or null, goes to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.SourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCollectTask extends AsyncTask<String, String, NewFragmentModel> {

	private Activity activity;
	private AsyncTaskBackListener<NewFragmentModel> listener;
	/**
	 * Paging values are kept as strings and inserted into the URL path unencoded.
	 */
	private String pageSize;
	private String maxid;
	private String minid;
	private String userid;


	public GetMyCollectTask(Activity activity, AsyncTaskBackListener<NewFragmentModel> listener, String userid, String pageSize, String maxid, String minid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.pageSize = pageSize;
		this.maxid = maxid;
		this.minid = minid;
	}

	@Override
	protected NewFragmentModel doInBackground(String... strparams) {
		NewFragmentModel model = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String url = "";
		// Example: userid "7", pageSize "20", maxid "" and minid "" give base +
		// "userid/7/pageSize/20/maxid//minid//".
		url += HttpUrl.myCollect110_url();
		url += "userid/" + userid + "/";
		url += "pageSize/" + pageSize + "/";
		url += "maxid/" + maxid + "/";
		url += "minid/" + minid + "/";
		HttpTool ht = new HttpTool(activity);
		try {
			// Logs the full request URL at error level.
			Log.e("collecturl", url);
			String str = ht.httpPost(url, list);
			if (str != null) {
				// model stays null when the response is null or any exception escapes json.
				model = json(str);
			}
		} catch (Exception e) {
		}
		return model;
	}

	@Override
	protected void onPostExecute(NewFragmentModel result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Returns the model even after a JSONException, holding whatever was parsed before it; caching
	 * is then skipped if the failure came before the code check.
	 */
	public NewFragmentModel json(String jsonstr) {
		NewFragmentModel remodel = new NewFragmentModel();
		try {
			JSONObject allobj = new JSONObject(jsonstr);

			remodel.setCode(allobj.getString("code"));
			JSONArray resultArray = allobj.getJSONArray("list");
			for (int i = 0; i < resultArray.length(); i++) {
				// A non-object element raises ClassCastException, which is not a JSONException, so
				// it reaches doInBackground and yields null.
				JSONObject r = (JSONObject) resultArray.opt(i);

				NewModel m = new NewModel();

				// Each plain field is set only when its key exists; missing keys leave the
				// NewModel defaults.
				if (r.has("id")) {
					m.setId(r.getString("id"));
				}

				if (r.has("newsid")) {
					m.setNewid(r.getString("newsid"));
				}
				if (r.has("oid")) {
					m.setOid(r.getString("oid"));
				}
				if (r.has("title")) {
					m.setTitle(r.getString("title"));
				}
				if (r.has("recommend_title")) {
					m.setRecommend_title(r.getString("recommend_title"));
				}
				// A missing or non-array "thumb" is ignored; thumbnails read before a failure stay
				// in the list, each stored via toString.
				try {
					JSONArray imgArray = r.getJSONArray("thumb");
					for (int j = 0; j < imgArray.length(); j++) {
						m.getThumblist().add(imgArray.opt(j).toString());
					}
				} catch (Exception e) {

				}
				if (r.has("origin")) {
					m.setOrigin(r.getString("origin"));
				}
				if (r.has("author")) {
					m.setAuthor(r.getString("author"));
				}
				if (r.has("sendtime")) {
					m.setSendtime(r.getString("sendtime"));
				}
				if (r.has("url")) {
					m.setUrl(r.getString("url"));
				}
				if (r.has("scale")) {
					m.setScale(r.getString("scale"));
				}
				if (r.has("comment_count")) {
					m.setComment_count(r.getString("comment_count"));
				}
				if (r.has("raisepNum")) {
					m.setRaisepNum(r.getString("raisepNum"));
				}
				if (r.has("share_url")) {
					m.setShare_url(r.getString("share_url"));
				}
				if (r.has("vedio")) {
					m.setVedio(r.getString("vedio"));
				}
				if (r.has("vediointr")) {
					m.setVediointr(r.getString("vediointr"));
				}
				if (r.has("type")) {
					m.setType(r.getString("type"));
				}
				if (r.has("typeCode")) {
					m.setTypeCode(r.getString("typeCode"));
				}

				// articleCount, icon, id, name, short, subscriberCount, tid, type and typeCode are
				// required; if any is missing, the exception is swallowed and the item gets no
				// SourceInfo, and an empty object is skipped too.
				if (r.has("sourceInfo")) {
					try {
						JSONObject si = r.getJSONObject("sourceInfo");
						if (si.length() > 0) {
							SourceInfo s = new SourceInfo();
							s.setAricleCount(si.getString("articleCount"));
							if (si.has("childIds")) {
								s.setChildIds(si.getString("childIds"));
							}
							s.setIcon(si.getString("icon"));
							s.setId(si.getString("id"));
							if (si.has("is_show")) {
								s.setIs_show(si.getString("is_show"));
							}
							s.setName(si.getString("name"));
							s.setShortname(si.getString("short"));
							s.setSubscriberCount(si.getString("subscriberCount"));
							s.setTid(si.getString("tid"));
							s.setType(si.getString("type"));
							s.setTypeCode(si.getString("typeCode"));
							if (si.has("username")) {
								s.setUsername(si.getString("username"));
							}
							m.setSourceinfo(s);
						}
					} catch (Exception e) {

					}
				}

				// Each entry is added even if only some of its fields were found.
				remodel.getList().add(m);
			}

			if (remodel.getCode().startsWith("1")) {
				if (remodel.getList().size() > 0) {
                    // maxid and minid must be non-null; a NullPointerException here escapes to
                    // doInBackground and turns the result into null.
                    if (maxid.equals("") && minid.equals("")) {
						// 只缓存最新一批数据
						CacheCollect.savelist(activity, remodel.getList());
					} else {// 加载更多
						CacheCollect.savemorelist(activity, remodel.getList());
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return remodel;
	}

}
