/*
 * Runs a blocking GET through HttpTool on a new thread and reports the outcome as a CodeMsg posted
 * to the caller's Handler. The message is handled on the Handler's own thread. A null body and any
 * exception during the request both produce the fixed failure code "20000" with msg "失败".
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONObject;

public class AudioChargeThread {

	public void GetAudioChargeUrl(final Activity activity,
			final Handler mHandler, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpTool httptool = new HttpTool(activity);
				try {
					String jsonString = httptool.httpget(url);
					// A null body is treated like a thrown exception, so the Handler always
					// receives exactly one failure message in that case.
					if (jsonString == null) {
						CodeMsg codeMsg = new CodeMsg();
						codeMsg.setCode("20000");
						codeMsg.setMsg("失败");
						Message msg = new Message();
						msg.obj = codeMsg;
						mHandler.sendMessage(msg);
						return;
					}
					json(jsonString, mHandler);

				} catch (Exception e) {
					CodeMsg codeMsg = new CodeMsg();
					codeMsg.setCode("20000");
					codeMsg.setMsg("失败");
					Message msg = new Message();
					msg.obj = codeMsg;
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Copies code and msg if present and swallows parse errors, so a malformed body still sends a
	 * CodeMsg whose fields were never set.
	 */
	public void json(String strJSON, Handler mHandler) {
		CodeMsg codeMsg = new CodeMsg();

		try {
			JSONObject jobject = new JSONObject(strJSON);
			if (jobject.has("code")) {
				codeMsg.setCode(jobject.getString("code"));
			}
			if (jobject.has("msg")) {
				codeMsg.setMsg(jobject.getString("msg"));
			}
		} catch (Exception e) {
		}

		Message msg = new Message();
		msg.obj = codeMsg;
		mHandler.sendMessage(msg);
		return;
	}

}
