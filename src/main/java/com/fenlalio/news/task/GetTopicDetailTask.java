/*
 * Sends a GET for one topic's header data as soon as it is constructed; there is nothing further
 * to call. The id, plus the token parameters from CommonTask.getPostToken, goes to
 * HttpUrl.GetTopicDetail_url with the shared headers. MyOkHttp's callback then passes the raw body
 * to the listener's success, or the status and error text to failure.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * 话题详情（头部数据），原样返回响应
 */
public class GetTopicDetailTask {

    public GetTopicDetailTask(Activity activity, String id, final ThreadBackListener<String> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", id);

        // The map returned here is the one sent, so the reassignment is what keeps the token
        // parameters.
        paramMap = CommonTask.getPostToken(paramMap, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.GetTopicDetail_url())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // When the body or the listener is null the callback does nothing, so the
                        // caller hears neither success nor failure.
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
