/*
 * Posts a comment on a conference item as soon as the object is constructed. The constructor
 * builds the same time-based MD5 sign that CommonTask produces. It collects the comment fields,
 * user id, session id and default params into a map and enqueues an asynchronous POST. The raw
 * reply is parsed by json into a CodeMsg and handed to the listener.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class ConferencePostCommentsThread {
    /**
     * Hold the values of this instance's single request; they are set only in the constructor.
     */
    private String cid, ctype, uid, content, timestamp, sign, sessionID;

    public ConferencePostCommentsThread(final Activity activity, String cid, String ctype, String content, final ThreadBackListener<CodeMsg> listener) {
        this.cid = cid;
        this.content = content;
        this.ctype = ctype;
        Long time = System.currentTimeMillis() / 1000;
        timestamp = String.valueOf(time);
        // Same signing text as CommonTask: the first 8 digits of the seconds timestamp, the fixed
        // string, then the last 7 digits.
        String tok = timestamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER" + timestamp.substring(timestamp.length() - 7, timestamp.length());
        // With no logged-in user, uid stays null and goes into the map as a null value.
        if (CNApplication.userModel != null)
            uid = CNApplication.userModel.getId();
        sessionID = CacheSessionId.getData(activity);
        sign = MD5.md5(tok);

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> lstNameValuePairs = new HashMap<>();
        lstNameValuePairs.put("cid", this.cid);
        lstNameValuePairs.put("ctype", this.ctype);
        lstNameValuePairs.put("content", this.content);
        lstNameValuePairs.put("uid", uid);
        lstNameValuePairs.put("sessionID", sessionID);
        lstNameValuePairs.put("timestamp", timestamp);
        lstNameValuePairs.put("sign", sign);
        // Added last, so a default param with the same key replaces the value set above.
        lstNameValuePairs.putAll(HttpCommon.putDefaultParams(activity));

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.conference_commenturl())
                .params(lstNameValuePairs)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null reply or a null listener drops the callback. json can still hand
                        // the listener null.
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
     * Returns null for null, empty or unparseable text. A reply without code or msg gives a
     * CodeMsg with those fields left unset.
     */
    public CodeMsg json(String str) {
        CodeMsg model = new CodeMsg();
        if (str != null && !str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                if (json.has("code"))
                    model.setCode(json.getString("code"));
                if (json.has("msg"))
                    model.setMsg(json.getString("msg"));
            } catch (Exception e) {
                model = null;
                e.printStackTrace();
            }
        } else {
            model = null;
        }
        return model;
    }


}
