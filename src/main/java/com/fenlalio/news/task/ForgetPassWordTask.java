/*
 * Submits a new password together with the mobile number and the SMS validation code as a POST
 * form. When the reply code starts with "1", it also loads the user profile from the reply into
 * the local cache and into CNApplication.userModel. doInBackground builds and tokenizes the form
 * and posts it on a worker thread. json parses the reply, and onPostExecute hands the CodeMsg, or
 * null on failure, to the listener on the UI thread.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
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
 * 忘记密码信息填写完成   修改密码提交
 */
public class ForgetPassWordTask extends AsyncTask<String, String, CodeMsg> {

	private AsyncTaskBackListener<CodeMsg> listener = null;
	private Activity activity;
	
	private String pwd;
	private String mobile;
	private String validateCode;

	public ForgetPassWordTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener, String pwd, String mobile, String validateCode) {
		this.activity = activity;
		this.listener = listener;
		this.pwd = pwd;
		this.mobile = mobile;
		this.validateCode = validateCode;
	}
	
	// 必须实现此方法
	@Override
	protected CodeMsg doInBackground(String... params) {
		// The new password is sent only under the key "repassword"; no other password field is
		// added.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		//发送短信验证码之后 （忘记密码）
		
		//手机
		pairs.add(new BasicNameValuePair("mobile", mobile));
		//重复密码
		pairs.add(new BasicNameValuePair("repassword", pwd));
		//验证码
		pairs.add(new BasicNameValuePair("validateCode", validateCode));

		// The token step runs after the three pairs are added, and its returned list is what gets
		// posted.
		pairs = CommonTask.getPostToken(pairs, activity);
		HttpTool httpTool = new HttpTool(activity);
		String msgStr = null;
		try {
			msgStr = httpTool.httpPost(HttpUrl.forgetPassWord_url(), pairs);
			if(msgStr == null) {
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
			// "code" is required: a reply without it, or one that is not JSON, makes the method
			// return null. "msg" is never read here.
			codeMsg.setCode(jObject.getString("code"));
			//继续解析用户信息  先放在缓存
			if(!codeMsg.getCode().startsWith("1")) {
				// Example: code "1000" goes on to read the profile, while "0" or "2001" returns
				// with only the code set.
				return codeMsg;
			}
			UserInfoModel userInfoModel = null;
			// Profile errors are swallowed by the inner catch: the code is still returned, but
			// nothing is cached or assigned.
			try {
				jObject = new JSONObject(str).getJSONObject("list");
				userInfoModel = new UserInfoModel();
				// career, head_ico, id, mobile, nickname and signature must all be present. If any
				// is missing, the exception skips both saves, so a partial profile is never
				// stored.
				userInfoModel.setCareer(jObject.getString("career"));
				userInfoModel.setHead_ico(jObject.getString("head_ico"));
				userInfoModel.setId(jObject.getString("id"));
				userInfoModel.setMobile(jObject.getString("mobile"));
				userInfoModel.setNickname(jObject.getString("nickname"));
				userInfoModel.setSignature(jObject.getString("signature"));
				
				// publishNum, collectNum, commentNum and isAcc are optional and stay unset when
				// absent.
				if(jObject.has("publishNum"))
					userInfoModel.setPublishNum(jObject.getString("publishNum"));
				
				if(jObject.has("collectNum"))
					userInfoModel.setCollectNum(jObject.getString("collectNum"));
				
				if(jObject.has("commentNum"))
					userInfoModel.setCommentNum(jObject.getString("commentNum"));

				if(jObject.has("isAcc"))
					userInfoModel.setIsAcc(jObject.getString("isAcc"));
				
				//保存用户信息到缓存、静态变量
				CacheUser.saveData(activity, CacheUser.objtostr(userInfoModel));
				// The model reaches CacheUser as the string from objtostr, and the same object
				// also becomes CNApplication.userModel.
				CNApplication.userModel = userInfoModel;
			} catch (JSONException e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return codeMsg;
	}

}
