/*
 * Builds the fixed header and parameter maps sent with requests. Each call returns a new HashMap,
 * so a caller can add or remove entries without changing what other callers receive.
 */
package com.fenlalio.news.http;

import android.content.Context;

import com.fenlalio.news.common.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头与公共参数
 */
public class HttpCommon {

	/**
	 * 接口请求头
	 */
	public static Map<String, String> getHeaders() {
		// HttpTool.open copies these two headers onto every connection it makes.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("devicetype", "android");
		headers.put("Accept-Charset", "UTF-8");
		return headers;
	}

	/**
	 * 文件下载请求头
	 */
	public static Map<String, String> getDownHeaders() {
		// Download headers carry devicetype only, with no Accept-Charset.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("devicetype", "android");
		return headers;
	}

	/**
	 * 每个请求都带的参数：设备类型、版本号、设备标识
	 */
	public static Map<String, String> putDefaultParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("devicetype", "android");
		// appversion and hardwareDeviceId are read from Common for the given context on each call.
		params.put("appversion", Common.getVersion(context));
		params.put("hardwareDeviceId", Common.getUUID(context));
		return params;
	}
}
