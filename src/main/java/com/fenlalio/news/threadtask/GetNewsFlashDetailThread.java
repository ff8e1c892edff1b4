package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

/**
 * 获取快讯详情
 */
public class GetNewsFlashDetailThread {

	/**
	 * One message is sent per call. Its obj is the raw response text, or null when the request
	 * fails.
	 */
	public void GetNewsFlashDetail(final Activity activity, final Handler mHandler, final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = HttpUrl.getkuaixundetail() + "id=" + id + "&";
				url = CommonTask.getGetToken(url, activity);

				HttpTool httpTool = new HttpTool(activity);
				String result = null;
				try {
					result = httpTool.httpget(url);
				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
}
