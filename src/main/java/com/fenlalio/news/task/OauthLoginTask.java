/*
 * Performs a third-party login on a background thread and, when it succeeds, stores the session
 * and user locally. doInBackground posts the platform details to the OAuth login URL after
 * CommonTask.getPostTokenByOauthLogin adjusts the parameter list. json then caches session_id and
 * expire, and for accepted codes builds a UserInfoModel, saves it through CacheUser and sets
 * CNApplication.userModel. onPostExecute hands the CodeMsg, or null on any failure, to the
 * listener on the main thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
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
 * 第三方登录
 */
public class OauthLoginTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;
	private String accessToken;
	private String iconUrl;
	private String platformName;
	private String userName;
	private String platformUid;

	/**
	 * Only stores the arguments; the request starts when the task is executed.
	 */
	public OauthLoginTask(Activity activity,
			AsyncTaskBackListener<CodeMsg> listener, String accessToken,String iconUrl,String platformName
			,String userName,String platformUid) {

		this.activity = activity;
		this.listener = listener;
		this.accessToken = accessToken;
		this.iconUrl = iconUrl;
		this.platformName = platformName;
		this.userName = userName;
		this.platformUid = platformUid;

	}

	@Override
	protected CodeMsg doInBackground(String... params) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("accessToken", accessToken));
		paramList.add(new BasicNameValuePair("iconUrl", iconUrl));
		paramList.add(new BasicNameValuePair("platformName", platformName));
		paramList.add(new BasicNameValuePair("userName", userName));
		paramList.add(new BasicNameValuePair("platformUid", platformUid));
		// device is fixed at "2" and unionId is always sent empty.
		paramList.add(new BasicNameValuePair("device","2"));
		paramList.add(new BasicNameValuePair("unionId",""));
		// from is "4" when platformName is exactly "wx" and "5" for any other name. platformName
		// must not be null: this runs outside the try, so a null throws out of doInBackground
		// instead of producing a null result.
		String type = "5";
		if (platformName.equals("wx")){
			type = "4";
		}
		paramList.add(new BasicNameValuePair("from",type));
		// deviceid and token both carry the same cached client id.
		paramList.add(new BasicNameValuePair("deviceid", CacheClientId.getData(activity)));
		paramList.add(new BasicNameValuePair("token", CacheClientId.getData(activity)));
		// The list returned here replaces the local one and is what gets posted.
		paramList = CommonTask.getPostTokenByOauthLogin(paramList,activity);

		String paramString = "";
		paramString = HttpUrl.oauthLogin_url();

		String responseString = null;

		HttpTool httpTool = new HttpTool(activity);
		try {
			responseString = httpTool.httpPost(paramString, paramList);
			if (responseString != null) {
				return json(responseString);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		if (listener!=null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	private CodeMsg json (String json) {
		JSONObject jb;
		CodeMsg model = new CodeMsg();
		UserInfoModel user = null;
		try {
			jb = new JSONObject(json);

			model.setCode(jb.getString("code"));
			// session_id and expire are cached as soon as they appear, before code is checked, so
			// they are stored even for a rejected login; an empty session_id is not saved.
			if (jb.has("session_id")) {
				model.setSession_id(jb.getString("session_id"));
				if (model.getSession_id() != null
						&& model.getSession_id().length() > 0) {
					CacheSessionId.saveData(activity, model.getSession_id());
				}
			}
			if (jb.has("expire")) {
				CacheExpire.saveData(activity, jb.getString("expire"));
			}
			// A user record is built when code starts with "1" (e.g. "1" or "100") or equals
			// "3003012"; any other code skips it. getString above throws when code is missing, so
			// getCode() is non-null here.
			if (model.getCode().startsWith("1")||model.getCode().equals("3003012")) {
                try {
                    // A missing list object throws, and the rethrow sends control to the outer
                    // catch, so json returns null even though session data may already be cached.
                    JSONObject userJson = jb.getJSONObject("list");
					user = new UserInfoModel();
					if (userJson.has("id"))
						user.setId(userJson.getString("id"));
					if (userJson.has("nickname"))
						user.setNickname(userJson.getString("nickname"));
					if (userJson.has("areacode"))
						user.setAreacode(userJson.getString("areacode"));
					if (userJson.has("mobile"))
						user.setMobile(userJson.getString("mobile"));
					if (userJson.has("career"))
						user.setCareer(userJson.getString("career"));
					if (userJson.has("signature"))
						user.setSignature(userJson.getString("signature"));
					if (userJson.has("head_ico"))
						user.setHead_ico(userJson.getString("head_ico"));
					if (userJson.has("flagcn"))
						user.setFlagcn(userJson.getString("flagcn"));
					if (userJson.has("src"))
						user.setSrc(userJson.getString("src"));
					if (userJson.has("flag_audi"))
						user.setFlag_audi(userJson.getString("flag_audi"));
					if (userJson.has("publishNum")) {
						user.setPublishNum(userJson.getString("publishNum"));
					}
					if (userJson.has("collectNum")) {
						user.setCollectNum(userJson.getString("collectNum"));
					}
					if (userJson.has("commentNum")) {
						user.setCommentNum(userJson.getString("commentNum"));
					}
					if (userJson.has("isGa")) {
						user.setIsGa(userJson.getString("isGa"));
					}
					if (userJson.has("jwt")) {
						user.setJwt(userJson.getString("jwt"));
					}
					if (userJson.has("email")) {
						user.setEmail(userJson.getString("email"));
					}
				} catch (JSONException e) {
					throw e;
				}
				// loginType is "2" for codes starting with "1" and "1" for "3003012".
				if (model.getCode().startsWith("1")) {
					user.setLoginType("2");
				} else {
					user.setLoginType("1");
				}
				// The user is both saved to CacheUser and set as CNApplication.userModel, which
				// PostApiCommentAdd reads for the nickname.
				CacheUser.saveData(activity,
						CacheUser.objtostr(user));
				CNApplication.userModel = user;
			}
			// msg holds the whole raw reply, not a message field, so callers can read anything
			// json skipped.
			model.setMsg(json);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return model;
	}
}
