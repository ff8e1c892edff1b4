/*
 * Requests a list from HttpUrl.mycollectthread through MyOkHttp and delivers a parsed
 * NewFragmentModel to a ThreadBackListener. All the work happens in the constructor. It puts uid,
 * lt, gt and id in a map, lets CommonTask.getPostToken return the map that is actually sent, and
 * enqueues a GET request. On success the callback runs json on the body; on failure it passes the
 * status code and message on. Instances keep no state of their own.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCollectThread {

    /**
     * Creating the object starts the request, and there is no separate start method. A null
     * listener means both outcomes are ignored.
     */
    public GetMyCollectThread(Activity activity, String uid, String lt, String gt, String id, ThreadBackListener<NewFragmentModel> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("lt", lt);
        map.put("gt", gt);
        map.put("id", id);
        // The map returned by getPostToken replaces the local one, so it sees exactly the four
        // keys put above.
        map = CommonTask.getPostToken(map, activity);
        // Although the token helper is the POST one, the request is sent as a GET with the map as
        // its parameters; tag(this) links the request to this instance.
        myOkHttp.get().headers(HttpCommon.getHeaders()).url(HttpUrl.mycollectthread()).params(map).tag(this).enqueue(new RawResponseHandler() {
            /**
             * 请求成功回调 主线程
             *
             * @param statusCode
             * @param response
             */
            @Override
            public void onSuccess(int statusCode, String response) {
                // A null body produces no callback at all, so the caller hears neither success nor
                // failure in that case.
                if (response != null && listener != null) {
                    listener.success(json(response));
                }

            }

            /**
             * 请求失败回调 主线程
             *
             * @param statusCode
             * @param error_msg
             */
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Likewise, a failure with a null message is not reported to the listener.
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }
        });
    }

    /**
     * Parses code, msg and list; unlike GetMyArticleTask, the item fields sit under a nested news
     * object and use camelCase keys such as pubType, shareUrl and audioId. A JSONException stops
     * parsing and returns what was built so far.
     */
    public NewFragmentModel json(String response) {
        NewFragmentModel model = new NewFragmentModel();
        try {
            JSONObject Json = new JSONObject(response);
            if (Json.has("code")) {
                model.setCode(Json.getString("code"));
            }
            if (Json.has("msg")) {
                model.setMsg(Json.getString("msg"));
            }
            if (Json.has("list")) {
                JSONArray artcleJson = Json.getJSONArray("list");
                for (int i = 0; i < artcleJson.length(); i++) {
                    JSONObject ArticleJson = (JSONObject) artcleJson.opt(i);
                    NewModel newModel = new NewModel();
                    // Id starts as the outer record's id, which is also kept as News_oid. If news
                    // has an id, it then overwrites Id and fills Oid and Newid. For example, outer
                    // id 5 with news id 42 ends with Id 42 and News_oid 5.
                    if (ArticleJson.has("id")) {
                        newModel.setId(ArticleJson.getString("id"));
                    }
                    if (ArticleJson.has("id")) {
                        newModel.setNews_oid(ArticleJson.getString("id"));
                    }
                    if (ArticleJson.has("news")) {
                        // If news is not a JSON object, getJSONObject throws, and the outer catch
                        // ends the parse, dropping this item and every later one.
                        JSONObject newsJson = ArticleJson.getJSONObject("news");
                        if (newsJson.has("id")) {
                            newModel.setOid(newsJson.getString("id"));
                        }
                        if (newsJson.has("id")) {
                            newModel.setId(newsJson.getString("id"));
                        }
                        if (newsJson.has("id")) {
                            newModel.setNewid(newsJson.getString("id"));
                        }
                        if (newsJson.has("title")) {
                            newModel.setTitle(newsJson.getString("title"));
                        }
                        if (newsJson.has("recommend_title")) {
                            newModel.setRecommend_title(newsJson.getString("recommend_title"));
                        }
                        // thumb is taken as a single string here, giving at most one thumbnail per
                        // item.
                        if (newsJson.has("thumb")) {
                            newModel.getThumblist().add(newsJson.getString("thumb"));
                        }
                        if (newsJson.has("pubType")) {
                            newModel.setPub_type(newsJson.getString("pubType"));
                        }
                        if (newsJson.has("url")) {
                            newModel.setUrl(newsJson.getString("url"));
                        }
                        if (newsJson.has("audioId")) {
                            newModel.setAudioId(newsJson.getString("audioId"));
                        }
                        if (newsJson.has("sendtime")) {
                            newModel.setSendtime(newsJson.getString("sendtime"));
                        }
                        if (newsJson.has("duration")) {
                            newModel.setDuration(newsJson.getString("duration"));
                        }
                        if (newsJson.has("hasContent")) {
                            newModel.setHasContent(newsJson.getString("hasContent"));
                        }
                        if (newsJson.has("shareUrl")) {
                            newModel.setShare_url(newsJson.getString("shareUrl"));
                        }
                    }
                    model.getList().add(newModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
