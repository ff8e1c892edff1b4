/*
 * Refreshes the cached channel list in the background. GetChannels sends a signed GET carrying the
 * etag. On success json stores the whole reply text through CacheChannels, but only when its code
 * is "10000". Failures and other codes leave the cache unchanged, and nothing is reported.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheChannels;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class GetChannelsThread {
	public void GetChannels(final Activity activity,String etag) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String ,String> lstNameValuePairs = new HashMap<>();
		lstNameValuePairs.put("etag",etag);
		// Adds the sign and session fields into the same map in place.
		CommonTask.getPostToken(lstNameValuePairs, activity);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.getChannels_url())
				.params(lstNameValuePairs)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (response != null){

							json(response, activity);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});
	}


	public void json(String str,Activity context) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.has("code")) {
				String code=jsonObject.getString("code");
				// The whole raw reply is cached, not a parsed part of it.
				if (code.equals("10000")) {
					CacheChannels.saveData(context,str);
				}
			}
		} catch (Exception e) {
		}
		
	}
}
