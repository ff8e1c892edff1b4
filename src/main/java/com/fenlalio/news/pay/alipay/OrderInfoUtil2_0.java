/*
 * Turns an order received from the server into Alipay request parameters. buildOrderParamMap
 * copies the order's fields into a map. buildOrderParam joins such a map as URL-encoded key=value
 * pairs. getSign joins the same kind of map unencoded in sorted key order, signs that text through
 * SignUtils and returns the signature as an encoded sign=... pair. getSign sorts its keys itself,
 * while buildOrderParam keeps whatever order the map iterates in.
 */
package com.fenlalio.news.pay.alipay;

import android.text.TextUtils;

import com.fenlalio.news.model.ModelOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class OrderInfoUtil2_0 {
    /**
     * 设置签名参数
     */
    public static Map<String, String> buildOrderParamMap(boolean isBackage,ModelOrder order) {

        // HashMap gives no key order, so the order here only affects buildOrderParam's output;
        // getSign sorts the keys before signing.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", order.getApp_id());
        keyValues.put("biz_content", order.getBiz_content());
        keyValues.put("charset", order.getCharset());
        keyValues.put("method", order.getMethod());
        keyValues.put("notify_url", order.getNotify_url());
        keyValues.put("sign_type", order.getSign_type());
        keyValues.put("timestamp", order.getTimestamp());
        keyValues.put("version", order.getVersion());
        // passback_params is added only when non-empty, so an order without it yields eight keys
        // and the signed text carries no empty passback_params= pair.
        if(!TextUtils.isEmpty(order.getPassback_params())){
            keyValues.put("passback_params", order.getPassback_params());
        }
        return keyValues;

    }

    /**
     * 构造支付订单参数信息
     *
     * @param map 支付订单参数
     * @return 支付订单参数string
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());

        StringBuilder sb = new StringBuilder();

        // The loop stops one short of the last key so that & only separates pairs and never
        // trails; keys a, b, c give a=..&b=..&c=.. . The map must hold at least one entry, since
        // with none keys.get(-1) throws.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, map.get(key), true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        sb.append(buildKeyValue(tailKey, map.get(tailKey), true));

        return sb.toString();
    }

    /**
     * 拼接键值对
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        // With isEncode true the value is percent-encoded as UTF-8, so a space becomes +; if the
        // charset lookup fails, the raw value is appended instead.
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 对支付参数信息进行签名
     *
     * @param map 待签名授权信息
     */
    public static String getSign(Map<String, String> map, String privateKey,boolean rsa2) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // key排序
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            authInfo.append(buildKeyValue(key, map.get(key), false));
            authInfo.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        authInfo.append(buildKeyValue(tailKey, map.get(tailKey), false));

        // The rsa2 flag is passed straight on to SignUtils.sign; the signature is then
        // URL-encoded, and if encoding fails the result is just sign= with an empty value.
        String oriSign = SignUtils.sign(authInfo.toString(), privateKey,rsa2);
        String encodedSign = "";

        try {
            encodedSign = URLEncoder.encode(oriSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign=" + encodedSign;
    }

    public static String getEnCode(String src) {
        String encodedSign = "";

        try {
            encodedSign = URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign=" + encodedSign;
    }
    private static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);


        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }
}
