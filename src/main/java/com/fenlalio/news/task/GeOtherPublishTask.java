/*
 * Fetches another user's published items on a background thread and hands the parsed result to a
 * listener on the UI thread. The constructor computes a signature from the clock at creation time.
 * doInBackground builds the query URL from the stored fields, fetches it and runs json(), and
 * onPostExecute delivers the model. json() also fills the userModel field from the response's
 * userInfo object, and getUserModel() exposes that same object to callers.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeOtherPublishTask extends
		AsyncTask<String, String, MyPublishListModel> {

	/**
	 * May be null, in which case onPostExecute skips the callback.
	 */
	private AsyncTaskBackListener<MyPublishListModel> listener = null;

	private Activity activity;
	private String maxid;
	private String minid;
	private String userid;
	private String timeStamp;
	private String sign;

	/**
	 * Placed between the two digit runs of the current time before hashing, so changing it changes
	 * every sign this task sends.
	 */
	private String key = "YOUR_SIGN_KEY";
	private String sessionId;
	private String toUid;

	public GeOtherPublishTask(Activity activity,
			AsyncTaskBackListener<MyPublishListModel> listener, String maxid,
			String minid, String userid, String timeStamp, String sessionId,
			String toUid) {
		super();
		// The sign uses the clock at construction, not the timeStamp argument, which goes into the
		// URL unchanged. Epoch seconds have ten digits, so the two substrings overlap: for
		// 1234567890 the parts are 12345678 and 4567890. A value shorter than eight digits would
		// make substring(0, 8) throw.
		long nowMillis = System.currentTimeMillis();
		String currentTime = String.valueOf(nowMillis / 1000);
		// sign = md5(first 8 digits of the epoch seconds + key + last 7 digits)
		String codeStr = currentTime.substring(0, 8) + key
				+ currentTime.substring(currentTime.length() - 7);
		this.activity = activity;
		this.listener = listener;
		this.maxid = maxid;
		this.minid = minid;
		this.userid = userid;
		this.timeStamp = timeStamp;
		this.sign = MD5.md5(codeStr);
		this.sessionId = sessionId;
		this.toUid = toUid;
	}

	/**
	 * Shared by json() and getUserModel(): json() sets its fields and attaches it to the result,
	 * so both refer to one object, and a second json() call on the same task writes over it.
	 */
	private UserInfoModel userModel = new UserInfoModel();

	@Override
	protected MyPublishListModel doInBackground(String... params) {
		HttpTool httpTool = new HttpTool(activity);

		String url = HttpUrl.getOtherpublish_url();

		// Values are concatenated as they are, with no URL encoding, so a null argument is sent as
		// the text null.
		url += "uid=" + userid + "&";
		url += "toUid=" + toUid + "&";
		url += "maxId=" + maxid + "&";
		url += "minId=" + minid + "&";
		url += "devicetype=android&";
		url += "appversion=" + Common.getVersion(activity) + "&";
		url += "timeStamp=" + timeStamp + "&";
		url += "sign=" + sign + "&";
		url += "sessionID=" + sessionId;

		String jsonstr;
		// A network error, a null body and any unchecked error thrown inside json() all end as an
		// empty model with code unset, as json() gives for a response it cannot parse.
		try {
			jsonstr = httpTool.httpget(url);
			if (jsonstr == null) {
				return new MyPublishListModel();
			}
			return json(jsonstr);
		} catch (Exception e) {
			return new MyPublishListModel();
		}
	}

	@Override
	protected void onPostExecute(MyPublishListModel result) {

		// Failures arrive as an empty model, so the listener is called for them as well.
		if (result != null && listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * 解析json
	 */
	public MyPublishListModel json(String jsonstr) {

		MyPublishListModel myPublishListModel = new MyPublishListModel();

		try {
			// A missing or non-array list throws a JSONException that the catch below logs, so the
			// result is an empty model with no code.
			JSONArray jsonArray = new JSONObject(jsonstr)
					.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {

				// opt() gives JSONObject.NULL for a null entry, so the cast fails for it as for any
				// other non-object entry. That error is not a JSONException, so it leaves this
				// method and makes doInBackground return an empty model.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				MyPublishModel myPublishModel = new MyPublishModel();

				if (jsonObject.has("id")) {
					myPublishModel.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("oid")) {
					myPublishModel.setOid(jsonObject.getString("oid"));
				}
				if (jsonObject.has("news_id")) {
					myPublishModel.setNewsid(jsonObject.getString("news_id"));
				}
				
				if (jsonObject.has("news_oid")) {
					myPublishModel.setNews_oid(jsonObject.getString("news_oid"));
				}

				if (jsonObject.has("news_url")) {
					myPublishModel
							.setNewsurl(jsonObject.getString("news_url"));
				}
				
				if (jsonObject.has("news_title")) {
					myPublishModel.setNewstitle(jsonObject.getString("news_title"));
				}
				
				if (jsonObject.has("news_nickname")) {
					myPublishModel.setOriginauthor(jsonObject.getString("news_nickname"));
				}
				
				// A news_thumb that is not an array is ignored by the inner catch, which leaves
				// the thumb list unset while the rest of the entry is still read.
				if (jsonObject.has("news_thumb")) {
					
					try {
						
						JSONArray jsonArray2 = jsonObject
								.getJSONArray("news_thumb");
						List<String> thumbList = new ArrayList<String>();
						for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
							thumbList.add(jsonArray2.opt(i2).toString());
						}

						myPublishModel
								.setNews_thumbList(thumbList);
						
					} catch (Exception e) {
					}
				}
				
				if (jsonObject.has("recommend_title")) {
					myPublishModel.setRecommend_title(jsonObject
							.getString("recommend_title"));
				}

				// thumb and image are read without a has() check. When the key is missing or is
				// not an array, the exception is swallowed and the model's own list keeps what it
				// held, including any items added before the failure.
				try {
					JSONArray jsonArray2 = jsonObject
							.getJSONArray("thumb");
					for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
						myPublishModel.getThumblist().add(
								jsonArray2.opt(i2).toString());
					}
				} catch (Exception e) {
				}

				try {
					JSONArray jsonArray2 = jsonObject.getJSONArray("image");
					for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
						myPublishModel.getImglist().add(
								jsonArray2.opt(i2).toString());
					}
				} catch (Exception e) {
				}

				if (jsonObject.has("origin")) {
					myPublishModel.setOrigin(jsonObject.getString("origin"));
				}
				if (jsonObject.has("author")) {
					myPublishModel.setAuthor(jsonObject.getString("author"));
				}
				if (jsonObject.has("sendtime")) {
					myPublishModel.setSendtime(jsonObject.getString("sendtime"));
				}
				if (jsonObject.has("url")) {
					myPublishModel.setUrl(jsonObject.getString("url"));
				}
				if (jsonObject.has("scale")) {
					myPublishModel.setScale(jsonObject.getString("scale"));
				}
				if (jsonObject.has("comment_count")) {
					myPublishModel.setComment_count(jsonObject
							.getString("comment_count"));
				}
				if (jsonObject.has("raisepNum")) {
					myPublishModel.setRaisepNum(jsonObject
							.getString("raisepNum"));
				}
				if (jsonObject.has("vedio")) {
					myPublishModel.setVedio(jsonObject.getString("vedio"));
				}
				if (jsonObject.has("vediointr")) {
					myPublishModel
							.setVediointr(jsonObject.getString("vediointr"));
				}
				if (jsonObject.has("type")) {
					myPublishModel.setType(jsonObject.getString("type"));
				}
				if (jsonObject.has("fromCode")) {
					myPublishModel.setFromCode(jsonObject.getString("fromCode"));
				}
				if (jsonObject.has("share_url")) {
					myPublishModel.setShare_url((jsonObject
							.getString("share_url")));
				}
				if (jsonObject.has("link_signal")) {
					myPublishModel.setLink_signal(jsonObject
							.getString("link_signal"));
				}
				if (jsonObject.has("typeCode")) {
					myPublishModel.setTypeCode(jsonObject.getString("typeCode"));
				}
				if (jsonObject.has("israisep")) {
					myPublishModel.setIsraisep(jsonObject.getString("israisep"));
				}
				if (jsonObject.has("iscollect")) {
					myPublishModel
							.setIscollect(jsonObject.getString("iscollect"));
				}
				if (jsonObject.has("status")) {
					myPublishModel.setStatus(jsonObject.getString("status"));
				}
				if (jsonObject.has("upNum")) {
					myPublishModel.setUpNum(jsonObject.getString("upNum"));
				}
				if (jsonObject.has("downNum")) {
					myPublishModel.setDownNum(jsonObject.getString("downNum"));
				}
				if (jsonObject.has("pv")) {
					myPublishModel.setPv(jsonObject.getString("pv"));
				}
				if (jsonObject.has("pub_type")) {
					myPublishModel.setPub_type(jsonObject.getString("pub_type"));
				}
				
				
				if (jsonObject.has("content")) {
					myPublishModel.setContent(jsonObject.getString("content"));
				}
				
				// An entry is added only after all its fields are read, so an exception partway
				// through an entry keeps that entry out of the list.
				myPublishListModel.getList().add(myPublishModel);

			}

			// userInfo is parsed after the list, and its four keys are read with getString without
			// has(). A missing userInfo or key throws a JSONException that skips setUserModel,
			// setCode and setMsg, while the list entries already added are kept.
			JSONObject userJsonObject = new JSONObject(jsonstr)
					.getJSONObject("userInfo");
			userModel.setHead_ico(userJsonObject.getString("head_ico"));
			userModel.setUid(userJsonObject.getString("uid"));
			userModel.setNickname(userJsonObject.getString("nickname"));
			userModel.setCareer(userJsonObject.getString("career"));
			myPublishListModel.setUserModel(userModel);
			// code is required, so when it is absent the model has its user but no code. msg is
			// optional.
			myPublishListModel.setCode(new JSONObject(jsonstr).getString("code"));
			if (new JSONObject(jsonstr).has("msg")) {
				myPublishListModel.setMsg(new JSONObject(jsonstr).getString("msg"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return myPublishListModel;
	}

	/**
	 * Returns the shared userModel, which has nothing set until json() reads userInfo. If one of
	 * the four keys is absent, the fields set before it remain.
	 */
	public UserInfoModel getUserModel() {
		return userModel;
	}

}
