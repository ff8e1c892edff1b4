/*
 * Logs a user in by phone or e-mail with a password on a background thread and caches the login
 * state from the reply. doInBackground builds form pairs with the login type, device identifiers
 * and resumeon_off, adds the token pairs from CommonTask.getPostToken, and POSTs them with
 * HttpTool. json stores sessionID and expire in their caches whenever they are present. For a
 * success code or 3003012 it also builds a UserInfoModel from "list" and keeps it in CacheUser and
 * CNApplication.userModel. onPostExecute hands the CodeMsg, or null on any failure, to the
 * listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheExpire;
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
 * 用户登录（手机号或邮箱 + 密码）
 */
public class LoginTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	private String username;
	private String password;
	private String areacode;
	/**
	 * Sent unchanged as the resumeon_off pair.
	 */
	private String resumeon_off;

	public LoginTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener,
			String username, String password, String areacode) {
		// Delegates with resumeon_off set to "1", so callers of the short constructor always send
		// that value.
		this(activity, listener, username, password, areacode, "1");
	}

	public LoginTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener,
			String username, String password, String areacode, String resumeon_off) {
		this.activity = activity;
		this.listener = listener;
		this.username = username;
		this.password = password;
		this.areacode = areacode;
		this.resumeon_off = resumeon_off;
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The login name is always sent under "mobile", whether it is a phone number or an e-mail
		// address.
		pairs.add(new BasicNameValuePair("mobile", username));
		pairs.add(new BasicNameValuePair("password", password));
		// type 2 is an e-mail login, type 3 a phone login (with its area code when one is set)
		if (username.contains("@")) {
			pairs.add(new BasicNameValuePair("type", "2"));
		} else {
			pairs.add(new BasicNameValuePair("type", "3"));
			if (areacode != null && areacode.length() > 0) {
				pairs.add(new BasicNameValuePair("areacode", areacode));
			}
		}
		pairs.add(new BasicNameValuePair("from", CNApplication.devicetype));
		// deviceid is read from CacheClientId and hardwareDeviceId from Common.getUUID; both go
		// with every login.
		pairs.add(new BasicNameValuePair("deviceid", CacheClientId.getData(activity)));
		pairs.add(new BasicNameValuePair("hardwareDeviceId", Common.getUUID(activity)));
		pairs.add(new BasicNameValuePair("resumeon_off", resumeon_off));
		// Keep the returned list: it is the one posted.
		pairs = CommonTask.getPostToken(pairs, activity);

		HttpTool httpTool = new HttpTool(activity);
		try {
			String result = httpTool.httpPost(HttpUrl.login_url(), pairs);
			if (result == null) {
				return null;
			}
			return json(result);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	/**
	 * Caches sessionID and expire, and on success (or 3003012) keeps the user under "list" in
	 * CacheUser and CNApplication.userModel. A reply without "code" gives null.
	 */
	private CodeMsg json(String result) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject object = new JSONObject(result);
			// Without "code", getString throws and json returns null.
			codeMsg.setCode(object.getString("code"));
			if (object.has("msg")) {
				codeMsg.setMsg(object.getString("msg"));
			}
			// sessionID and expire are cached before the code is checked, so they are stored even
			// for a failed login.
			if (object.has("sessionID")) {
				codeMsg.setSession_id(object.getString("sessionID"));
				if (codeMsg.getSession_id() != null && codeMsg.getSession_id().length() > 0) {
					CacheSessionId.saveData(activity, codeMsg.getSession_id());
				}
			}
			if (object.has("expire")) {
				CacheExpire.saveData(activity, object.getString("expire"));
			}

			// The user is stored for any code starting with "1", and also for the exact code
			// 3003012.
			if (codeMsg.getCode().equals("3003012") || codeMsg.getCode().startsWith("1")) {
				UserInfoModel lm = null;
				try {
					// If "list" is missing, lm stays null, and null is what gets stored below.
					JSONObject listobject = object.getJSONObject("list");
					lm = new UserInfoModel();
					lm.setId(listobject.getString("id"));
					lm.setNickname(listobject.getString("nickname"));
					if (listobject.has("areacode")) {
						lm.setAreacode(listobject.getString("areacode"));
					}
					// Like id and nickname, the fields mobile, career, signature and head_ico are
					// required. A missing one throws and leaves every later field unset.
					lm.setMobile(listobject.getString("mobile"));
					lm.setCareer(listobject.getString("career"));
					lm.setSignature(listobject.getString("signature"));
					lm.setHead_ico(listobject.getString("head_ico"));
					if (listobject.has("flagcn")) {
						lm.setFlagcn(listobject.getString("flagcn"));
					}
					if (listobject.has("guid")) {
						lm.setGuid(listobject.getString("guid"));
					}
					if (listobject.has("src")) {
						lm.setSrc(listobject.getString("src"));
					}
					if (listobject.has("flag_audi")) {
						lm.setFlag_audi(listobject.getString("flag_audi"));
					}
					if (listobject.has("publishNum")) {
						lm.setPublishNum(listobject.getString("publishNum"));
					}
					if (listobject.has("collectNum")) {
						lm.setCollectNum(listobject.getString("collectNum"));
					}
					if (listobject.has("commentNum")) {
						lm.setCommentNum(listobject.getString("commentNum"));
					}
					if (listobject.has("isAcc")) {
						lm.setIsAcc(listobject.getString("isAcc"));
					}
					if (listobject.has("careerId")) {
						lm.setCareerId(listobject.getString("careerId"));
					}
					if (listobject.has("isGa")) {
						lm.setIsGa(listobject.getString("isGa"));
					}
					if (listobject.has("isComment")) {
						lm.setIsComment(listobject.getString("isComment"));
					}
					if (listobject.has("isAuthor")) {
						lm.setIsAuthor(listobject.getString("isAuthor"));
					}
					if (listobject.has("matchNum")) {
						lm.setMatchNum(listobject.getString("matchNum"));
					}
					if (listobject.has("isService")) {
						lm.setIsService(listobject.getString("isService"));
					}
					if (listobject.has("end_date")) {
						lm.setEnd_date(listobject.getString("end_date"));
					}
					if (listobject.has("jwt")) {
						lm.setJwt(listobject.getString("jwt"));
					}
					if (listobject.has("email")) {
						lm.setEmail(listobject.getString("email"));
					}
					// Set last, so a model cut short by a missing field has no loginType.
					lm.setLoginType("1");
				} catch (JSONException e) {
				}
				// Runs whether or not the inner parse finished, overwriting both the cached user
				// and the static copy.
				CacheUser.saveData(activity, CacheUser.objtostr(lm));
				CNApplication.userModel = lm;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}

}
