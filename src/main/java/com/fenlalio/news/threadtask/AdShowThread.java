/*
 * Fires a GET at a caller-supplied URL with the shared headers and no parameters. Both handlers
 * are empty, so the outcome is neither reported nor stored.
 */
package com.fenlalio.news.threadtask;

import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class AdShowThread {

	public void GetAdShowThread(final String url) {

		MyOkHttp myOkHttp = new MyOkHttp();
		// Left empty, so any query must already be part of url.
		Map<String,String > mapString = new HashMap<String, String>();// 请求参数

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(url)
				.params(mapString)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
					}
				});
	}
}
