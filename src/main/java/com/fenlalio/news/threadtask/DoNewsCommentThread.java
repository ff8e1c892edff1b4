/*
 * Sends a news comment action (user, news id, type) as a signed GET and reports the parsed result.
 * DoNewsComment fills a map, and CommonTask adds the sign and session fields into it. On success
 * the reply goes through json, which reads code, msg and score into a CodeMsg for the listener.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CodeMsg;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class DoNewsCommentThread {

    public void DoNewsComment(Activity activity, String uid, String newsId, String type,
                              final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> lstNameValuePairs = new HashMap<>();
        lstNameValuePairs.put("uid", uid);
        lstNameValuePairs.put("newsId", newsId);
        lstNameValuePairs.put("type", type);
        // The map is filled in place, so the return value is not needed.
        CommonTask.getPostToken(lstNameValuePairs, activity);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.doNewsComment_url())
                .params(lstNameValuePairs)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // success may receive null when the reply is not valid JSON.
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
     * Any parse error, including on an empty string, gives null. Absent keys leave the matching
     * fields unset.
     */
    public CodeMsg json(String str) {
        CodeMsg model = new CodeMsg();
        try {
            JSONObject json = new JSONObject(str);
            if (json.has("code"))
                model.setCode(json.getString("code"));
            if (json.has("msg"))
                model.setMsg(json.getString("msg"));
            if (json.has("score"))
                model.setScore(json.getString("score"));
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

}
