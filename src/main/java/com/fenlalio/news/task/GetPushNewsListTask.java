/*
 * Loads the news items of one push in an AsyncTask. doInBackground signs the current epoch seconds
 * with the key field and builds a GET URL with the push id, type, device type, app version, time
 * stamp, sign and session id. It then fetches the URL and parses the body with json(), and
 * onPostExecute hands the NewFragmentModel, or null, to the listener. Unlike the tasks here that
 * call CommonTask token methods, this URL is signed locally from the time stamp and key.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一条推送下的新闻列表
 */
public class GetPushNewsListTask extends AsyncTask<String, String, NewFragmentModel> {

	private AsyncTaskBackListener<NewFragmentModel> listener;
	private Activity activity;
	private String pushId;
	private String type;
	private String sessionId;

	/**
	 * Secret text mixed into the sign between two slices of the time stamp; the server must use
	 * the same value for the sign to match.
	 */
	private String key = "YOUR_SIGN_KEY";

	public GetPushNewsListTask(Activity activity, AsyncTaskBackListener<NewFragmentModel> listener, String pushId, String type, String sessionId) {
		this.activity = activity;
		this.listener = listener;
		this.pushId = pushId;
		this.type = type;
		this.sessionId = sessionId;
	}

	@Override
	protected NewFragmentModel doInBackground(String... params) {
		// sign = md5(first 8 digits of the epoch seconds + key + last 7 digits)
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Example: timeStamp 1234567890 gives md5 of 12345678 + key + 4567890, so with ten digits
		// the two slices share 45678. The substrings need a time stamp of at least eight digits.
		String sign = MD5.md5(timeStamp.substring(0, 8) + key + timeStamp.substring(timeStamp.length() - 7));

		String url = HttpUrl.GetPushNewsList_url();
		url += "pushId=" + pushId + "&";
		url += "type=" + type + "&";
		url += "devicetype=android&";
		url += "appversion=" + Common.getVersion(activity) + "&";
		url += "timeStamp=" + timeStamp + "&";
		url += "sign=" + sign + "&";
		// sessionID is appended last and is not part of the sign.
		url += "sessionID=" + sessionId;

		HttpTool httpTool = new HttpTool(activity);
		try {
			String jsonstr = httpTool.httpget(url);
			// A null body here, a thrown exception, or a body that json() rejects all reach the
			// listener as null.
			if (jsonstr == null) {
				return null;
			}
			return json(jsonstr);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(NewFragmentModel result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Returns null when the body is not JSON; a missing "list" gives an empty list.
	 */
	private NewFragmentModel json(String json) {
		NewFragmentModel model = new NewFragmentModel();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("code"))
				model.setCode(jsonObject.getString("code"));
			if (jsonObject.has("msg"))
				model.setMsg(jsonObject.getString("msg"));
			if (jsonObject.has("pushTime"))
				model.setPushTime(jsonObject.getString("pushTime"));
			if (jsonObject.has("editinfo")) {
				// optJSONObject returns null when editinfo is not an object, so such a value is
				// skipped instead of failing the whole parse.
				JSONObject edit = jsonObject.optJSONObject("editinfo");
				if (edit != null) {
					UserInfoModel editinfo = new UserInfoModel();
					if (edit.has("head_ico"))
						editinfo.setHead_ico(edit.getString("head_ico"));
					if (edit.has("username"))
						editinfo.setUsername(edit.getString("username"));
					model.setEditinfo(editinfo);
				}
			}
			// Each list entry keeps only the listed fields; an entry that is not an object throws
			// and the whole result becomes null.
			if (jsonObject.has("list")) {
				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					NewModel item = new NewModel();
					if (ob.has("id"))
						item.setId(ob.getString("id"));
					if (ob.has("title"))
						item.setTitle(ob.getString("title"));
					if (ob.has("sendtime"))
						item.setSendtime(ob.getString("sendtime"));
					if (ob.has("pub_type"))
						item.setPub_type(ob.getString("pub_type"));
					if (ob.has("typeCode"))
						item.setTypeCode(ob.getString("typeCode"));
					if (ob.has("share_url"))
						item.setShare_url(ob.getString("share_url"));
					if (ob.has("audioId"))
						item.setAudioId(ob.getString("audioId"));
					if (ob.has("isPay"))
						item.setIsPay(ob.getString("isPay"));
					if (ob.has("duration"))
						item.setDuration(ob.getString("duration"));
					if (ob.has("hasContent"))
						item.setHasContent(ob.getString("hasContent"));
					if (ob.has("thumb")) {
						// A thumb that is not an array is likewise skipped; each thumb entry is
						// read as a string.
						JSONArray thumb = ob.optJSONArray("thumb");
						if (thumb != null) {
							for (int j = 0; j < thumb.length(); j++) {
								item.getThumblist().add(thumb.getString(j));
							}
						}
					}
					model.getList().add(item);
				}
			}
		} catch (JSONException e) {
			// Any JSON error discards the fields already read and returns null, unlike the
			// position parsers, which keep a partial result.
			return null;
		}
		return model;
	}
}
