/*
 * Submits an order request and parses the reply into a ModelOrder for the listener. getorder
 * collects the product, receipt and account fields, passes the map through CommonTask.getPostToken
 * and posts the map that call returns. The success callback runs json, which copies code, msg and
 * any present fields of the nested data object. A null parse result is reported as a failure
 * instead of a success.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelOrder;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class OrderThread {
    /**
     * No argument is checked, so null values go into the parameter map unchanged.
     */
    public void getorder(final Activity activity, final String productId, final String productPrice, String productAmount, String productName,
                         String productType, String orderType, String src, String productNum, String receiptData,String ctoken,String uid,
                         final ThreadBackListener<ModelOrder> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> pay_vipParams = new HashMap<>();
        pay_vipParams.put("productId", productId);
        pay_vipParams.put("productPrice", productPrice);
        pay_vipParams.put("productAmount", productAmount);
        pay_vipParams.put("productName", productName);
        pay_vipParams.put("productType", productType);
        pay_vipParams.put("orderType", orderType);
        pay_vipParams.put("src", src);
        pay_vipParams.put("productNum", productNum);
        pay_vipParams.put("receiptData", receiptData);
        pay_vipParams.put("ctoken",ctoken);
        pay_vipParams.put("uid",uid);
        // The request uses the map returned here, not the one built above, so the server receives
        // whatever keys getPostToken adds or changes.
        pay_vipParams = CommonTask.getPostToken(pay_vipParams,activity);

       myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getorder_url())
                .params(pay_vipParams)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null response or null listener skips both callbacks.
                        if (response != null && listener != null) {
                            ModelOrder order = json(response, activity);
                            // json returns null when the reply cannot be parsed. That case becomes
                            // a failure carrying the HTTP status code and a fixed message.
                            if (order != null) {
                                listener.success(order);
                            } else {
                                listener.failure(statusCode, "invalid order response");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A null error message means the listener is never called.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    /**
     * Returns a ModelOrder even when code, msg or data are absent. Only a parse failure, such as a
     * data value that is not an object, yields null.
     */
    private ModelOrder json(String result, Activity activity) {
        ModelOrder order = new ModelOrder();
        try {
            // Any exception from here on is caught below and returns null rather than a partly
            // filled order.
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                order.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                order.setMsg(object.getString("msg"));
            }
            // Without data the order carries only code and msg. Inside data each field is copied
            // only when present, so absent keys leave the model's defaults.
            if(object.has("data")){
                JSONObject dataObj = object.getJSONObject("data");

                // Values are read with getString, so a numeric field such as total_fee 100 arrives
                // as "100".
                if(dataObj.has("app_id")){
                    order.setApp_id(dataObj.getString("app_id"));
                }
                if(dataObj.has("method")){
                    order.setMethod(dataObj.getString("method"));
                }
                if(dataObj.has("charset")){
                    order.setCharset(dataObj.getString("charset"));
                }
                if(dataObj.has("sign_type")){
                    order.setSign_type(dataObj.getString("sign_type"));
                }
                if(dataObj.has("timestamp")){
                    order.setTimestamp(dataObj.getString("timestamp"));
                }
                if(dataObj.has("version")){
                    order.setVersion(dataObj.getString("version"));
                }
                if(dataObj.has("notify_url")){
                    order.setNotify_url(dataObj.getString("notify_url"));
                }
                if(dataObj.has("biz_content")){
                    order.setBiz_content(dataObj.getString("biz_content"));
                }
                if(dataObj.has("sign")){
                    order.setSign(dataObj.getString("sign"));
                }
                if(dataObj.has("appid")){
                    order.setAppid(dataObj.getString("appid"));
                }
                if(dataObj.has("mch_id")){
                    order.setMch_id(dataObj.getString("mch_id"));
                }
                if(dataObj.has("nonce_str")){
                    order.setNonce_str(dataObj.getString("nonce_str"));
                }
                if(dataObj.has("body")){
                    order.setBody(dataObj.getString("body"));
                }
                if(dataObj.has("out_trade_no")){
                    order.setOut_trade_no(dataObj.getString("out_trade_no"));
                }
                if(dataObj.has("total_fee")){
                    order.setTotal_fee(dataObj.getString("total_fee"));
                }
                if(dataObj.has("spbill_create_ip")){
                    order.setSpbill_create_ip(dataObj.getString("spbill_create_ip"));
                }
                if(dataObj.has("trade_type")){
                    order.setTrade_type(dataObj.getString("trade_type"));
                }
                if(dataObj.has("detail")){
                    order.setDetail(dataObj.getString("detail"));
                }
                if(dataObj.has("attach")){
                    order.setAttach(dataObj.getString("attach"));
                }
                if(dataObj.has("passback_params")){
                    order.setPassback_params(dataObj.getString("passback_params"));
                }
            }

            return order;
        } catch (Exception e) {
            return null;
        }
    }
}
