/*
 * Submits a completed registration on a background thread and, when it succeeds, logs the new user
 * in locally. doInBackground posts the nickname, password, mobile, SMS code, career and an
 * optional areacode, together with the token pairs from CommonTask.getPostToken. json reads code
 * and msg. Only when the code starts with "1" does it store the session id in CacheSessionId and
 * the user from "list" in CacheUser and CNApplication.userModel. onPostExecute passes the CodeMsg,
 * or null on failure, to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册信息填写完成   注册提交
 */
public class LoginRegistTask extends AsyncTask<String, String, CodeMsg> {

	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;

	private String nickname;
	private String pwd;
	private String mobile;
	private String validateCode;
	private String career;
	private String areacode;

	public LoginRegistTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String nickname,
			String pwd, String mobile, String validateCode, String career, String areacode) {
		this.activity = activity;
		this.listener = listener;
		this.nickname = nickname;
		this.pwd = pwd;
		this.mobile = mobile;
		this.validateCode = validateCode;
		this.career = career;
		this.areacode = areacode;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("nickname", nickname));
		pairs.add(new BasicNameValuePair("password", pwd));
		pairs.add(new BasicNameValuePair("mobile", mobile));
		pairs.add(new BasicNameValuePair("validateCode", validateCode));
		pairs.add(new BasicNameValuePair("career", career));
		// areacode is added only when it is non-empty; the other fields are always sent.
		if (areacode != null && areacode.length() > 0) {
			pairs.add(new BasicNameValuePair("areacode", areacode));
		}
		pairs = CommonTask.getPostToken(pairs, activity);

		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpPost(HttpUrl.loginRegist_url(), pairs);
			if (msgStr == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return json(msgStr);
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	private CodeMsg json(String str) {
		CodeMsg codeMsg = new CodeMsg();
		JSONObject jObject;
		try {
			jObject = new JSONObject(str);
			// "code" is required: without it getString throws and the whole result is null.
			codeMsg.setCode(jObject.getString("code"));
			if (jObject.has("msg")) {
				codeMsg.setMsg(jObject.getString("msg"));
			}
			// A failed registration returns here, before anything is cached, so the earlier
			// session and user stay in place.
			if (!codeMsg.getCode().startsWith("1")) {
				return codeMsg;
			}
			if (jObject.has("sessionID")) {
				codeMsg.setSession_id(jObject.getString("sessionID"));
				// An empty sessionID is kept on the CodeMsg but not written to the cache.
				if (codeMsg.getSession_id().length() > 0) {
					CacheSessionId.saveData(activity, codeMsg.getSession_id());
				}
			}
			// 注册成功即登录：用户信息保存到缓存、静态变量
			UserInfoModel userInfoModel = null;
			// If "list" is missing, userInfoModel stays null. If one of id through head_ico is
			// missing, the model keeps only the fields read before it. In either case the code
			// below still saves it.
			try {
				jObject = jObject.getJSONObject("list");
				userInfoModel = new UserInfoModel();
				userInfoModel.setId(jObject.getString("id"));
				userInfoModel.setNickname(jObject.getString("nickname"));
				userInfoModel.setMobile(jObject.getString("mobile"));
				userInfoModel.setCareer(jObject.getString("career"));
				userInfoModel.setSignature(jObject.getString("signature"));
				userInfoModel.setHead_ico(jObject.getString("head_ico"));
				if (jObject.has("areacode"))
					userInfoModel.setAreacode(jObject.getString("areacode"));
				if (jObject.has("publishNum"))
					userInfoModel.setPublishNum(jObject.getString("publishNum"));
				if (jObject.has("collectNum"))
					userInfoModel.setCollectNum(jObject.getString("collectNum"));
				if (jObject.has("commentNum"))
					userInfoModel.setCommentNum(jObject.getString("commentNum"));
			} catch (JSONException e) {
			}
			// For every success code, both stores are overwritten here, including with null when
			// "list" could not be read.
			CacheUser.saveData(activity, CacheUser.objtostr(userInfoModel));
			CNApplication.userModel = userInfoModel;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}

}
