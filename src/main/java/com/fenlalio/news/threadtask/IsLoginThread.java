/*
 * Checks a user's login state. IsLogin sends an asynchronous GET with the uid plus whatever
 * CommonTask.getPostToken adds, and json turns the reply into a CodeMsg that is handed to the
 * listener.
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

public class IsLoginThread {
    //检测token


    public void IsLogin(final Activity activity, String uid, final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The map returned here, not the one built above, is what gets sent.
        params = CommonTask.getPostToken(params, activity);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.isLogin_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // A body that is not a JSON object reaches the listener as null.
                            listener.success(json(response));    //外部调用类 重写返回方法
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null message produces no callback.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });

    }

    /**
     * code and msg are both optional, so a JSON object without them yields an empty CodeMsg. Any
     * exception, including from a null body, returns null.
     */
    public CodeMsg json(String res) {
        CodeMsg model = new CodeMsg();
        try {
            JSONObject object = new JSONObject(res);
            if (object.has("code")) {
                model.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                model.setMsg(object.getString("msg"));
            }

            return model;
        } catch (Exception e) {
            return null;
        }
    }
}
