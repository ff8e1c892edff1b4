package com.fenlalio.news.util;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;

/**
 * Opens the bottom share sheet (UmengCustomShareView) for a link: title, description text, page
 * url and an image url ("" uses the bundled logo).
 */
public class UtilShare {

	/**
	 * Share sheet without the SMS button. The caller keeps no SsoHandler, so one is made here from
	 * the app's Weibo settings for the Weibo button.
	 */
	public static void newshare(Activity activity, String title, String text,
			String url, String img, UMShareListener shareListener) {
		AuthInfo authInfo = new AuthInfo(activity, UmengSetting.APP_KEY,
				UmengSetting.REDIRECT_URL, UmengSetting.SCOPE);
		SsoHandler ssoHandler = new SsoHandler(activity, authInfo);
		UmengShareUtil.newshareCommon(activity, false, title, text, url, img,
				authInfo, ssoHandler, shareListener, "0");
	}

	/**
	 * Share sheet with the SMS button, using the caller's SsoHandler so its onActivityResult can
	 * pass the Weibo result on.
	 */
	public static void SharePlus(Activity activity, String title, String text,
			String url, String img, UMShareListener shareListener,
			SsoHandler mSsoHandler, AuthInfo mAuthInfo) {
		UmengShareUtil.newshareCommon(activity, true, title, text, url, img,
				mAuthInfo, mSsoHandler, shareListener, "0");
	}

	/**
	 * Forum thread share: as SharePlus, but email goes through the system chooser.
	 */
	public static void shareForum(Activity activity, String title, String text,
			String url, String img, UMShareListener shareListener,
			SsoHandler mSsoHandler, AuthInfo mAuthInfo) {
		UmengCustomShareView shareView = new UmengCustomShareView(activity,
				true, title, text, url, img, mAuthInfo, mSsoHandler,
				shareListener, "0");
		shareView.setForum(true);
		shareView.show();
	}
}
