/*
 * Sends a signed POST to the AB result URL that carries uid, session, message id, a result value
 * and a note, and turns the JSON reply into a CodeMsg for the listener. Result builds the same
 * fields twice. The NameValuePair list only feeds UtilWarnSign to produce accKey, and the map,
 * with accKey added, is what gets posted. The stored AB token is sent with the request, and json
 * overwrites it with any token found in the reply's data object, so a reply carrying a token
 * changes what the next request sends.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AB_ResultThread {

	public void Result(final Activity activity, final String uid,
			final String sessionID, final String msgid, final String res,
			final String note, final ThreadBackListener<CodeMsg> listener) {
		// Seconds since the epoch as text. The sign input takes its first eight digits, a fixed
		// string, then its last seven, so the value must have at least eight digits or substring
		// throws. With "1234567890" the pieces are "12345678" and "4567890".
		final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		String md5sign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER"
				+ timeStamp.substring((timeStamp.length() - 7), timeStamp.length());

		MyOkHttp myOkHttp = new MyOkHttp();
		// This list is only the input to UtilWarnSign.getSign. Keep it matched with the map below,
		// or accKey will not be computed over the values actually posted.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();// 请求参数
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("timeStamp", timeStamp));
		nvps.add(new BasicNameValuePair("sign", MD5.md5(md5sign)));
		nvps.add(new BasicNameValuePair("sessionID", sessionID));
		nvps.add(new BasicNameValuePair("msgId", msgid));
		nvps.add(new BasicNameValuePair("res", res));
		nvps.add(new BasicNameValuePair("note", note));
		nvps.add(new BasicNameValuePair("device", Common.getUUID(activity)));
		nvps.add(new BasicNameValuePair("token", CacheABToken.getData(activity)));


		Map<String,String > mapString = new HashMap<String, String>();// 请求参数
		mapString.put("uid", uid);
		mapString.put("timeStamp", timeStamp);
		mapString.put("sign", MD5.md5(md5sign));
		mapString.put("sessionID", sessionID);
		mapString.put("msgId", msgid);
		mapString.put("res", res);
		mapString.put("note", note);
		mapString.put("device", Common.getUUID(activity));
		mapString.put("token", CacheABToken.getData(activity));
		// accKey is computed from the list, which never contains accKey itself.
		mapString.put("accKey", UtilWarnSign.getSign(nvps));

		myOkHttp.post()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.AB_result_url())
				.params(mapString)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						// When the body is null nothing reaches the listener. json returns null
						// for text that is not a JSON object, and that null is passed to success
						// unchanged.
						if (response != null && listener != null) {
							CodeMsg codeMsg = json(response, activity);
							listener.success(codeMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (error_msg != null && listener != null) {
							listener.failure(statusCode, error_msg);
						}
					}
				});
	}

	/**
	 * Copies code, msg and systime when present, and caches data.token through CacheABToken before
	 * returning. Returns null if the text or the data value is not a JSON object.
	 */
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
			if (jobject.has("systime")) {
				codeMsg.setSystime(jobject.getString("systime"));
			}
			if (jobject.has("data")) {
				JSONObject data = jobject.getJSONObject("data");
				if (data.has("token")) {
					codeMsg.setToken(data.getString("token"));
					CacheABToken.saveData(activity, codeMsg.getToken());
				}
			}

			return codeMsg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
