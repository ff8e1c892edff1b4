/*
 * Starts a news search as soon as it is constructed, with no method to call afterwards. It builds
 * the keyword, type and minid parameters, adds the token from CommonTask, issues a GET through
 * MyOkHttp and reports the parsed ModelSearchNews or the error to a ThreadBackListener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.UrlCoder;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.task.json.JsonSeaarchNews;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class SearchNewsTask {
    public SearchNewsTask(final Activity mActivity, String term, String type, String startid, final ThreadBackListener<ModelSearchNews> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> mapParams = new HashMap<>();
        // Only a term containing a space is URL-encoded here; other terms go into the map as
        // typed. A null term throws NullPointerException before any request is made.
        if(term.contains(" ")){
            mapParams.put("keyword", UrlCoder.urlencoder(term));
        }else {
            mapParams.put("keyword", term);
        }
        mapParams.put("type", type);
        mapParams.put("minid", startid);

        mapParams = CommonTask.getPostToken(mapParams,mActivity);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getSearchUrl())
                .params(mapParams)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null response or a null error message means the listener hears nothing
                        // at all for that request.
                        if (response != null) {
                            if (listener != null) {
                                listener.success(JsonSeaarchNews.json(response));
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
