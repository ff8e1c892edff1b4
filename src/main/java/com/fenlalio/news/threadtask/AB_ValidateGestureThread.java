/*
 * Posts a signed request with a gesture, transformed by Common.getEncryptedPWD, to the
 * validate-gesture URL and hands the parsed CodeMsg to the listener. Its fields, signature and
 * reply handling match the set-gesture request; only the URL differs. A token in the reply's data
 * object is cached through CacheABToken, so a reply can refresh the stored AB token.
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

public class AB_ValidateGestureThread {

	public void ValidateGesture(final Activity activity, final String uid, final String sessionID, final String gesture,
						 final ThreadBackListener<CodeMsg> listener) {
		final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Slices need at least eight digits; "1234567890" becomes "12345678", the fixed string,
		// then "4567890".
		String md5sign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER"
				+ timeStamp.substring((timeStamp.length() - 7), timeStamp.length());

		// 密码加密
		final String newgesture = Common.getEncryptedPWD(gesture);

		MyOkHttp myOkHttp = new MyOkHttp();
		// Kept in step with the map so accKey covers the posted fields.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();// 请求参数
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("timeStamp", timeStamp));
		nvps.add(new BasicNameValuePair("sign", MD5.md5(md5sign)));
		nvps.add(new BasicNameValuePair("sessionID", sessionID));
		nvps.add(new BasicNameValuePair("gesture", newgesture));
		nvps.add(new BasicNameValuePair("device", Common.getUUID(activity)));

		Map<String,String > mapString = new HashMap<String, String>();// 请求参数
		mapString.put("uid", uid);
		mapString.put("timeStamp", timeStamp);
		mapString.put("sign", MD5.md5(md5sign));
		mapString.put("sessionID", sessionID);
		mapString.put("gesture", newgesture);
		mapString.put("device", Common.getUUID(activity));
		mapString.put("accKey", UtilWarnSign.getSign(nvps));

		myOkHttp.post()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.AB_validateGesture_url())
				.params(mapString)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						// Skipped when the body is null. A parse failure passes null to success.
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
	 * Returns null on a JSON error. data.token is cached before the CodeMsg is returned.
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
