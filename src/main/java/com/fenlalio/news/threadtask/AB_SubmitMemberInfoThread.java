/*
 * Posts a signed request carrying member profile fields (photo URL, real name, pNum, unit id, unit
 * name and id number) with uid, session and device id, and reports the parsed reply. Several wire
 * names differ from the argument names: photoUrl is sent as photo, unitName as unit, and idCard as
 * idNum. As in the other signed requests, the list only feeds UtilWarnSign for accKey while the
 * map is posted. This request sends no AB token, and its reply parser reads only code, msg and
 * systime, leaving the cached token as it was.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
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

public class AB_SubmitMemberInfoThread {

	public void SubmitMemberInfo(final Activity activity, final String uid, final String sessionID, final String photoUrl, final String realName,
			final String pNum, final String unitId, final String unitName, final String idCard,
			final ThreadBackListener<CodeMsg> listener) {
		final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Requires at least eight digits; "1234567890" yields "12345678", the fixed string, then
		// "4567890".
		String md5sign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER"
				+ timeStamp.substring((timeStamp.length() - 7), timeStamp.length());

		MyOkHttp myOkHttp = new MyOkHttp();
		// Only signature input. Every field put in the map below must appear here with the same
		// value, or accKey will not match the posted data.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();// 请求参数
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("timeStamp", timeStamp));
		nvps.add(new BasicNameValuePair("sign", MD5.md5(md5sign)));
		nvps.add(new BasicNameValuePair("sessionID", sessionID));
		nvps.add(new BasicNameValuePair("photo", photoUrl));
		nvps.add(new BasicNameValuePair("realName", realName));
		nvps.add(new BasicNameValuePair("pNum", pNum));
		nvps.add(new BasicNameValuePair("unitId", unitId));
		nvps.add(new BasicNameValuePair("unit", unitName));
		nvps.add(new BasicNameValuePair("idNum", idCard));
		nvps.add(new BasicNameValuePair("device", Common.getUUID(activity)));

		Map<String,String > mapString = new HashMap<String, String>();// 请求参数
		mapString.put("uid", uid);
		mapString.put("timeStamp", timeStamp);
		mapString.put("sign", MD5.md5(md5sign));
		mapString.put("sessionID", sessionID);
		mapString.put("photo", photoUrl);
		mapString.put("realName", realName);
		mapString.put("pNum", pNum);
		mapString.put("unitId", unitId);
		mapString.put("unit", unitName);
		mapString.put("idNum", idCard);
		mapString.put("device", Common.getUUID(activity));
		mapString.put("accKey", UtilWarnSign.getSign(nvps));

		myOkHttp.post()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.AB_submitMemberInfo_url())
				.params(mapString)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						// Nothing is reported for a null body, and a body that fails to parse
						// arrives at success as null.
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
	 * Returns null on a JSON error. Unlike the other AB parsers, it does not read a data object or
	 * token.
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

			return codeMsg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
