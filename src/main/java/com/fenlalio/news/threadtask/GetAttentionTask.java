/*
 * Sends a follow request (uid, fuid, type) as a GET once the object is constructed and passes the
 * raw reply text to the listener, with signing fields taken from com.fenlalio.news.task.CommonTask
 * instead of the CommonTask in this package.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class GetAttentionTask {


    public GetAttentionTask(Activity activity, String uid, String fuid, String type, final ThreadBackListener<String> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> lstNameValuePairs = new HashMap<>();
        lstNameValuePairs.put("uid", uid);
        lstNameValuePairs.put("fuid", fuid);
        lstNameValuePairs.put("type", type);
        // The returned map, not lstNameValuePairs, is what gets sent.
        Map postToken = com.fenlalio.news.task.CommonTask.getPostToken(lstNameValuePairs, activity);


        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getattentionanchor_url())
                .params(postToken)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // The reply is passed on without parsing.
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
