/*
 * Adds a comment to a news item with a signed POST and reports the server's code and msg. The
 * constructor builds a sign from the current time and the key field, adds the cached session id,
 * the logged-in user's nickname when there is one and HttpCommon's default parameters, then
 * enqueues the request; json turns the reply into a CodeMsg for the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class PostApiCommentAdd {
    /**
     * Placed in the sign string between the two timestamp slices before hashing.
     */
    private String key = "SIGN_KEY_PLACEHOLDER";
    private String news_id, uid, content;
    private Activity activity;

    public PostApiCommentAdd(final Activity activity, String NewsId, String UserId, String content, final ThreadBackListener<CodeMsg> listener) {
        news_id = NewsId;
        uid = UserId;
        this.content = content;
        this.activity = activity;
        // Seconds since the epoch as a decimal string; it must have at least 8 digits or
        // substring(0, 8) throws. For "1234567890" the sign string is "12345678" + key +
        // "4567890", so the middle digits appear in both slices.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 签名串：时间戳前8位 + 密钥 + 时间戳后7位
        String signstring = timestamp.substring(0, 8) + key
                + timestamp.substring(timestamp.length() - 7,
                timestamp.length());
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", uid);
        paramMap.put("news_id", news_id);
        paramMap.put("content", content);
        // The session id comes from CacheSessionId, which OauthLoginTask fills after a login.
        paramMap.put("sessionID", CacheSessionId.getData(this.activity));
        paramMap.put("time_stamp", timestamp);
        paramMap.put("sign", MD5.md5(signstring));
        // nickname is sent only when a user is logged in; otherwise the key is absent from the
        // request.
        if (CNApplication.userModel!=null){
            paramMap.put("nickname", CNApplication.userModel.getNickname());
        }
        // The default parameters are merged last, so any key they share with the map above
        // overwrites that entry.
        paramMap.putAll(HttpCommon.putDefaultParams(activity));
        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.apiCommentAdd())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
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


    /**
     * Both keys are optional and any exception is only logged, so this never returns null; an
     * unparseable body gives a CodeMsg with code and msg unset.
     */
    private CodeMsg json(String json) {

        JSONObject jb;
        CodeMsg model = new CodeMsg();

        try {
            jb = new JSONObject(json);
            if (jb.has("code")) {
                model.setCode(jb.getString("code"));
            }
            if (jb.has("msg")) {
                model.setMsg(jb.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;

    }

}
