/*
 * Sends a collect or uncollect request for one item and reports a CodeMsg to the listener. The
 * constructor builds the parameter map, passes it through CommonTask.getPostToken and enqueues an
 * asynchronous GET. The success callback runs json, which parses the reply and, on a success code,
 * updates the locally cached id list before the result goes on. Failures pass the status code and
 * message through unparsed.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 收藏/取消收藏
 */
public class NewsCollectTask {

    /**
     * The request is sent as soon as the object is built. type "1" collects, "0" removes; on a
     * code starting with "1" the local collect cache follows, since callers re-read it.
     */
    public NewsCollectTask(final Activity activity, final String id, String typeCode, String userid, final String type, String sid, final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("typeCode", typeCode);
        map.put("userid", userid);
        map.put("type", type);
        map.put("sid", sid);

        map = CommonTask.getPostToken(map, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.newsCollect_url())
                .params(map)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // json can return null, so the listener may receive success(null) for
                            // an unreadable body.
                            listener.success(json(response, activity, id, type));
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
     * Returns null when the body is not JSON or has no "code". The collect cache is a string of
     * ids, each followed by "_".
     */
    private CodeMsg json(String data, Activity activity, String id, String type) {
        CodeMsg codeMsg = new CodeMsg();
        try {
            JSONObject object = new JSONObject(data);
            String code = object.getString("code");
            codeMsg.setCode(code);
            if (object.has("msg")) {
                codeMsg.setMsg(object.getString("msg"));
            }
            // Any code starting with "1", such as "1" or "100", counts as success; other codes
            // leave the cache untouched.
            if (code.startsWith("1")) {
                // The leading "_" lets every id, the first one included, be matched as "_id_": the
                // cache "12_34_" becomes "_12_34_", where "_34_" is found.
                String cache = "_" + CacheCollect.getData(activity);
                if ("1".equals(type)) {
                    if (!cache.contains("_" + id + "_")) {
                        // substring(1) drops the added prefix, so collecting 56 into "12_34_"
                        // saves "12_34_56_".
                        CacheCollect.saveData(activity, cache.substring(1) + id + "_");
                    }
                } else {
                    // Every occurrence is removed, and repeated runs such as "_34_34_" collapse to
                    // one "_". Pattern.quote makes regex characters in the id match literally. For
                    // example, "_12_34_56_" with id 34 becomes "_12_56_", and "12_56_" is saved.
                    CacheCollect.saveData(activity, cache.replaceAll("_(" + Pattern.quote(id) + "_)+", "_").substring(1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return codeMsg;
    }

}
