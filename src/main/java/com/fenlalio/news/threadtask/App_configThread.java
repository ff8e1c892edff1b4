/*
 * Fetches the app config with a GET and parses it through JsonAppConfing. The raw response text is
 * cached in CacheAppConfig only when parsing yields a non-empty map. The listener gets the parsed
 * map even when it is null or empty.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheAppConfig;
import com.fenlalio.news.task.json.JsonAppConfing;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class App_configThread {

	public void GetApp_config(final Activity activity,
			final ThreadBackListener<Map> listener) {

		MyOkHttp myOkHttp = new MyOkHttp();
		Map<String,String > mapString = new HashMap<String, String>();// 请求参数

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.app_config_url())
				.params(mapString)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (response != null && listener != null) {
							// Caching only a non-empty result keeps an earlier good config from
							// being replaced by one that failed to parse.
							Map map = JsonAppConfing.json(response);
							if (map != null && map.size() > 0) {
								CacheAppConfig.saveData(activity, response);
							}
							listener.success(map);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (error_msg != null && listener != null) {
							// No failure callback when the error message is null.
							listener.failure(statusCode, error_msg);
						}
					}
				});
	}
}
