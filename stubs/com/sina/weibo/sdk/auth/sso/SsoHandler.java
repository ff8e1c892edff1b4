// Stand-in for the Sina Weibo SDK (not served): a sign-in service stand-in. authorize() completes
// on the main thread with the stand-in account's session (numeric uid, since the app parses it as
// a long, and a token made from it), which the stand-in server's Weibo user route answers for.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String UID = "5000001";
	public static final String ACCESS_TOKEN = "weibo-token-" + UID;
	public static final String EXPIRES_IN = "2592000";

	private Activity activity;
	private AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public static Bundle session() {
		Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", ACCESS_TOKEN);
		values.putString("expires_in", EXPIRES_IN);
		return values;
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(session());
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
