/*
 * Checks on the UI thread whether WeChat is installed and, if it is, sends a WeChat Pay request in
 * the background through the WeChat open SDK, using field values fixed in the code.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayTask extends AsyncTask<String, Integer,Boolean> {
	private IWXAPI api;
	private Context mContext;
	
	/**
	 * Written by onPreExecute and read by doInBackground; AsyncTask always runs the first before
	 * the second.
	 */
	private boolean canPay;

	public WxPayTask(Activity activity) {
        this.mContext=activity;
    }

	protected void onPreExecute() {
			canPay=true;
			if (api == null) {
				api=WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID");
			}
			boolean isWXAppInstalled = api.isWXAppInstalled();
			if (!isWXAppInstalled) { // 检查手机上是否安装了微信
				canPay=false;
			}
	};

	@Override
	protected Boolean doInBackground(String... params) {
		if(canPay){
			// A fresh IWXAPI is created and registered here, replacing the one from onPreExecute,
			// before the request is sent.
			api=WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID");
			api.registerApp("YOUR_WX_APP_ID");
			// 调用微信支付
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId="YOUR_PARTNER_ID";//商户号
			req.prepayId="12341234";//预支付交易会话ID
			req.packageValue ="Sign=WXPay"; //扩展字段 暂填写固定值Sign=WXPay
			req.nonceStr="5K8264ILTKCH16CQ2502SI8ZNMTM67VS";//长度不大于32位，随机字符串
			req.timeStamp ="1490334393";//时间戳

			req.sign ="0d72b4a33486fea3bc46e19c29a0f07e"; //签名

			api.sendReq(req);
		}
		// false is returned on every path, whether or not a request was sent.
		return false;
	}
	@Override
	protected void onPostExecute(Boolean result) {
	}
}
