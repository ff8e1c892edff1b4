/*
 * Sends the same signed follow or unfollow request as PostApiFollowTask, to the same URL with the
 * same parameters. It hands the raw response body to the listener as a string instead of parsing
 * it. The constructor does all the work and returns before the response arrives.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class PostFollowJ2V8Task {

    private String key="YOUR_SIGN_KEY";
    private Activity ac;
    private String is_follow;

    public PostFollowJ2V8Task(Activity ac, String sessionid, String uuid, String toid, String type, String is_follow, String push, ThreadBackListener<String> listener){
        this.ac = ac;
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // MD5 of the first eight timestamp digits, the key and the last seven digits. A timestamp
        // shorter than eight characters would make substring throw.
        String signSource = time_stamp.substring(0, 8) + key + time_stamp.substring(time_stamp.length() -7, time_stamp.length());


        MyOkHttp myOkHttp = new MyOkHttp();
        this.is_follow = is_follow;
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("toid", toid);
        map.put("type", type);
        map.put("sessionID", sessionid);
        map.put("is_follow", is_follow);
        map.put("push", push);
        map.put("time_stamp", time_stamp);
        map.put("sign", MD5.md5(signSource));
        // Default parameters are merged after the request fields, so a key they share takes the
        // default value.
        map.putAll(HttpCommon.putDefaultParams(ac));

        myOkHttp.post().headers(HttpCommon.getHeaders()).url(HttpUrl.doFollowUrl()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // The body is passed on unparsed, so the caller has to read the code and handle
                // errors itself.
                if (response != null && listener != null) {
                    listener.success(response);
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

}
