/*
 * Fetches the real-name verification agreement with a GET started from the constructor. The map
 * holds an "s" route parameter plus the token parameters from CommonTask.getPostToken, and
 * MyOkHttp sends it with the shared headers to HttpUrl.getAgreementUrl. On success json parses the
 * body into a CodeMsg whose msg holds the agreement text. On failure the status and error text go
 * to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取实名认证用户协议，msg 为协议正文
 */
public class GetVerifiedAgreementTask {

    public GetVerifiedAgreementTask(Activity activity, final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> map = new HashMap<String, String>();
        // The route travels as a query parameter named "s", alongside the token parameters.
        map.put("s", "/home/user/getAgreement");
        map = CommonTask.getPostToken(map, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getAgreementUrl())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // json returns null for an unreadable body, and that null is still
                            // delivered through success rather than failure, so the listener has
                            // to check for it.
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failure is reported only when the error text is non-null.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    /**
     * Returns null when the body is not JSON or has no "code".
     */
    private CodeMsg json(String data) {
        CodeMsg codeMsg = new CodeMsg();
        try {
            JSONObject object = new JSONObject(data);
            codeMsg.setCode(object.getString("code"));
            if (object.has("msg")) {
                codeMsg.setMsg(object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return codeMsg;
    }
}
