/*
 * Sends a GET for a page of a topic's posts at construction time and passes the raw body back
 * through the listener. The topic id travels as newsId together with orderBy, maxId, minId and
 * userid. CommonTask.getPostToken then adds its token parameters before MyOkHttp sends the request
 * with the shared headers. Success and failure reach the listener only when the body or error text
 * is non-null and a listener is set.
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
 * 话题发言列表（orderBy raisepNum 热门，id 最新；minId 为已加载的最后一条 id），原样返回响应
 */
public class GetTopicListTask {

    public GetTopicListTask(Activity activity, String id, String orderBy, String maxId, String minId, String userid, final ThreadBackListener<String> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> paramMap = new HashMap<String, String>();
        // Here the topic id goes out as newsId, while the detail and join requests send it as id.
        paramMap.put("newsId", id);
        paramMap.put("orderBy", orderBy);
        paramMap.put("maxId", maxId);
        paramMap.put("minId", minId);
        paramMap.put("userid", userid);

        // Keep the returned map: it is the one sent with the request.
        paramMap = CommonTask.getPostToken(paramMap, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.GetTopiclist())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body skips the callback, so the listener gets no call at all in
                        // that case.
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
