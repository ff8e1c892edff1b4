/*
 * Fetches goods data with an unsigned GET for goodsId "1". The raw reply is cached when its code
 * is "10000". The listener only signals completion: success gets an empty string whether or not
 * anything was cached, and failure gets the status code and message.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheGoods;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

/**
 * 获取商品
 *
 */
public class GetGoodsThread {

    public void getGoods(final Activity activity,final ThreadBackListener<String> listener){
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> lstNameValuePairs = new HashMap<>();
        lstNameValuePairs.put("goodsId", "1");

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getGoods_url())
                .params(lstNameValuePairs)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Without a listener the reply is neither cached nor reported.
                        if (response != null && listener != null) {

                            json(response, activity);
                            // Called after json returns, so the cache is already written when the
                            // code was "10000".
                            listener.success("");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }


    /**
     * A reply without code, with another code, or that is not valid JSON leaves the cache as it
     * was.
     */
    public void json(String str,Activity context) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("code")) {
                String code=jsonObject.getString("code");
                if (code.equals("10000")) {
                    CacheGoods.saveData(context,str);
                }
            }
        } catch (Exception e) {
        }
    }
}
