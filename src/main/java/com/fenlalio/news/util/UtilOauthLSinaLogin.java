/*
 * Signs a user in through Weibo and passes the profile to the rest of the app. authlogin must run
 * first, because it stores the activity and token that getUserInfo and the request listener read.
 * A saved token with a valid session is reused; otherwise SSO authorization runs and a valid
 * result is saved before the profile is fetched. The profile becomes an ordered broadcast with
 * action oauthLogin, limited to this app's package.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlalio.news.sina.ErrorInfo;
import com.fenlalio.news.sina.User;
import com.fenlalio.news.sina.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Sina登录
 *
 */
public class UtilOauthLSinaLogin {

	private AuthInfo mAuthInfo;

	private Activity activity;

	private Oauth2AccessToken mAccessToken;

	private ProgressDialog m_pDialog;

	private SsoHandler mSsoHandler;

	public void authlogin(final Activity activity,final SsoHandler mSsoHandler){
		this.activity=activity;
		this.mSsoHandler=mSsoHandler;
		// 读取上次已保存好的 AccessToken，
		// 第一次启动本应用，AccessToken 不可用
		mAccessToken = UmengSetting.readAccessToken(activity);
		// A missing or expired token falls through to authorization, whose callbacks run after
		// this method returns.
		if (mAccessToken != null && mAccessToken.isSessionValid()) {
			//有缓存，直接查用户信息
			getUserInfo();
		} else {
			// 当 Token 失效的时候执行授权
			mSsoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onCancel() {
					Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onComplete(Bundle values) {
					// 从 Bundle 中解析 Token
					mAccessToken = Oauth2AccessToken.parseAccessToken(values);;
					if (mAccessToken.isSessionValid()) {
						// 保存 Token

						UmengSetting.writeAccessToken(activity, mAccessToken);
						Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT)
								.show();
						//查用户信息
						getUserInfo();

					} else {
						// A parsed token without a valid session clears the stored settings and
						// reports failure instead of fetching the profile.
						UmengSetting.clear(activity);
						Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onWeiboException(WeiboException e) {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}

			});
		}
	}

	/**
	 * 获取用户信息接口  本类
	 */
	public void getUserInfo() {
		// m_pDialog is shared with mListener, which dismisses it whether the request completes or
		// fails.
		m_pDialog = new ProgressDialog(activity);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("加载中，请稍候");
		m_pDialog.show();

		UsersAPI usersAPI = new UsersAPI(activity, "YOUR_SINA_APP_KEY", mAccessToken);
		long uid = Long.parseLong(mAccessToken.getUid());
		usersAPI.show(uid, mListener);

	}

	/**
	 * 微博 OpenAPI 回调接口  本类
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (m_pDialog != null && m_pDialog.isShowing()) {
				m_pDialog.dismiss();
			}
			// An empty response only closes the dialog. A response that User.parse cannot turn
			// into a user is shown as raw text.
			if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User user = User.parse(response);
				if (user != null) {

					Intent intent=new Intent("oauthLogin");
					intent.setPackage(activity.getPackageName());
					intent.putExtra("access_token", mAccessToken.getToken());
					intent.putExtra("iconUrl",user.profile_image_url);
					intent.putExtra("platformName","sina");
					intent.putExtra("userName",user.screen_name);
					intent.putExtra("platformUid",user.idstr);
					activity.sendOrderedBroadcast(intent, null);
				} else {
					Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (m_pDialog != null && m_pDialog.isShowing()) {
				m_pDialog.dismiss();
			}
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(activity, info.toString()+"_____onWeiboException", Toast.LENGTH_LONG).show();
		}
	};
}
