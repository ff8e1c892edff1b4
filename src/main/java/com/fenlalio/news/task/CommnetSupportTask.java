/*
 * Sends a support or oppose action on a comment as soon as it is constructed. The arguments are
 * signed by CommonTask.getPostToken and sent as a GET request. A successful body is parsed into a
 * CodeMsg, so the listener gets either a CodeMsg or a status code and a message.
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
 * 评论的点赞或踩评论
 */
public class CommnetSupportTask {

    /**
     * id, userid, type, sid and supportType are forwarded as given. No check is made on their
     * values.
     */
    public CommnetSupportTask(final Activity activity, String id, String userid, String type, String sid, String supportType, final ThreadBackListener<CodeMsg> listener){
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id",id);
        map.put("userid",userid);
        map.put("type",type);
        map.put("supportType",supportType);
        map.put("sid",sid);
        // Token fields are added to the same map, so a caller key named like one of them would be
        // overwritten.
        Map<String, String> params = CommonTask.getPostToken(map, activity);
        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.CommnetSupport_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body with a non-null listener produces no callback.
                        if(response != null && listener != null){
                            CodeMsg codeMsg = json(response);
                            if(codeMsg != null){
                                listener.success(codeMsg);
                            }else{
                                // A body that is not JSON, or that lacks a "code" key, reaches the
                                // listener as a failure that carries the HTTP status code.
                                listener.failure(statusCode,"JSON parse error");
                            }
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


    /**
     * code is required and its absence returns null, while msg and sid are copied only when
     * present.
     */
    private CodeMsg json(String response) {
        CodeMsg codeMsg = new CodeMsg();
        try {
            JSONObject jsonObject = new JSONObject(response);
            codeMsg.setCode(jsonObject.getString("code"));
            if(jsonObject.has("msg")){
                codeMsg.setMsg(jsonObject.getString("msg"));
            }
            if(jsonObject.has("sid")){
                codeMsg.setSid(jsonObject.getString("sid"));
            }
            return codeMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
