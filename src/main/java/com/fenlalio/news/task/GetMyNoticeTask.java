/*
 * Fetches the user's reminders as an AsyncTask and merges them into the local reminder cache. The
 * constructor reads the cached list and the stored create_time once, on the calling thread.
 * doInBackground sends that time with the user id and hands the body to json(). json() puts the
 * new items in front of the cached ones, rewrites both caches and sets the has-new flag.
 * onPostExecute gives the listener the parsed model, or null when the request failed.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheNotice;
import com.fenlalio.news.localdata.CacheNoticeHaveNew;
import com.fenlalio.news.localdata.CacheNoticeTime;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.model.NoticeModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的提醒
 * 
 * 
 */
public class GetMyNoticeTask extends AsyncTask<String, String, NoticeListModel> {
	private Activity activity;
	private String userid;
	private AsyncTaskBackListener<NoticeListModel> listener;
	/**
	 * Cached reminders, read once at construction. json() appends them after the fresh items, so
	 * cache writes made after this task was built are not seen here.
	 */
	private List<NoticeModel> list;
	/**
	 * create_time saved by an earlier successful run. It is sent as the create_time query
	 * parameter.
	 */
	private String create_time;

	public GetMyNoticeTask(Activity activity,
			AsyncTaskBackListener<NoticeListModel> listener, String userid) {
		this.activity = activity;
		this.listener = listener;
		this.userid = userid;
		this.list = CacheNotice.strtoobj(activity,
				CacheNotice.getData(activity));
		create_time = CacheNoticeTime.getData(activity);
	}

	@Override
	protected NoticeListModel doInBackground(String... arg0) {

		String url;
		url = HttpUrl.getMyNotice_url();
		// The query is glued on directly, so getMyNotice_url() has to end with its own separator
		// already. Values are appended as-is, without URL encoding.
		url = url + "userid=" + userid + "&";
		url = url + "create_time=" + create_time;
		url = CommonTask.getGetToken(url, activity);
		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpget(url);
			if (json != null) {
				return json(json);
			}
		} catch (Exception e) {
			// Any exception from the request or from parsing turns into null, and onPostExecute
			// still forwards that null to the listener.
			return null;
		}
		// Also reached when httpget returns null.
		return null;
	}

	@Override
	protected void onPostExecute(NoticeListModel result) {
		// AsyncTask runs this on the UI thread, so the listener may touch views directly.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * 解析Json，结果缓存到本地
	 * 将最新的数据存储到CacheNotice中，取第一个元素的create_time存在CacheNoticeTime中
	 * 
	 * @param json
	 * @return
	 */
	public NoticeListModel json(String json) {
		// A bad item is skipped and the items after it are still parsed. "code" is
		// then read on its own, so a bad "list" still leaves a code set.
		NoticeListModel result = new NoticeListModel();
		try {
			try {
				JSONObject object = new JSONObject(json);
				JSONArray array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					try {
					JSONObject obj = (JSONObject) array.opt(i);
					NoticeModel notice = new NoticeModel();
					String content = obj.getString("content");
					notice.setContent(content);
					String create_time = obj.getString("create_time");
					notice.setCreate_time(create_time);
					String from_uid = obj.getString("from_uid");
					notice.setFrom_uid(from_uid);
					String head_ico = obj.getString("head_ico");
					notice.setHead_ico(head_ico);
					String id = obj.getString("id");
					notice.setId(id);
					String nickname = obj.getString("nickname");
					notice.setNickname(nickname);
					String row = obj.getString("row");
					notice.setRow(row);
					String signature = obj.getString("signature");
					notice.setSignature(signature);
					String to_comment = obj.getString("to_comment");
					notice.setTo_comment(to_comment);
					String to_head_ico = obj.getString("to_head_ico");
					notice.setTo_head_ico(to_head_ico);
					String to_nickname = obj.getString("to_nickname");
					notice.setTo_nickname(to_nickname);
					String to_row = obj.getString("to_row");
					notice.setTo_row(to_row);
					String to_signature = obj.getString("to_signature");
					notice.setTo_signature(to_signature);
					String to_title = obj.getString("to_title");
					notice.setTo_title(to_title);
					String to_uid = obj.getString("to_uid");
					notice.setTo_uid(to_uid);
					String type = obj.getString("type");// 提醒类型
					notice.setType(type);
					String typeCode = obj.getString("typeCode");// 提醒类型代码
					notice.setTypeCode(typeCode);
					result.getList().add(notice);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {

			}
			// The raw text is parsed again here. If "code" is missing, getString throws and the
			// catch below returns the items already added, with no code set and no cache written.
			// For a body that is not JSON at all, the result is an empty model with no code.
			String stateCode = new JSONObject(json).getString("code");
			result.setCode(stateCode);
			// Caching needs both a code starting with "1" and at least one new item. For example,
			// code "1000000" with 0 items leaves all three caches untouched.
			if (result.getCode().startsWith("1")
					&& result.getList().size() > 0) {
				if (result.getList().size() > 0) {
					// 有新的通知消息
					CacheNoticeHaveNew.saveData(activity, true);
				}

				// Fresh items stay at the front and cached ones follow, so index 0 below is the
				// first item of this response.
				result.getList().addAll(list);
				CacheNotice.saveData(activity,
						CacheNotice.objtostr(result.getList()));
				// This time is sent on the next run. Because it is taken from the server's first
				// item, the next request is keyed to whatever the server listed first.
				CacheNoticeTime.saveData(activity, result.getList().get(0)
						.getCreate_time());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
