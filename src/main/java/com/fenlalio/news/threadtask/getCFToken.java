/*
 * Requests a token for the given user id with a signed POST that also carries the cached session
 * id and a fixed product id of "1". The raw response text goes unparsed to the listener's success,
 * and a failure's status code and message go to failure.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * @Description:获取视频token值
 */

public class getCFToken {

    public void getCFTokenThread(final Activity activity, final String uid, final ThreadBackListener<String> listener){

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Same scheme as the other tasks: the first 8 and last 7 characters of the seconds
        // timestamp around a fixed string, MD5-hashed below; a timestamp shorter than 8 digits
        // would throw here.
        String expectedSign = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER" + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());
        MyOkHttp myOkHttp=new MyOkHttp();

        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("timeStamp", timeStamp);
        map.put("sign", MD5.md5(expectedSign));
        map.put("sessionID", CacheSessionId.getData(activity));
        map.put("productId", "1");

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getvideotoken())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String headers) {
                        if(headers!=null && listener!=null){
                            listener.success(headers);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A null error message also suppresses the failure callback, so the caller
                        // may hear nothing.
                        if(error_msg!=null && listener!=null){
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });


    }
}
