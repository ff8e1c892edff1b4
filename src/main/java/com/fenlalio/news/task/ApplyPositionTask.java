/*
 * Sends a job application request as soon as it is constructed. The five arguments are put in a
 * map, signed by CommonTask.getPostToken, and sent asynchronously with the shared headers. The raw
 * response body, or the error, goes to the listener.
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

public class ApplyPositionTask {

    public ApplyPositionTask(final Activity activity, String userid, String sessionid, String jobid, String projectid, String resumeon_off, final ThreadBackListener<String> listener){
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid",userid);
        map.put("sessionid",sessionid);
        map.put("jobid",jobid);
        map.put("projectid",projectid);
        map.put("resumeon_off",resumeon_off);
        // Adds timeStamp, sign, devicetype, appversion and sessionID to the same map before
        // sending.
        Map<String, String> params = CommonTask.getPostToken(map, activity);
        // The signed parameters go out on a GET request, even though the helper has "Post" in its
        // name.
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getApplyPosition())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body is dropped silently, so the listener may get no callback at
                        // all.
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
