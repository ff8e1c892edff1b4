/*
 * Sends the category news query (route, etag, uuid, cat_id and a max/min value range) and passes
 * the raw response text to the listener without parsing it.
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

public class GetColumnJ2V8Test {
    public CodeMsg msg = new CodeMsg();
    public String etag = "";
    private Activity ac;

    public GetColumnJ2V8Test(String uuid, String etag, Activity activity, String id, String max_value, String min_value, final ThreadBackListener<String> listener) {
        this.ac = activity;
        MyOkHttp okHttp = new MyOkHttp();
        Map map = new HashMap();
        // The map is sent as built, without CommonTask.getPostToken, so exactly these six query
        // parameters go out.
        map.put("s", "/home/ApiSubject/news");
        map.put("etag", etag);
        map.put("uuid", uuid);
        map.put("cat_id", id);
        map.put("max_value", max_value);
        map.put("min_value", min_value);
        okHttp.get().headers(HttpCommon.getHeaders()).url(HttpUrl.getApiSubject()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    listener.success(GetColumnJ2V8Test.this.json(response));
                }
            }
        });
    }

    /**
     * Returns the body unchanged, so the listener's success handler gets the full JSON string, and
     * a non-null body is never turned into null.
     */
    public String json(String jsonData) {
        return jsonData;
    }
}
