/*
 * Sends a problem report, made of a URL, its parameters and a text body, as soon as it is
 * constructed. The map is signed by CommonTask.getPostToken and posted asynchronously, and the raw
 * reply or the error goes to the listener.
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

public class CheckProblemTask {

    public CheckProblemTask(final Activity activity, String url, String param, String content, final ThreadBackListener<String> listener){
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("url",url);
        keyMap.put("param",param);
        keyMap.put("content",content);

        // The three fields are sent together with timeStamp, sign, devicetype, appversion and
        // sessionID, all added in place to keyMap.
        Map<String, String> paramsServer = CommonTask.getPostToken(keyMap, activity);
        // Unlike the other MyOkHttp tasks here, this request is sent as a POST.
        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.CheckProblem())
                .params(paramsServer)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Null bodies and null error messages produce no callback.
                        if(response != null && listener != null){
                            listener.success(response);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if(error_msg != null && listener != null){
                            listener.failure(statusCode,error_msg);
                        }
                    }
                });
    }

}
