/*
 * Posts a signed uid and session request to the audio share-check URL on a background thread. When
 * the reply carries the expected code, it stores the returned isShare value on the shared user
 * model. doInBackground builds the parameters, posts them with HttpTool and parses the body.
 * onPostExecute then passes the resulting CodeMsg, or null, to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCheckShareForAudio extends AsyncTask<String, String, CodeMsg> {

	private AsyncTaskBackListener<CodeMsg> listener;
	private Activity activity;
	private String uid,sessionID;

	public PostCheckShareForAudio(Activity activity, AsyncTaskBackListener<CodeMsg> listener,String uid,String sessionID) {
		this.activity = activity;
		this.listener = listener;
		this.uid = uid;
		this.sessionID = sessionID;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		// These parameters go to UtilWarnSign.getSign to produce cSign, and they repeat the uid,
		// timestamp, sign and session sent in the body.
		List<NameValuePair> cSignParam = new ArrayList<NameValuePair>();

		String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Same timestamp-slice signature as the other request classes, but with the key inline. In
		// this class the timestamp is sent under the name timeStamp.
		String signsTa = time_stamp.substring(0, 8) + "YOUR_SIGN_KEY" + time_stamp.substring(time_stamp.length() - 7, time_stamp.length());

		CacheABToken.getData(activity);

		cSignParam.add(new BasicNameValuePair("uid", uid));
		cSignParam.add(new BasicNameValuePair("timeStamp", time_stamp));
		cSignParam.add(new BasicNameValuePair("sign", MD5.md5(signsTa)));
		cSignParam.add(new BasicNameValuePair("sessionID", sessionID));

		List<NameValuePair> postData = new ArrayList<NameValuePair>();

		String postUrl = HttpUrl.postCheckShareForAudioUrl();
		postData.add(new BasicNameValuePair("uid", uid));
		postData.add(new BasicNameValuePair("cSign",UtilWarnSign.getSign(cSignParam)));
		postData.add(new BasicNameValuePair("timeStamp", time_stamp));
		postData.add(new BasicNameValuePair("sign", MD5.md5(signsTa)));
		postData.add(new BasicNameValuePair("sessionID", sessionID));
		HttpTool httpTool = new HttpTool(activity);
		try {
			String resultJson = httpTool.httpPost(postUrl, postData);
			// A null body and any exception from the post or the parse both yield null, which
			// onPostExecute still forwards to the listener.
			if(resultJson == null){
				return null;
			}
			return json(resultJson);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Returns null on malformed JSON. isShare is written to CNApplication.userModel only when code
	 * is exactly the string 10000 and a user model exists; otherwise the global model is left
	 * unchanged.
	 */
	private CodeMsg json(String json) {
		CodeMsg mCodeMsg = new CodeMsg();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("code")) {
				mCodeMsg.setCode(obj.getString("code"));
			}
			if (obj.has("msg")) {
				mCodeMsg.setMsg(obj.getString("msg"));
			}
			if (mCodeMsg.getCode().equals("10000") && CNApplication.userModel!=null) {
				if (obj.has("isShare")) {
					CNApplication.userModel.setIsShare(obj.getString("isShare"));
				}
			}
			return mCodeMsg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

}
