/*
 * Requests an SMS verification code on a background thread. doInBackground builds the GET URL from
 * the optional register and areacode values and the mobile number, lets CommonTask.getGetToken add
 * its token part, and fetches it with HttpTool. json reads code and msg into a CodeMsg, and
 * onPostExecute passes that result to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码（验证或更换手机号）
 */
public class GetVerificationCodeTask extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	private String phone;
	private String register;
	private String areacode;
	private AsyncTaskBackListener<CodeMsg> listener;

	public GetVerificationCodeTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener,
			String phone, String register, String areacode) {
		this.activity = activity;
		this.listener = listener;
		this.phone = phone;
		this.register = register;
		this.areacode = areacode;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		String url = HttpUrl.getGetVerificationNew_url();
		// register and areacode are left out entirely when null or empty, so the server sees no
		// such key.
		if (register != null && register.length() > 0) {
			url = url + "register=" + register + "&";
		}
		if (areacode != null && areacode.length() > 0) {
			url = url + "areacode=" + areacode + "&";
		}
		// mobile is always appended, and it is placed last before the token so that the URL ends
		// in "&".
		url = url + "mobile=" + phone + "&";
		// The URL is handed over ending in "&", and the returned string is the one fetched.
		url = CommonTask.getGetToken(url, activity);
		HttpTool tool = new HttpTool(activity);
		try {
			String str = tool.httpget(url);
			if (str == null) {
				return null;
			}
			return json(str);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// A null result is passed on too, so the caller can close its dialog.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * "code" is required, "msg" optional. Bad JSON or no code gives null.
	 */
	private CodeMsg json(String string) {
		CodeMsg msg = new CodeMsg();
		try {
			JSONObject jsonobj = new JSONObject(string);
			// Unlike msg, code has no has() check, so a reply without it ends as null.
			msg.setCode(jsonobj.getString("code"));
			if (jsonobj.has("msg")) {
				msg.setMsg(jsonobj.getString("msg"));
			}
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
