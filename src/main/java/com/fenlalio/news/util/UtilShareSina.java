/*
 * Posts a text, with an optional image, to Weibo through the share SDK. The constructor chooses a
 * path from the stored access token. A valid token goes straight to share. Otherwise authorize
 * runs SSO and, if the new token is valid, saves it and then shares. share builds the message and
 * sends it with the token, saving the token that comes back on completion.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博分享：构造即分享。保存的 token 有效时直接发送，否则先经 mSsoHandler 授权再发送。
 */
public class UtilShareSina {

	private Activity activity;
	private String title;
	private String content;
	private Bitmap bitmap;
	private AuthInfo mAuthInfo;
	/**
	 * Used only when no valid token is stored.
	 */
	private SsoHandler mSsoHandler;
	private IWeiboShareAPI mWeiboShareAPI;

	public UtilShareSina(Activity activity, String title, String content,
			Bitmap bitmap, AuthInfo mAuthInfo, SsoHandler mSsoHandler) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.bitmap = bitmap;
		this.mAuthInfo = mAuthInfo;
		this.mSsoHandler = mSsoHandler;
		// Created before the token check, because share uses it whether it is reached from the
		// constructor or from the auth callback.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, UmengSetting.APP_KEY);
		Oauth2AccessToken token = UmengSetting.readAccessToken(activity);
		if (token != null && token.isSessionValid()) {
			share(token.getToken());
		} else {
			// The SSO result arrives only if the activity passes its onActivityResult on to this
			// same SsoHandler.
			authorize();
		}
	}

	private void authorize() {
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token.isSessionValid()) {
					UmengSetting.writeAccessToken(activity, token);
					share(token.getToken());
				} else {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 文字为“【标题】内容”，有图片时附图
	private void share(String token) {
		mWeiboShareAPI.registerApp();
		WeiboMultiMessage multMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = "【" + title + "】" + content;
		multMessage.textObject = textObject;
		if (bitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			multMessage.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id for this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multMessage;
		mWeiboShareAPI.sendRequest(activity, request, mAuthInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
						// This token is saved without the isSessionValid check that authorize
						// applies.
						UmengSetting.writeAccessToken(activity, newToken);
						Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onWeiboException(WeiboException e) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}

					// Cancelling the share shows nothing.
					@Override
					public void onCancel() {
					}
				});
	}
}
