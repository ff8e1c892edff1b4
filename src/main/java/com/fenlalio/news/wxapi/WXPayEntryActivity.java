/*
 * Shows the outcome of a WeChat payment. onCreate and onNewIntent both pass their intent to the
 * SDK, so a result reaches onResp whether the activity is new or reused. onResp acts only on
 * pay-type responses. Cancel and communication errors show a toast and finish; success logs an
 * event, opens PayOverActivity and finishes. Any other code shows a dialog that finishes the
 * activity when it is dismissed.
 */
package com.fenlalio.news.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.pay.alipay.PayOverActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that later getIntent calls return this one and not the
		// intent from onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 我们在 onResp 方法中做订单支付成功后的信息展示和页面跳转即可。
	 * */
	@Override
	public void onResp(BaseResp resp) {

		// A response of any other type is ignored, and the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(WXPayEntryActivity.this, "支付已取消",
						Toast.LENGTH_SHORT).show();
				finish();
				
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(WXPayEntryActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
				finish();
				
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Logs the named analytics event before the success screen is opened.
				UmengEventConstant.UmengClickLog(this,"pay_weixin_success");
				Toast.makeText(WXPayEntryActivity.this, "支付成功",
						Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(WXPayEntryActivity.this,PayOverActivity.class);
				startActivity(intent);
				finish();
				break;
			// Any other error code only finishes the activity after the user taps the dialog
			// button.
			default:
				builder.setMessage("支付失败");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.show();

				break;
			}
		}
	}
}
