/*
 * Refreshes the cached user job list with a conditional POST: it sends the stored etag, device
 * type and app version, and stores whatever the server returns. A new etag is saved whenever the
 * reply contains one. The full reply text is cached only for a success-style code with a non-empty
 * list. Failures and the parsed result are not reported to any caller.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheGetJobEtag;
import com.fenlalio.news.localdata.CacheJobJsonStr;
import com.fenlalio.news.model.CodeMsg;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheUserJobThread {

	public void GetUserJobData(final Activity activity) {

		MyOkHttp myOkHttp = new MyOkHttp();
		Map<String, String> mapString = new HashMap<String, String>();// 请求参数
		// The previously saved etag lets the server tell whether the cached list is still current.
		mapString.put("etag", CacheGetJobEtag.getData(activity));
		mapString.put("devicetype", "android");
		mapString.put("appversion", Common.getVersion(activity));

		myOkHttp.post().headers(HttpCommon.getHeaders())
				.url(HttpUrl.userJob_url()).params(mapString).tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (response != null) {
							json(response, activity);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});
	}

	private CodeMsg json(String jsonStr, Activity activity) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject jobject = new JSONObject(jsonStr);
			if (jobject.has("code")) {
				codeMsg.setCode(jobject.getString("code"));
			}
			if (jobject.has("msg")) {
				codeMsg.setMsg(jobject.getString("msg"));
			}
			// The etag is saved before the list check, so it is updated even if the list turns out
			// to be missing or empty.
			if (jobject.has("etag")) {
				CacheGetJobEtag.saveData(activity, jobject.getString("etag"));
			}
			// Caching happens only when code starts with "1" and list has items. For example, code
			// "100" with three items is stored, while code "200", or code "100" with an empty
			// list, leaves the old cache. If "list" is not an array, getJSONArray throws and the
			// method returns null.
			if (codeMsg.getCode() != null && codeMsg.getCode().startsWith("1") && jobject.has("list")) {
				JSONArray jsonArray = jobject.getJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					CacheJobJsonStr.saveData(activity, jsonStr);
				}
			}
			return codeMsg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
