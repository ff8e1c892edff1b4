/*
 * Loads one page of comments for a live item and parses them into a CommentListModel.
 * doInBackground builds a GET URL from newsId, orderBy, maxId, minId and the current user id, and
 * passes it through CommonTask.getGetToken before fetching. json turns each entry of "list" into a
 * CommentModel and nests its "plist" replies in that comment's own list. onPostExecute passes the
 * result, or null on failure, to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 *
 */
public class ZhiBoCommentTask extends AsyncTask<String, String, CommentListModel> {
	private Activity activity;
	private AsyncTaskBackListener<CommentListModel> listener;
	/**直播id*/
	private String newsId;
	/**排序方式*/
	private String orderBy;
	/**最大评论ID */
	private String maxId;
	/**最小评论ID */
	private String minId;
	
	/**
	 * Values are kept as given and appear in the query in this order: newsId, orderBy, maxId,
	 * minId.
	 */
	public ZhiBoCommentTask(Activity activity,
			AsyncTaskBackListener<CommentListModel> listener, String newsId, String orderBy,String maxId,String minId) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.newsId=newsId;
		this.orderBy=orderBy;
		this.maxId=maxId;
		this.minId=minId;
	}

	@Override
	protected CommentListModel doInBackground(String... params) {
		HttpTool httpTool = new HttpTool(activity);
		// 拼接访问路径
		String urlHttp = HttpUrl.zhiboCommentList_url() + "?";
		urlHttp += "newsId=" + newsId + "&";
		urlHttp += "orderBy=" + orderBy + "&";
		urlHttp += "maxId=" + maxId + "&";
		urlHttp += "minId=" + minId + "&";
		urlHttp += "userid=" + CNApplication.getUserID();
		// The URL actually fetched is the one getGetToken returns, so this step must come after
		// every parameter has been appended.
		urlHttp = CommonTask.getGetToken(urlHttp, activity);
		try {
			String json = httpTool.httpget(urlHttp);
			// A null body, IO errors and runtime errors inside json all give null; a "list"
			// element that is not an object, for example, fails the cast.
			if (json == null) {
				return null;
			} else {
				return json(json);
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(CommentListModel result) {
		// Runs on the UI thread; a null result means the request or the parse failed.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * "code" is required: without it getString throws before anything else is read, the code stays
	 * null and the catch returns null.
	 */
	private CommentListModel json(String json) {
		CommentListModel model = new CommentListModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			model.setCode(jsonObject.getString("code"));

			// Parses the body again; a missing or non-array "list" throws into the catch below.
			JSONArray array = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.opt(i);
				CommentModel newscomment = new CommentModel();
				// Each field is optional, and an absent key leaves that CommentModel field unset;
				// top-level comments are kept even without an id.
				if (object.has("id")){
					newscomment.setId(object.getString("id"));
				}
				if (object.has("uid")){
					newscomment.setUid(object.getString("uid"));
				}
				if (object.has("new_id")){
					newscomment.setNew_id(object.getString("new_id"));
				}
				if (object.has("content")){
					newscomment.setContent(object.getString("content"));
				}
				if (object.has("create_time")){
					newscomment.setCreate_time(object.getString("create_time"));
				}
				if (object.has("status")){
					newscomment.setStatus(object.getString("status"));
				}
				if (object.has("to_comment_id")){
					newscomment.setTo_comment_id(object.getString("to_comment_id"));
				}
				if (object.has("path")){
					newscomment.setPath(object.getString("path"));
				}
				if (object.has("typeCode")){
					newscomment.setTypeCode(object.getString("typeCode"));
				}
				if (object.has("nickname")){
					newscomment.setNickname(object.getString("nickname"));
				}
				if (object.has("head_ico")){
					newscomment.setHead_icon(object.getString("head_ico"));
				}
				if (object.has("isAnonymous")){
					newscomment.setIsAnonymous(object.getString("isAnonymous"));
				}
				if (object.has("image")){
					newscomment.setImages(object.getString("image"));
				}
				if (object.has("signature")){
					newscomment.setSignature(object.getString("signature"));
				}
				if (object.has("israisep")){
					newscomment.setIsraisep(object.getString("israisep"));
				}
				if (object.has("toUid")){
					newscomment.setToUid(object.getString("toUid"));
				}
				if (object.has("liveMsgId")){
					newscomment.setLiveMsgId(object.getString("liveMsgId"));
				}
				if (object.has("raisepNum")){
					newscomment.setRaisepNum(object.getString("raisepNum"));
				}
				if (object.has("add")){
					newscomment.setAdd(object.getString("add"));
				}

				// Replies read a smaller set of fields than top-level comments: no israisep,
				// toUid, liveMsgId, raisepNum or add.
				if(object.has("plist")){
					JSONArray array1 = object.getJSONArray("plist");
					for (int j = 0; j < array1.length(); j++) {
						JSONObject object1 = (JSONObject) array1.opt(j);
						CommentModel newscomment1 = new CommentModel();
						if (object1.has("id")){
							newscomment1.setId(object1.getString("id"));
						}
						if (object1.has("uid")){
							newscomment1.setUid(object1.getString("uid"));
						}
						if (object1.has("new_id")){
							newscomment1.setNew_id(object1.getString("new_id"));
						}
						if (object1.has("content")){
							newscomment1.setContent(object1.getString("content"));
						}
						if (object1.has("create_time")){
							newscomment1.setCreate_time(object1.getString("create_time"));
						}
						if (object1.has("status")){
							newscomment1.setStatus(object1.getString("status"));
						}
						if (object1.has("to_comment_id")){
							newscomment1.setTo_comment_id(object1.getString("to_comment_id"));
						}
						if (object1.has("path")){
							newscomment1.setPath(object1.getString("path"));
						}
						if (object1.has("typeCode")){
							newscomment1.setTypeCode(object1.getString("typeCode"));
						}
						if (object1.has("nickname")){
							newscomment1.setNickname(object1.getString("nickname"));
						}
						if (object1.has("head_ico")){
							newscomment1.setHead_icon(object1.getString("head_ico"));
						}
						if (object1.has("isAnonymous")){
							newscomment1.setIsAnonymous(object1.getString("isAnonymous"));
						}
						if (object1.has("signature")){
							newscomment1.setSignature(object1.getString("signature"));
						}
						if (object1.has("image")){
							newscomment1.setImages(object1.getString("image"));
						}

						// A reply without a non-empty id is dropped.
						if (newscomment1.getId() != null && newscomment1.getId().length() > 0) {
							newscomment.getList().add(newscomment1);
						}
					}
				}

				// Added only after its replies have been read; comments added before a later
				// exception stay in model when the code does not start with "1".
				model.getList().add(newscomment);
			}
		} catch (JSONException e) {
			// A failure code still reaches the caller; a success without a readable list gives null.
			if (model.getCode() == null || model.getCode().startsWith("1"))
				return null;
		}
		return model;
	}

}
