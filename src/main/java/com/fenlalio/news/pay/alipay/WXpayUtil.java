/*
 * Runs a WeChat app payment in two steps. First, a background thread posts the server-built order
 * as XML to the unified-order endpoint and pulls prepay_id from the reply. Then a Handler takes
 * that id and, if it is present, builds and signs a PayReq and hands it to the WeChat API. The
 * order object supplies every field of both requests, including the order's own sign, while the
 * client signs only the PayReq, with the merchant key. Work starts inside the constructor, so one
 * instance is one payment attempt.
 */
package com.fenlalio.news.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 使用服务端签名的订单信息向微信统一下单取得 prepay_id，再用 PayReq 调起微信支付。
 * 支付结果只由微信回调 WXPayEntryActivity 给出，这里不判断支付是否成功。
 */
public class WXpayUtil {
	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	private Activity context;
	private ModelOrder order;
	private IWXAPI api;

	/**
	 * Constructing this object starts the payment at once.
	 */
	public WXpayUtil(Activity context, ModelOrder order) {
		this.context = context;
		this.order = order;
		// The app id is registered before pay() runs, because sendPayReq later sends through this
		// same api object.
		api = WXAPIFactory.createWXAPI(context, ParameterConfig.WX_APP_ID);
		api.registerApp(ParameterConfig.WX_APP_ID);
		pay();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String prepayId = (String) msg.obj;
			// 没有取得 prepay_id 则不调起微信
			if (TextUtils.isEmpty(prepayId)) {
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				return;
			}
			sendPayReq(prepayId);
		}
	};

	private void pay() {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				String prepayId = null;
				try {
					// Both the network post and the XML scan run off the main thread; any
					// exception leaves prepayId null, which the handler treats as failure.
					String xml = HttpTool.sendPostMessage(HttpUrl.server(UNIFIED_ORDER_URL),
							toXml(getOrderParams()));
					if (xml != null) {
						prepayId = getXmlValue(xml, "prepay_id");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// A message is sent on every path through run, so the user gets either the WeChat
				// screen or the failure toast.
				msg.obj = prepayId;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		new Thread(payRunnable).start();
	}

	/**
	 * 统一下单参数，取自服务端返回的订单 (sign 由服务端生成)
	 */
	private Map<String, String> getOrderParams() {
		// TreeMap keeps the keys in ascending order, so the XML elements come out sorted from
		// appid to trade_type; put() skips any field the order leaves null or empty, so it is not
		// sent at all.
		Map<String, String> map = new TreeMap<String, String>();
		put(map, "appid", order.getAppid());
		put(map, "attach", order.getAttach());
		put(map, "body", order.getBody());
		put(map, "detail", order.getDetail());
		put(map, "mch_id", order.getMch_id());
		put(map, "nonce_str", order.getNonce_str());
		put(map, "notify_url", order.getNotify_url());
		put(map, "out_trade_no", order.getOut_trade_no());
		put(map, "spbill_create_ip", order.getSpbill_create_ip());
		put(map, "total_fee", order.getTotal_fee());
		put(map, "trade_type", order.getTrade_type());
		put(map, "sign", order.getSign());
		return map;
	}

	private void put(Map<String, String> map, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			map.put(key, value);
		}
	}

	/**
	 * Each value is wrapped in CDATA, so body A&B becomes <body><![CDATA[A&B]]></body> and
	 * reserved XML characters in values need no escaping.
	 */
	private String toXml(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append("<").append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
					.append("]]></").append(entry.getKey()).append(">");
		}
		sb.append("</xml>");
		return sb.toString();
	}

	/**
	 * Takes the first element named key, with or without a CDATA wrapper. Both
	 * <prepay_id><![CDATA[wx1]]></prepay_id> and <prepay_id>wx1</prepay_id> give wx1, and a reply
	 * without the element gives null. The key goes into the pattern unquoted, so it must contain
	 * no regex metacharacters.
	 */
	private String getXmlValue(String xml, String key) {
		Matcher m = Pattern.compile("<" + key + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + key + ">",
				Pattern.DOTALL).matcher(xml);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	/**
	 * 调起微信支付，签名用商户密钥 WX_API_KEY
	 */
	private void sendPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = order.getAppid();
		req.partnerId = order.getMch_id();
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = order.getNonce_str();
		// Whole seconds since the epoch, the same text that goes into the sign string below.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// The sign string uses the six request fields in ascending key order, as in
		// appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K. It must
		// match the values set on req field for field.
		Map<String, String> signParams = new TreeMap<String, String>();
		signParams.put("appid", req.appId);
		signParams.put("noncestr", req.nonceStr);
		signParams.put("package", req.packageValue);
		signParams.put("partnerid", req.partnerId);
		signParams.put("prepayid", req.prepayId);
		signParams.put("timestamp", req.timeStamp);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : signParams.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(ParameterConfig.WX_API_KEY);
		// The request carries the digest from MD5.md5 in upper case; changing any req field after
		// this line would make it disagree with the sign.
		req.sign = MD5.md5(sb.toString()).toUpperCase();

		api.sendReq(req);
	}
}
