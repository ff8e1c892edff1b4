/*
 * Construction creates and registers the WeChat API handle. oauthLogin then either shows a toast
 * when WeChat is not installed, or sends a user-info authorization request.
 */
package com.fenlalio.news.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：向微信发起授权请求。授权结果由 wxapi.WXEntryActivity 接收（isoauth_login 须先置为 true）。
 */
public class UtilOauthWxLogin {

	/**
	 * Same app id as wxapi.WXEntryActivity, which handles the reply.
	 */
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private Activity activity;
	private IWXAPI api;

	public UtilOauthWxLogin(Activity activity) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
		api.registerApp(APP_ID);
	}

	public void oauthLogin() {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// state is echoed back with the authorization reply.
		req.state = "wx_login";
		api.sendReq(req);
	}
}
