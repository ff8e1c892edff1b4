/*
 * Receives WeChat SDK responses for share or login requests and passes the results to the rest of
 * the app. onCreate builds and registers the SDK API and hands it the launching intent, and the
 * SDK then calls onResp with the outcome. onResp posts the result as EventBus events. When the
 * static isoauth_login flag is set and the result is a success, it turns the returned code into an
 * access token, then into a user profile, through two chained tasks. That profile goes out as an
 * "oauthLogin" broadcast, and only then does the activity finish; in every other case it finishes
 * at once.
 */
package com.fenlalio.news.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlalio.news.R;
import com.fenlalio.news.model.ModelWxAccessToken;
import com.fenlalio.news.model.ModelWxUserInfo;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetWxAccessTokenTask;
import com.fenlalio.news.task.GetWxUserInfoTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
	/**
	 * Static so that other code can set it before starting an authorization; onResp reads it to
	 * decide whether the response carries a login code to exchange.
	 */
	public static boolean isoauth_login = false;
	private ProgressDialog m_pDialog;
	private IWXAPI api;
	private String APP_ID = "YOUR_WEIXIN_APP_ID";
	private String AppSecret = "YOUR_WEIXIN_APP_SECRET";
	/**
	 * Set on the first onResp so that any later response to the same instance returns early and
	 * does nothing.
	 */
	private boolean ishuidiao = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, APP_ID, false);

		api.registerApp(APP_ID);

		// The SDK parses the intent and calls onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (ishuidiao == true) {
			return;
		}
		ishuidiao = true;

		// Success posts one String event, plus a WeixinOpenIdEvent when the response has a
		// non-empty openId; cancel, denied and any other code all post the same failure string.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			getString(R.string.weixin_share_success);
			EventBus.getDefault().post("weixinfenxiangchenggonngle");
			String openId = resp.openId;
			if(!TextUtils.isEmpty(openId)){
				EventBus.getDefault().post(new WeixinOpenIdEvent(openId));
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			EventBus.getDefault().post("weixinfenxiangshibai");
			getString(R.string.weixin_cancel_share);

			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			EventBus.getDefault().post("weixinfenxiangshibai");
			getString(R.string.weixin_share_auth_fail);

			break;
		default:
			EventBus.getDefault().post("weixinfenxiangshibai");
			getString(R.string.weixin_share_fail);
			break;
		}

		// errCode 0 is ERR_OK; in this case the response is cast to SendAuth.Resp, and the
		// activity stays open until the chained tasks finish.
		if (isoauth_login == true && resp.errCode == 0) {
			String code = ((SendAuth.Resp) resp).code;
			getDataFromNetWork(code);
		} else {
			finish();
		}
	}

	/**
	 * Exchanges the login code for a token with the app id, secret and the "authorization_code"
	 * grant type; the callback closes the dialog and passes the token and openid on to the profile
	 * request.
	 */
	private void getDataFromNetWork(String code) {
		m_pDialog = new ProgressDialog(WXEntryActivity.this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();

		GetWxAccessTokenTask tokenTask = new GetWxAccessTokenTask(this,
				new AsyncTaskBackListener<ModelWxAccessToken>() {
					@Override
					public void onAsyncTaskCallBack(
							final ModelWxAccessToken model) {

						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						getDataFromNetWork_userinfo(model.getAccess_token(),
								model.getOpenid());
					}
				}, APP_ID, AppSecret, code, "authorization_code");
		tokenTask.execute();
	}

	private void getDataFromNetWork_userinfo(final String access_token,
			String openid) {
		m_pDialog = new ProgressDialog(WXEntryActivity.this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		GetWxUserInfoTask userInfo = new GetWxUserInfoTask(this,
				new AsyncTaskBackListener<ModelWxUserInfo>() {
					@Override
					public void onAsyncTaskCallBack(ModelWxUserInfo model) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						// The access token is copied onto the profile model so that the broadcast
						// can read it from there.
						model.setAccess_token(access_token);
						Intent intent = new Intent("oauthLogin");
						// Limits the broadcast to receivers in this app's own package.
						intent.setPackage(getPackageName());

						intent.putExtra("access_token", model.getAccess_token());
						intent.putExtra("iconUrl", model.getHeadimgurl());
						intent.putExtra("platformName", "wx");
						intent.putExtra("userName", model.getNickname());
						// The uid sent is the profile's unionid, not the openid used in the
						// request.
						intent.putExtra("platformUid", model.getUnionid());
						sendBroadcast(intent);
						finish();
					}
				}, access_token, openid);
		userInfo.execute();
	}
}
