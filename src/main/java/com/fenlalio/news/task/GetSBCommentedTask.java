/*
 * Fetches a page of comments for the given uid in the background and parses the JSON into a
 * MyCommentListModel for an AsyncTaskBackListener. doInBackground builds the GET query from the
 * paging and ordering fields and lets CommonTask.getGetToken produce the final URL. It then
 * downloads that URL with HttpTool and passes the text to json(). onPostExecute runs on the UI
 * thread with that model, or with null when the request failed.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSBCommentedTask extends AsyncTask<String, String, MyCommentListModel>{
	
	private Activity activity;
	private AsyncTaskBackListener<MyCommentListModel> listener;
	/**
	 * Values go into the query exactly as given, so a null one appears there as the text null.
	 */
	private String pageSize,orderBy,orderType,maxid,minid,userid,pageNum,sessionId;
	
	
	public GetSBCommentedTask(Activity activity,
			AsyncTaskBackListener<MyCommentListModel> listener, 
			String pageSize,
			String orderBy,
			String orderType,
			String maxid,
			String minid,
			String userid,
			String sessionId) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.pageSize = pageSize;
		this.orderBy = orderBy;
		this.orderType = orderType;
		this.maxid = maxid;
		this.minid = minid;
		this.userid = userid;
		this.sessionId = sessionId;
	}

	@Override
	protected MyCommentListModel doInBackground(String... params) {
		ArrayList<MyCommentModel> CommentListModels = new ArrayList<MyCommentModel>();
		HttpTool tool = new HttpTool(activity);
		String str="";
		
		String url = "";
		// The base is followed directly by pageSize, with no separator added.
		url += HttpUrl.getSBComment_url();
			url += "pageSize=" + this.pageSize + "&";
			url += "orderBy=" + this.orderBy + "&";
			url += "orderType=" + this.orderType + "&";
			url += "uid=" + this.userid + "&";
			url += "maxId=" + this.maxid + "&";
			url += "minId=" + this.minid;
		// The URL returned here, not the one built above, is the one requested.
		url = CommonTask.getGetToken(url,activity);
		try {
			str = tool.httpget(url);
		} catch (Exception e) {
			// A network failure yields null, which onPostExecute passes on.
			return null;
		}
		if (str == null)
			return null;
		
		return json(str);
	}

	

	@Override
	protected void onPostExecute(MyCommentListModel result) {
		// A null result (failed request) is passed on too, so the caller can end its refresh.
		if(listener != null)
			listener.onAsyncTaskCallBack(result);
	};
	
	/**
	 * Never returns null. On any exception it returns the model filled up to that point.
	 */
	public MyCommentListModel json(String jsonObj) {
		
		MyCommentListModel models = new MyCommentListModel();
		try {
			JSONObject jobj = new JSONObject(jsonObj);
			// The code key is required. If it is missing, getString throws and the outer catch
			// returns the model with nothing parsed.
			models.setCode(jobj.getString("code"));
			if (jobj.has("msg")) {
				models.setMsg(jobj.getString("msg"));;
			}

			// The list key is required too. Without it, the model keeps code and msg but gets no
			// entries.
			JSONArray array = jobj.getJSONArray("list");

			models.setCode(jobj.getString("code"));
			if (jobj.has("msg")) {
				models.setMsg(jobj.getString("msg"));;
			}
			for (int i = 0; i < array.length(); i++) {
				// An entry that is not a JSON object makes the cast throw. The outer catch then
				// returns the entries added before it: for example, a bad third entry leaves two.
				JSONObject json_commented = (JSONObject) array.opt(i);

				MyCommentModel model = new MyCommentModel();
				if (json_commented.has("id")) {
					String id = json_commented.getString("id");
					model.setId(id);
				}

				if (json_commented.has("uid")) {
					String uid = json_commented.getString("uid");
					model.setUid(uid);
				}

				if (json_commented.has("news_id")) {
					String newsid = json_commented.getString("news_id");
					model.setNewsid(newsid);
				}
				if (json_commented.has("content")) {
					String content = json_commented.getString("content");
					model.setContent(content);
				}
				if (json_commented.has("create_time")) {
					String create_time = json_commented.getString("create_time");
					model.setCreate_time(create_time);
				}

				if (json_commented.has("status")) {
					String status = json_commented.getString("status");
					model.setStatus(status);
				}
				if (json_commented.has("to_comment_id")) {
					String to_comment_id = json_commented.getString("to_comment_id");
					model.setTo_comment_id(to_comment_id);
				}
				if (json_commented.has("path")) {
					String path = json_commented.getString("path");
					model.setPath(path);
				}
				if (json_commented.has("typeCode")) {
					String typeCode = json_commented.getString("typeCode");
					model.setTypeCode(typeCode);
				}
				if (json_commented.has("nickname")) {
					String nickname = json_commented.getString("nickname");
					model.setNickname(nickname);
				}
				if (json_commented.has("head_ico")) {
					String head_ico = json_commented.getString("head_ico");
					model.setHead_ico(head_ico);
				}
				if (json_commented.has("signature")) {
					String signature = json_commented.getString("signature");
					model.setSignature(signature);
				}
				
				if (json_commented.has("news_title")) {
					String news_title = json_commented.getString("news_title");
					model.setNewstitle(news_title);
				}
				if (json_commented.has("news_recommend_title")) {
					String news_recommend_title = json_commented.getString("news_recommend_title");
					model.setNews_recommend_title(news_recommend_title);
				}
				if (json_commented.has("to_comment_content")) {
					String to_comment_content = json_commented.getString("to_comment_content");
					model.setTo_comment_content(to_comment_content);
				}
				if (json_commented.has("to_comment_nickname")) {
					String to_comment_nickname = json_commented.getString("to_comment_nickname");
					model.setTo_comment_nickname(to_comment_nickname);
				}
				if (json_commented.has("to_comment_uid")) {
					String to_comment_uid = json_commented.getString("to_comment_uid");
					model.setTo_comment_uid(to_comment_uid);
				}
				if (json_commented.has("to_comment_head_ico")) {
					String to_comment_head_ico = json_commented.getString("to_comment_head_ico");
					model.setTo_comment_head_ico(to_comment_head_ico);
				}
				if (json_commented.has("to_comment_signature")) {
					String to_comment_signature = json_commented.getString("to_comment_signature");
					model.setTo_comment_signature(to_comment_signature);
				}
				
				if (json_commented.has("link_signal")) {
					String link_signal = json_commented.getString("link_signal");
					model.setLink_signal(link_signal);
				}
				if (json_commented.has("share_url")) {
					String share_url = json_commented.getString("share_url");
					model.setShare_url(share_url);
				}
				
				if (json_commented.has("news_url")) {
					String news_url = json_commented.getString("news_url");
					model.setNews_url(news_url);
				}
				if (json_commented.has("news_oid")) {
					String news_oid = json_commented.getString("news_oid");
					model.setNews_oid(news_oid);
				}
				if (json_commented.has("pub_type")) {
					String pub_type = json_commented.getString("pub_type");
					model.setPub_type(pub_type);
				}
				
				// newsList holds the original news item. Its newsId and the nickname inside
				// userInfo go to the original_* setters, and other keys there are ignored.
				if (json_commented.has("newsList")) {
					JSONObject json_commented_ori = json_commented.getJSONObject("newsList");
					if (json_commented_ori != null && json_commented_ori.has("newsId")) {
						String newsId = json_commented_ori.getString("newsId");
						model.setOriginal_news_id(newsId);
					}
					if (json_commented_ori != null && json_commented_ori.has("userInfo")) {
						JSONObject json_commented_ori_ori = json_commented_ori.getJSONObject("userInfo");
						if (json_commented_ori_ori != null && json_commented_ori_ori.has("nickname")) {
							String original_nickname = json_commented_ori_ori.getString("nickname");
							model.setOriginauthor(original_nickname);
						}
						
					}
					
				}
				
				// Each thumb entry is turned into text with toString. If anything fails inside the
				// loop, setNews_thumbList is skipped, so that comment keeps no thumbs, but it is
				// still added.
				if (json_commented.has("news_thumb")) {
					try {
						// If news_thumb is not an array, getJSONArray throws. The catch below
						// confines the loss to the thumbs.
						JSONArray newsthumbList = json_commented.getJSONArray("news_thumb");
						List<String> newsthumbs = new ArrayList<String>();
						try {
							for (int j = 0; j < newsthumbList.length(); j++) {
								String newcontent = newsthumbList.opt(j).toString();
								newsthumbs.add(newcontent);
							}
							model.setNews_thumbList(newsthumbs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				// Entries are appended to the list held by the model itself, in reply order.
				models.getList().add(model);
			}

			return models;
		} catch (Exception e) {
		}

		// Reached only after an exception, which is silently swallowed.
		return models;
	}

}
