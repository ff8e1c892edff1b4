/*
 * Runs a POST off the UI thread that sends a fixed query string to a fixed URL. It decodes the
 * reply with Base64Str and reads "code" and "msg" into a CodeMsg. The CodeMsg, or null on any
 * failure, goes to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.coding.Base64Str;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class A_TestGask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;

	public A_TestGask(Activity activity, AsyncTaskBackListener<CodeMsg> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected CodeMsg doInBackground(String... strparams) {

		CodeMsg msg = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		HttpTool ht = new HttpTool(activity);
		String url = "http://www.gbiac.net/BaiYunAirport/requestHandler";
		// Any exception leaves msg null, so the listener receives null for network, decoding or
		// parsing failures alike.
		try {
			String s = "[{'msgname':'qryfltlistreq','cont':{'whichday':'2015-04-14','flightnumber':'','fromcity':'CAN','tocity':'HFE'}}]";
			// Uses the static sender with the literal string as the request body.
			String str = HttpTool.sendPostMessage(url, s);
			if (str != null) {
				String restr = Base64Str.decodetostr(str);
				msg = json(restr);
			}
		} catch (Exception e) {

		}
		return msg;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			// Runs on the UI thread; a null listener silently drops the result.
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Returns null if either key is missing; the whole decoded reply is cached through CacheJob
	 * only when code is exactly "10000".
	 */
	private CodeMsg json(String str) {
		CodeMsg m = new CodeMsg();
		try {
			m.setCode(new JSONObject(str).getString("code"));
			m.setMsg(new JSONObject(str).getString("msg"));
			if (m.getCode().equals("10000")) {
				CacheJob.saveData(activity, str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			m = null;
		}
		return m;
	}
}
