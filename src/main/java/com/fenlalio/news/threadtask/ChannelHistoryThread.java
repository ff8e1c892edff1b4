/*
 * Sends a GET to the channel-history URL with channel id, item id, the user id from CNApplication
 * and a token. Both handlers are empty, so no result or error is reported.
 */
package com.fenlalio.news.threadtask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class ChannelHistoryThread {

	public void GetChannelHistory(final String channelId, final String token,
			final String id) {

		MyOkHttp myOkHttp = new MyOkHttp();
		Map<String, String> mapString = new HashMap<String, String>();// 请求参数
		mapString.put("channelId", channelId);
		mapString.put("id", id);
		// The user id comes from application state at call time rather than from a parameter.
		mapString.put("userid", CNApplication.getUserID());
		mapString.put("token", token);
		myOkHttp.get().headers(HttpCommon.getHeaders())
				.url(HttpUrl.getChannelHistory_url()).params(mapString).tag(this)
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
