/*
 * Posts a new comment or reply and reports the server's code and, when present, the new comment
 * id. The map is filled from the arguments, passed through CommonTask.getPostToken, then sent as
 * an asynchronous POST whose body json turns into a CodeMsg for the listener.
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

public class NewsCommentTask {
    /**
     * Declared void, so this is an ordinary method sharing the class name, not a constructor:
     * callers create a NewsCommentTask and then call this method. Each argument is put into the
     * map unchanged; pubType is sent under the key pub_type.
     */
    public void NewsCommentTask(Activity activity, String userid, String oid, String id
            , String content, String comment_id, String toUid, String liveMsgId
            , String channelId, String isAutoPublish, String pubType, final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", id);
        paramMap.put("userid", userid);
        paramMap.put("content", content);
        paramMap.put("comment_id", comment_id);
        paramMap.put("oid", oid);
        paramMap.put("toUid", toUid);
        paramMap.put("liveMsgId", liveMsgId);
        paramMap.put("channelId", channelId);
        paramMap.put("isAutoPublish", isAutoPublish);
        paramMap.put("pub_type", pubType);

        // The map returned by getPostToken replaces the local one and is what gets posted.
        paramMap = CommonTask.getPostToken(paramMap,activity);

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getdoComment110_url())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // json can return null, so success may receive null when the body is
                            // not valid JSON or has no code key.
                            listener.success(json(response));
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

    private CodeMsg json(String json) {
        JSONObject jb;
        CodeMsg model = new CodeMsg();
        try {
            jb = new JSONObject(json);
            model.setCode(jb.getString("code"));
            // cid is optional; without it the comment id keeps its default.
            if (jb.has("cid")) {
                model.setCommentid(jb.getString("cid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return model;
    }
}
