/*
 * Reports an ad event to the server with a fire-and-forget POST carrying the ad id, the event
 * type, the platform and the app version. The parameters pass through CommonTask.getPostToken
 * before sending. Both callbacks are empty, so neither success nor failure reaches the caller.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * @Description: 广告点击率交互
 */
public class newClickAdNumThread {

    public void GetClickAd(Activity activity, String adId, String type){

        MyOkHttp myOkHttp=new MyOkHttp();

        Map<String, String> map = new HashMap<>();

        map.put("adId", adId);
        map.put("type",type);
        map.put("platform",  "android");
        map.put("version",  Common.getVersion(activity));

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.clickadtotal())
                .params(CommonTask.getPostToken(map,activity))
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    // Left empty: the outcome is ignored and nothing is retried.
                    @Override
                    public void onSuccess(int statusCode, String response) {

                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });

    }
}
