/*
 * Parses the map returned by an Alipay authorization call: resultStatus, result and memo are
 * copied, then result is split on '&' into key=value pairs, and only result_code and auth_code are
 * kept.
 */
package com.fenlalio.news.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、result、memo，result 中的 result_code、auth_code
 */
public class AuthResult {
	private String resultStatus;
	private String result;
	private String memo;
	private String resultCode;
	private String authCode;

	/**
	 * @param removeBrackets result 中的值带引号时去掉引号
	 */
	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		// A null map leaves every field null rather than throwing.
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");

		if (TextUtils.isEmpty(result)) {
			return;
		}
		// result 形如 success=true&result_code=200&auth_code=xxx
		String[] items = result.split("&");
		for (String item : items) {
			// Splits at the first '=' only, so a value that itself contains '=' stays whole; items
			// with no '=' are skipped.
			int i = item.indexOf("=");
			if (i < 0) {
				continue;
			}
			String key = item.substring(0, i);
			String value = item.substring(i + 1);
			if (removeBrackets) {
				value = removeBrackets(value);
			}
			// If a key repeats, the later value overwrites the earlier one.
			if ("result_code".equals(key)) {
				resultCode = value;
			} else if ("auth_code".equals(key)) {
				authCode = value;
			}
		}
	}

	private String removeBrackets(String str) {
		// Strips at most one quote from each end; a lone quote becomes empty after the first step.
		if (str.startsWith("\"")) {
			str = str.substring(1);
		}
		if (str.endsWith("\"")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
