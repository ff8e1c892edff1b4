/*
 * Sends one push-notification statistic per call as an asynchronous GET with the push id, news id,
 * event type and a time-based signature. The map is passed through CommonTask.getPostToken before
 * sending. The callbacks are empty, so the caller never learns whether the request went through.
 */
package com.fenlalio.news.threadtask;

import android.content.Context;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * @Description: 推送统计接口
 */
public class pushStatisticsThread {

    /**
     * Accepted values for the type argument of SendStatistics.
     */
    public static final String type_receive="receive";
    public static final String type_show="show";
    public static final String type_click="click";

    public void SendStatistics(final Context context, String pushId, String newsId, String type){

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // First 8 and last 7 characters of the seconds timestamp around a fixed string; for
        // "1234567890" that is "12345678" + fixed + "4567890" before hashing.
        String expectedSign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER" + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());
        String sign= MD5.md5(expectedSign);

        MyOkHttp myOkHttp=new MyOkHttp();

        Map<String, String> map = new HashMap<>();

        map.put("pushId", pushId);
        map.put("newsId",newsId);
        // Meant to be one of the type_* constants above; the value is sent as given without any
        // check.
        map.put("type", type);
        map.put("sign", sign);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.pushStatistics_url())
                .params(CommonTask.getPostToken(map,context))
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {

                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });

    }
}
