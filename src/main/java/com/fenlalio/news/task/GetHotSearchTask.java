/*
 * Requests the hot search terms with a POST that carries the shared headers from HttpCommon and an
 * empty parameter map, and reports the outcome through a ThreadBackListener. The work starts in
 * the constructor: creating the object enqueues the request, and the callbacks arrive later.
 */
package com.fenlalio.news.task;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.task.json.JsonGetHotSearch;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

/**
 * 获取热门搜索
 *
 */
public class GetHotSearchTask {


    public GetHotSearchTask(final ThreadBackListener<Object> listener) {
        MyOkHttp my = new MyOkHttp();
        HashMap<String, String> params = new HashMap<>();//存放请求参数
        String url = HttpUrl.getHotsearchUrl();
        my.post().headers(HttpCommon.getHeaders()).url(url).params(params).tag(this).enqueue(new RawResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String response) {
                // When the body, the error message or the listener is null, no callback fires at
                // all.
                if (response != null) {
                    if (listener != null) {
                        listener.success(JsonGetHotSearch.json(response));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null) {
                    if (listener != null) {
                        listener.failure(statusCode, error_msg);
                    }
                }
            }
        });
    }


}
