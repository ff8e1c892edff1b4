/*
 * Sends a signed follow or unfollow request for a target and reports the server's code and message
 * through a ThreadBackListener. The constructor posts the parameters asynchronously. On success
 * json() builds a CodeMsg, and a failure with a non-null message goes to the listener's failure
 * method.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class PostApiFollowTask {

    private String key="YOUR_SIGN_KEY";
    private Activity ac;
    /**
     * Holds the is_follow value that was sent, so the parse step can echo it back with the
     * response.
     */
    private String is_follow;

    public PostApiFollowTask(Activity ac, String sessionid, String uuid, String toid, String type, String is_follow, String push, ThreadBackListener<CodeMsg> listener){
        this.ac = ac;
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signSource = time_stamp.substring(0, 8) + key + time_stamp.substring(time_stamp.length() -7, time_stamp.length());


        MyOkHttp myOkHttp = new MyOkHttp();
        // Stored before the request is enqueued, because json() reads it when the response
        // arrives.
        this.is_follow = is_follow;
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("toid", toid);
        map.put("type", type);
        map.put("sessionID", sessionid);
        map.put("is_follow", is_follow);
        map.put("push", push);
        map.put("time_stamp", time_stamp);
        // MD5 of the first eight timestamp digits, the key and the last seven digits, as in the
        // other request classes.
        map.put("sign", MD5.md5(signSource));
        map.putAll(HttpCommon.putDefaultParams(ac));

        myOkHttp.post().headers(HttpCommon.getHeaders()).url(HttpUrl.doFollowUrl()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    listener.success(json(response));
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
     * Copies code and msg when present and sets value to the is_follow that was sent, so the
     * caller can tell a follow result from an unfollow. If parsing throws, setValue is skipped and
     * the CodeMsg comes back without a value.
     */
    private CodeMsg json(String json){
        CodeMsg model = new CodeMsg();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("code")){
                model.setCode(jsonObject.getString("code"));
            }
            if(jsonObject.has("msg")){
                model.setMsg(jsonObject.getString("msg"));
            }
            model.setValue(is_follow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}
