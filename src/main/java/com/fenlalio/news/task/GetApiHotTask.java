/*
 * Loads the detail page of a hot topic and assembles an ApiHotNewModel from one JSON reply, then
 * records the topic in CacheLatelyNews. The constructor sends a GET with id, uid, etag and
 * HttpCommon's default parameters. The handler parses a non-null body with json and gives it to
 * the listener, or forwards a non-null error with its status code. json reads the list object in a
 * fixed order: follow flag, hot header, news items, editor comment groups, reader comments, then
 * the vote. The activity and id fields are kept so json can use them when saving to the cache.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheLatelyNews;
import com.fenlalio.news.model.ApiHotNewModel;
import com.fenlalio.news.model.Comment;
import com.fenlalio.news.model.Content;
import com.fenlalio.news.model.EditorComment;
import com.fenlalio.news.model.News;
import com.fenlalio.news.model.Vote;
import com.fenlalio.news.model.Votes;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @Description: TODO(热点事件详情)
*/
public class GetApiHotTask {

	private String id, uid, etag;
	private Activity activity;

	/**
	 * The request starts inside the constructor; no other call is needed.
	 */
	public GetApiHotTask(String id, String uid, String etag, Activity activity, final ThreadBackListener<ApiHotNewModel> listener) {
		this.activity = activity;
		this.id = id;
		this.uid = uid;
		this.etag = etag;

		MyOkHttp myOkHttp = new MyOkHttp();
		Map<String, String> stringStringMap = new HashMap<>();
		stringStringMap.put("s", "/home/ApiHot/index");
		stringStringMap.put("id", this.id);
		stringStringMap.put("uid", this.uid);
		stringStringMap.put("etag", this.etag);
		stringStringMap.putAll(HttpCommon.putDefaultParams(this.activity));

        myOkHttp.get()
				.headers(HttpCommon.getHeaders())
                .url(HttpUrl.getApiHotUrl())
                .params(stringStringMap)
				.tag(this)
                .enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if(response != null){
							if (listener != null){
								listener.success(json(response));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if(error_msg != null){
							if (listener != null){
								listener.failure(statusCode, error_msg);
							}
						}
					}
                });
	}

	/**
	 * Every section sits in one try block, so the first exception stops parsing: sections read
	 * before it stay in the model and all later ones are left empty. For example, an editor
	 * comment group without an id key throws, so the reader comment list and the vote are never
	 * filled even if the reply contains them.
	 */
	private ApiHotNewModel json(String body) {

		ApiHotNewModel apiHotNewModel = new ApiHotNewModel();

		try {
			JSONObject jsonObject = new JSONObject(body);
			if(jsonObject.has("code")){
				apiHotNewModel.getCodeMsg().setCode(jsonObject.getString("code"));
			}
			if(jsonObject.has("msg")){
				apiHotNewModel.getCodeMsg().setMsg(jsonObject.getString("msg"));
			}
			if(jsonObject.has("etag")){
				apiHotNewModel.setEtag(jsonObject.getString("etag"));
			}
			// list must be an object; any other value throws here and leaves only code, msg and
			// etag set.
			if (jsonObject.has("list")){
				JSONObject jList = jsonObject.getJSONObject("list");
				if (jList.has("follow")) {
					// follow is read with getBoolean, so a value that is neither a boolean nor a
					// true/false string throws and ends parsing.
					apiHotNewModel.setFollow(jList.getBoolean("follow"));
				}
				if(jList.has("hot")){
					JSONObject hObj = jList.getJSONObject("hot");
					if(hObj.has("title")){
						apiHotNewModel.setTitle(hObj.getString("title"));
					}
					if(hObj.has("thumb")){
						apiHotNewModel.setThumb(hObj.getString("thumb"));
					}
					if(hObj.has("share_url")){
						apiHotNewModel.setShare_url(hObj.getString("share_url"));
					}
				}
				if(jList.has("news")){
					JSONArray nArr = jList.getJSONArray("news");
					// News items are parsed as in the hot news list request, except that video_msg
					// is skipped through isNull.
					for(int i = 0; i < nArr.length(); i++){
						News news = new News();
						JSONObject jsonObject1 = nArr.getJSONObject(i);
						if(jsonObject1.has("msg_id")){
							news.setMsg_id(jsonObject1.getString("msg_id"));
						}
						if(jsonObject1.has("news_id")){
							news.setNews_id(jsonObject1.getString("news_id"));
						}
						if(jsonObject1.has("relate_news_id")){
							news.setRelate_news_id(jsonObject1.getString("relate_news_id"));
						}
						if(jsonObject1.has("sendtime")){
							news.setSendtime(jsonObject1.getString("sendtime"));
						}
						if(jsonObject1.has("content")){
							Content content = new Content();
							JSONObject cObj = jsonObject1.getJSONObject("content");
							if(cObj.has("msg_id")){
								content.setMsg_id(cObj.getString("msg_id"));
							}
							if(cObj.has("msg")){
								content.setMsg(cObj.getString("msg"));
							}
							// isNull skips both a missing video_msg and a JSON null; any other
							// non-object value throws at getJSONObject.
							if (cObj.has("video_msg") && !cObj.isNull("video_msg")) {
								JSONObject jVideo = cObj.getJSONObject("video_msg");
								if(jVideo.has("url")){
									content.setVideo_msg(jVideo.getString("url"));
								}
								if(jVideo.has("img")){
									content.setVideo_img(jVideo.getString("img"));
								}
							}
							if(cObj.has("img_msg")){
								content.setImg_msg(cObj.getString("img_msg"));
							}
							news.setContent(content);
						}
						apiHotNewModel.getNewsList().add(news);
					}
				}
				// These comparisons only match String values, so an editor_comment of "" or "null"
				// sent as text skips the block. isNull also skips a JSON null.
				if (jList.has("editor_comment") && !jList.isNull("editor_comment")
						&& !jList.get("editor_comment").equals("")
						&& !jList.get("editor_comment").equals("null")) {
					// After the checks above, editor_comment must be an array; any other value
					// throws here.
					JSONArray ecArr = jList.getJSONArray("editor_comment");
					for (int i = 0; i < ecArr.length(); i++) {
						EditorComment editorComment = new EditorComment();
						JSONObject jObj = ecArr.getJSONObject(i);
						// id, name and sort are read without has checks, so a group missing any of
						// them throws and ends parsing.
						editorComment.setId(jObj.getString("id"));
						editorComment.setName(jObj.getString("name"));
						editorComment.setSort(jObj.getString("sort"));
						if (jObj.has("list")) {
							JSONArray eArr = jObj.getJSONArray("list");
							for (int j = 0; j < eArr.length(); j++) {
								JSONObject commentObj = eArr.getJSONObject(j);
								Comment editor_comment = new Comment();
								if(commentObj.has("cid")){
									editor_comment.setCid(commentObj.getString("cid"));
								}
								if(commentObj.has("content")){
									editor_comment.setContent(commentObj.getString("content"));
								}
								if(commentObj.has("name")){
									editor_comment.setName(commentObj.getString("name"));
								}
								if (commentObj.has("sendtime")) {
									editor_comment.setSendtime(commentObj.getString("sendtime"));
								}
								editorComment.getList().add(editor_comment);
							}
						}
						// Groups whose list is missing or empty are dropped, so every stored group
						// holds at least one comment.
						if (editorComment.getList().size() > 0) {
							apiHotNewModel.getEditorComments().add(editorComment);
						}
					}
				}
				// Reader comments read pid, created, uid and head_ico, and no sendtime, unlike
				// editor comments.
				if(jList.has("comment")){
					JSONArray cArr = jList.getJSONArray("comment");
					for(int i = 0; i < cArr.length(); i++){
						JSONObject jsonObject1 = cArr.getJSONObject(i);
						Comment comment = new Comment();
						if(jsonObject1.has("cid")){
							comment.setCid(jsonObject1.getString("cid"));
						}
						if(jsonObject1.has("pid")){
							comment.setPid(jsonObject1.getString("pid"));
						}
						if(jsonObject1.has("content")){
							comment.setContent(jsonObject1.getString("content"));
						}
						if(jsonObject1.has("created")){
							comment.setCreated(jsonObject1.getString("created"));
						}
						if(jsonObject1.has("uid")){
							comment.setUid(jsonObject1.getString("uid"));
						}
						if(jsonObject1.has("name")){
							comment.setName(jsonObject1.getString("name"));
						}
						if(jsonObject1.has("head_ico")){
							comment.setHead_ico(jsonObject1.getString("head_ico"));
						}
						apiHotNewModel.getCommentList().add(comment);
					}
				}
				// vote_id, vote_title, vote_desc, vote_type, end_time and options are read without
				// checks, so a vote lacking any of them throws and setVote is never reached. Each
				// option's own keys are optional.
				if (jList.has("vote")) {
					JSONObject jV = jList.getJSONObject("vote");
					Votes votes = new Votes();
					votes.setVote_id(jV.getString("vote_id"));
					votes.setVote_title(jV.getString("vote_title"));
					votes.setVote_desc(jV.getString("vote_desc"));
					votes.setVote_type(jV.getString("vote_type"));
					votes.setEnd_time(jV.getString("end_time"));
					JSONArray oArr = jV.getJSONArray("options");
					for (int i=0; i< oArr.length(); i++) {
						JSONObject opObj = oArr.getJSONObject(i);
						Vote vote = new Vote();
						if(opObj.has("option")){
							vote.setOption(opObj.getString("option"));
						}
						if(opObj.has("opid")){
							vote.setOpid(opObj.getString("opid"));
						}
						if(opObj.has("image")){
							vote.setImage(opObj.getString("image"));
						}
						if(opObj.has("opt_num")){
							vote.setOpt_num(opObj.getString("opt_num"));
						}
						if(opObj.has("percentum")){
							// The reply's percentum key is stored through setOpt_per.
							vote.setOpt_per(opObj.getString("percentum"));
						}
						votes.getVoteList().add(vote);
					}
					apiHotNewModel.setVote(votes);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// The cache write runs after the try block, so it happens even when parsing failed, using
		// whatever title and thumb were set by then.
		CacheLatelyNews.saveModelByInfo(activity, id, apiHotNewModel.getTitle(), "19", apiHotNewModel.getThumb(), "");

		return apiHotNewModel;
	}
}
