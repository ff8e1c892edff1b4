package com.fenlalio.news.util;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;

public class UmengShareUtil {

	/**
	 * Opens the share sheet in its image-string form. With type "1", imagePathOrUrl must be a readable
	 * local image file path.
	 */
	public static void newshareCommon(Activity activity, boolean isShowSmSButton,
			String title, String recommend_title, String urlnew,
			String imagePathOrUrl, AuthInfo mAuthInfo, SsoHandler mSsoHandler,
			UMShareListener shareListener,String type) {
		UmengCustomShareView shareView = new UmengCustomShareView(activity,
				isShowSmSButton, title, recommend_title, urlnew, imagePathOrUrl,
				mAuthInfo, mSsoHandler, shareListener,type);
		shareView.show();
	}

	// 分享完成修改接口
	public interface OnShareListener {

		public void OnFail();

		public void onComplete();

		public void onCancel();
		
		public void OnStart();
	}
}
