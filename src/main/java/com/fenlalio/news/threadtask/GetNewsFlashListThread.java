package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * 获取快讯列表
 */
public class GetNewsFlashListThread {

	/**
	 * An empty minid requests the newest page; otherwise items older than minid. The raw body is
	 * handed to the listener unparsed, the list script reads it.
	 */
	public void GetNewsFlashList(final Activity activity, String minid, String etag, final ThreadBackListener<String> listener) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> params = new HashMap<String, String>();
		params.put("s", "/home/Express/index");
		params.put("minid", minid);
		params.put("etag", etag);
		params = CommonTask.getPostToken(params, activity);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.getkuaixunlist())
				.params(params)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (response != null && listener != null) {
							listener.success(response);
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
}
