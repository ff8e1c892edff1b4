/*
 * Requests one page of comments for a news item and delivers the parsed result through a
 * ThreadBackListener. All the work starts in the constructor: it builds the parameter map, sends a
 * GET request with MyOkHttp and returns at once. The response handler later calls json() and
 * passes the resulting ApiCommentIndexModel to listener.success, or passes the status and message
 * to listener.failure.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ApiCommentIndexModel;
import com.fenlalio.news.model.Comment;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApiCommentIndex {

    private Activity activity;
    /**
     * These fields hold the request arguments but are only read while the constructor builds the
     * map.
     */
    private String news_id, max_time, etag, limit;

    public GetApiCommentIndex(String news_id, String max_time, String limit, String etag, Activity activity, final ThreadBackListener<ApiCommentIndexModel> listener) {
        this.activity = activity;
        this.news_id = news_id;
        this.max_time = max_time;
        this.etag = etag;
        this.limit = limit;

        MyOkHttp okHttp = new MyOkHttp();
        Map map = new HashMap<>();
        map.put("s","/home/ApiComment/index");
        map.put("news_id", this.news_id);
        map.put("max_time",this.max_time);
        map.put("limit", this.limit);
        map.put("etag", this.etag);
        // Default parameters are added last, so any key they share with the ones above replaces
        // that value.
        map.putAll(HttpCommon.putDefaultParams(this.activity));

        okHttp.get().headers(HttpCommon.getHeaders())
                .url(HttpUrl.apiCommentIndexUrl())
                .params(map)
                .tag(this).enqueue(new RawResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null message gives no callback, so the listener may
                        // never hear back.
                        if (error_msg != null) {
                            if (listener != null) {
                                listener.failure(statusCode, error_msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body likewise produces no callback.
                        if (response != null) {
                            if (listener != null) {
                                listener.success(GetApiCommentIndex.this.json(response));
                            }
                        }
                    }
                });
    }

    /**
     * Every key is optional. code, msg and etag are read before list, so a list element that is
     * not an object throws a JSONException that keeps those values and the comments already added,
     * and drops the rest.
     */
    public ApiCommentIndexModel json(String response) {
        ApiCommentIndexModel apiCommentModel = new ApiCommentIndexModel();

        try {

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                apiCommentModel.getMsg().setCode(jsonObject.getString("code"));
            }
            if (jsonObject.has("msg")) {
                apiCommentModel.getMsg().setMsg(jsonObject.getString("msg"));
            }
            if (jsonObject.has("etag")) {
                apiCommentModel.setEtag(jsonObject.getString("etag"));
            }
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Comment comment = new Comment();
                    if (object.has("cid")) {
                        comment.setCid(object.getString("cid"));
                    }
                    if (object.has("pid")) {
                        comment.setPid(object.getString("pid"));
                    }
                    if (object.has("content")) {
                        comment.setContent(object.getString("content"));
                    }
                    if (object.has("created")) {
                        comment.setCreated(object.getString("created"));
                    }
                    if (object.has("uid")) {
                        comment.setUid(object.getString("uid"));
                    }
                    if (object.has("name")) {
                        comment.setName(object.getString("name"));
                    }
                    if (object.has("head_ico")) {
                        comment.setHead_ico(object.getString("head_ico"));
                    }

                    // Comments are appended in the order of the response array.
                    apiCommentModel.getCommentList().add(comment);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return apiCommentModel;

    }
}
