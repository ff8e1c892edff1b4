/*
 * Starts an Alipay payment as soon as it is constructed: it builds the order parameter string from
 * the ModelOrder through OrderInfoUtil2_0 and appends the signature already held in the order, so
 * no signing happens on the device. PayTask.payV2 runs on a new background thread. Its result map
 * comes back as an SDK_PAY_FLAG message to the internal handler. The handler turns resultStatus
 * into a toast and, on success, closes the calling activity and opens PayOverActivity.
 */
package com.fenlalio.news.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.model.ModelOrder;

import java.util.Map;

/**
 * 使用服务端签名的订单信息调起支付宝支付，并处理支付结果
 */
public class AlipayUtil {
	private ModelOrder order;
	private Activity context;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private Handler mhandler;

	/**
	 * Creating the object is what starts payment; pay() is called last because the pay thread
	 * reads context and order, which must already be assigned.
	 */
	public AlipayUtil(Activity context, ModelOrder order,Handler mhandler) {
		super();
		this.order = order;
		this.context = context;
		this.mhandler = mhandler;
		pay();
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds this object; toasts and startActivity then run there rather than on the pay
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				// The status string picks the branch: "9000" is success, "6001" is cancel, and
				// anything else, including null (TextUtils.equals tolerates null), is reported as
				// failure.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(context, "支付成功",
							Toast.LENGTH_SHORT).show();

					UmengEventConstant.UmengClickLog(context, "pay_zfb_success");
					// finish() only marks the activity to close and does not return early, so the
					// following startActivity still runs from it.
					context.finish();
					Intent intent = new Intent(context,PayOverActivity.class);
					context.startActivity(intent);

				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context, "支付取消",
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult(
						(Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000")
						&& TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(
							context,
							"授权成功\n"
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(
							context,
							"授权失败"
									+ String.format("authCode:%s",
											authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void pay() {
		// 订单
		Map<String, String> map = OrderInfoUtil2_0.buildOrderParamMap(true,
				order);//获取订单map

		String orderParam = OrderInfoUtil2_0.buildOrderParam(map);
		String sign = order.getSign();//获取签名

		// orderInfo is the encoded parameter string plus "&" plus the signature as returned by
		// OrderInfoUtil2_0.getEnCode; the final string is exactly what payV2 receives.
		final String orderInfo = orderParam + "&" + OrderInfoUtil2_0.getEnCode(sign);

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				// The raw result map travels in msg.obj and is cast back to Map<String, String> in
				// handleMessage.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// payV2 blocks until the payment screen finishes, so it runs on its own thread instead of
		// the thread that constructed this object.
		payThread.start();
	}

}
