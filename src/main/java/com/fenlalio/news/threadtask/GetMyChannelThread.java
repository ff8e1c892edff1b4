package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.model.ModelChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取我的频道，登录后用服务器上的频道替换本地的推荐频道
 */
public class GetMyChannelThread {

	/**
	 * The handler gets one message when the request ends, whatever the result, so the caller can
	 * reload its tabs from the local channel cache.
	 */
	public void GetMyChannels(final Activity activity, final Handler mHandler, String uid, String sessionId) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params = CommonTask.getPostToken(params, activity);
		params.put("sessionID", sessionId);

		myOkHttp.get()
				.headers(HttpCommon.getHeaders())
				.url(HttpUrl.getMyChannel_url())
				.params(params)
				.tag(this)
				.enqueue(new RawResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						if (response != null) {
							json(response, activity);
						}
						mHandler.sendMessage(new Message());
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						mHandler.sendMessage(new Message());
					}
				});
	}

	/**
	 * Saves list[{id,channel}] as the local channel list; an empty or unreadable list leaves the
	 * local one as it was.
	 */
	public void json(String str, Activity context) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = jsonObject.getJSONArray("list");
			List<ModelChannel> list = new ArrayList<ModelChannel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ModelChannel channel = new ModelChannel();
				channel.setId(obj.getString("id"));
				channel.setChannel(obj.getString("channel"));
				list.add(channel);
			}
			if (list.size() > 0) {
				CacheTuijianChannel.savechannelList(context, list);
			}
		} catch (Exception e) {
		}
	}
}
