/*
 * Sends a like request for one item and keeps a local list of liked ids in step with the server's
 * answer. The constructor passes four parameters through CommonTask.getPostToken and enqueues a
 * GET; on success json() reads the code, appending the id to the cached list on 10106 and removing
 * it on 10107. The listener then receives the CodeMsg, or null when the reply cannot be parsed,
 * and on failure gets the status and message.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheCommentPraise;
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
 *
 * 描述： 点赞
 */
public class PraiseTask {

    /**
     * Building the object sends the request immediately; each instance issues one call.
     */
    public PraiseTask(final Activity activity, String userid, String sessionid, final String id, String type, String sid, final ThreadBackListener<CodeMsg> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map map = new HashMap();
        map.put("id", id);
        map.put("userid", userid);
        map.put("type", type);
        map.put("sid", sid);

        // The map actually sent is whatever getPostToken returns for these four entries.
        Map lastMap = CommonTask.getPostToken(map, activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.prise_url())
                .params(lastMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            // The id is passed along so json() can add it to or drop it from the
                            // cached list.
                            listener.success(json(response, activity, id));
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
     * Returns null when the body is not JSON or lacks "code", since getString throws in that case.
     */
    private CodeMsg json(String data, Activity activity, String id) {
        CodeMsg codeMsg = new CodeMsg();

        try {
            JSONObject object = new JSONObject(data);

            String code = object.getString("code");
            codeMsg.setCode(code);
            if (code.startsWith("1")) {
                // The cache is a string of ids each followed by "_"; with "12_5_" and id "7" this
                // yields "12_5_7_". No check is made, so repeated 10106 replies append the same id
                // again.
                if (code.equals("10106")) {
                    CacheCommentPraise.saveData(activity,
                            CacheCommentPraise.getData(activity) + id + "_");
                } else if (code.equals("10107")) {
                    // The lookbehind matches the id only at the start or right after "_", and
                    // Pattern.quote makes it literal; from "12_5_", id "5" leaves "12_", while id
                    // "2" matches nothing because it follows "1". Every matching occurrence is
                    // removed.
                    CacheCommentPraise.saveData(activity,
                            CacheCommentPraise.getData(activity).replaceAll("(?<=^|_)" + Pattern.quote(id) + "_", ""));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The listener receives this null as its success value.
            return null;
        }
        return codeMsg;
    }

}
