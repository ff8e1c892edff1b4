/*
 * Publishes an on-the-spot post or a comment with pictures on a background thread. doInBackground
 * puts every field into form pairs, joins the picture addresses, and lets CommonTask.getPostToken
 * add its token pairs. It then POSTs the pairs with HttpTool to HttpUrl.fabuwozaixianchang. json
 * reads the reply into a CodeMsg, and onPostExecute passes it to the listener.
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
 * 发布"我在现场"/带图评论。The pictures are uploaded first (UploadPictureTask); only their
 * addresses are sent here, joined with ",". The listener gets code, msg and the new comment id
 * (cid), or null when the request fails.
 */
public class LivebroadcastTask extends AsyncTask<String, String, CodeMsg> {

	/**
	 * Null by default. onPostExecute checks for it, so a task without a listener still runs the
	 * request.
	 */
	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	private String id;
	private String userid;
	private String content;
	private String comment_id;
	private String oid;
	private String toUid;
	private String liveMsgId;
	private String phone;
	private String isAutoPublish;
	private String isAnonymous;
	/**
	 * Picture addresses from the earlier upload. null is allowed and sends an empty imgs value.
	 */
	private List<String> imglist;
	private String channelId;
	private String sessionid;
	private String pub_type;

	public LivebroadcastTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String id, String userid,
			String content, String comment_id, String oid, String toUid, String liveMsgId, String phone,
			String isAutoPublish, String isAnonymous, List<String> imglist, String channelId, String sessionid,
			String pub_type) {
		this.activity = activity;
		this.listener = listener;
		this.id = id;
		this.userid = userid;
		this.content = content;
		this.comment_id = comment_id;
		this.oid = oid;
		this.toUid = toUid;
		this.liveMsgId = liveMsgId;
		this.phone = phone;
		this.isAutoPublish = isAutoPublish;
		this.isAnonymous = isAnonymous;
		this.imglist = imglist;
		this.channelId = channelId;
		this.sessionid = sessionid;
		this.pub_type = pub_type;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// 资讯/直播ID
		pairs.add(new BasicNameValuePair("id", id));
		// 用户ID
		pairs.add(new BasicNameValuePair("userid", userid));
		pairs.add(new BasicNameValuePair("content", content));
		// 空为一级评论，有值为回复
		pairs.add(new BasicNameValuePair("comment_id", comment_id));
		pairs.add(new BasicNameValuePair("oid", oid));
		pairs.add(new BasicNameValuePair("toUid", toUid));
		pairs.add(new BasicNameValuePair("liveMsgId", liveMsgId));
		pairs.add(new BasicNameValuePair("phone", phone));
		// 是否更新发布
		pairs.add(new BasicNameValuePair("isAutoPublish", isAutoPublish));
		// 是否匿名发布
		pairs.add(new BasicNameValuePair("isAnonymous", isAnonymous));
		// 图片地址
		String imgs = "";
		if (imglist != null) {
			for (int i = 0; i < imglist.size(); i++) {
				// The separator goes before every item except the first: ["a.jpg", "b.jpg"]
				// becomes "a.jpg,b.jpg", and an empty list leaves "".
				imgs += (i > 0 ? "," : "") + imglist.get(i);
			}
		}
		pairs.add(new BasicNameValuePair("imgs", imgs));
		pairs.add(new BasicNameValuePair("channelId", channelId));
		pairs.add(new BasicNameValuePair("sessionid", sessionid));
		pairs.add(new BasicNameValuePair("pub_type", pub_type));
		// The returned list is the one posted, so keeping it is what carries the token pairs.
		pairs = CommonTask.getPostToken(pairs, activity);

		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpPost(HttpUrl.fabuwozaixianchang(), pairs);
			// A null reply or an exception ends as null, which the listener receives.
			if (msgStr == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		// Parsing runs outside the try; json handles its own JSONException.
		return json(msgStr);
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	private CodeMsg json(String str) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Unlike the login tasks, code is optional here: a reply without it still yields a
			// CodeMsg with no code, not null.
			if (jsonObject.has("code")) {
				codeMsg.setCode(jsonObject.getString("code"));
			}
			if (jsonObject.has("msg")) {
				codeMsg.setMsg(jsonObject.getString("msg"));
			}
			if (jsonObject.has("cid")) {
				codeMsg.setCommentid(jsonObject.getString("cid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}
}
