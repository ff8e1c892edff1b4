// Stand-in for the Umeng share SDK (not served): authorization completes at once on the main
// thread with a fixed account map; activity results are ignored.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * In this stub no platform login screen opens and the account data is made up from the
	 * platform name, where Umeng's SDK runs the platform's own authorization.
	 */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		final Map<String, String> data = new HashMap<String, String>();
		String uid = platform.name().toLowerCase() + "-uid-1";
		data.put("uid", uid);
		data.put("openid", uid);
		data.put("unionid", uid);
		data.put("access_token", platform.name().toLowerCase() + "-token-1");
		data.put("name", platform.name().toLowerCase() + " user");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(platform, 0, data);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
