/*
 * Fetches a Weibo user's profile by uid. show builds a GET URL carrying the uid, the app key and
 * the access token, and runs the request on a new thread. A non-null body goes to onComplete; a
 * null body or an exception goes to onWeiboException, carrying either the exception message or a
 * fixed text.
 */
package com.fenlalio.news.sina;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博用户接口（users/show）。请求在后台线程发出，结果回到主线程交给 RequestListener。
 */
public class UsersAPI {

	private static final String API_SERVER = "https://api.weibo.com/2";

	private Context mContext;
	private String mAppKey;
	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户信息
	 */
	public void show(long uid, final RequestListener listener) {
		final String url = HttpUrl.server(API_SERVER + "/users/show.json") + "?uid=" + uid
				+ "&source=" + mAppKey + "&access_token=" + mAccessToken.getToken();
		// Created with the main looper rather than the caller's, so the listener runs on the main
		// thread whichever thread calls show.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					result = new HttpTool(mContext).httpget(url);
				} catch (Exception e) {
					error = e.getMessage();
				}
				final String response = result;
				// When the request returns null without throwing, error stays null and this fixed
				// text is used instead.
				final String message = TextUtils.isEmpty(error) ? "users/show failed" : error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener is checked only at delivery; the request still runs.
						if (listener == null) {
							return;
						}
						if (response != null) {
							listener.onComplete(response);
						} else {
							listener.onWeiboException(new WeiboException(message));
						}
					}
				});
			}
		}).start();
	}
}
