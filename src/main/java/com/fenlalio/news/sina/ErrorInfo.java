/*
 * Parses a Weibo error reply into its error, error_code and request texts. Empty or null input
 * gives null. A string that is not JSON still gives an object, with all three fields null, and
 * toString prints them on one line.
 */
package com.fenlalio.news.sina;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博 OpenAPI 的错误信息
 */
public class ErrorInfo {
	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}

		ErrorInfo errorInfo = new ErrorInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// optString yields an empty string, not null, for a missing key, so only an unreadable
			// body leaves null fields.
			errorInfo.error = jsonObject.optString("error");
			errorInfo.error_code = jsonObject.optString("error_code");
			errorInfo.request = jsonObject.optString("request");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorInfo;
	}

	@Override
	public String toString() {
		return "error: " + error +
				", error_code: " + error_code +
				", request: " + request;
	}
}
