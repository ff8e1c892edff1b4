/*
 * Requests one news item's editor comments over HTTP and turns the JSON reply into an
 * ApiCommentIndexModel handed to a ThreadBackListener. The constructor does all the work: it
 * builds the query map, merges in HttpCommon's default parameters, and enqueues a GET tagged with
 * this object. The response handler then runs json on the body before passing the result on.
 * Failures go straight to the listener's failure callback with the status code and message.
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

/**
* @Description: TODO(编辑热评)
*/
public class GetApiEditorCommentTask {
    private String news_id, max_time, etag, limit;
    private Activity activity;

    /**
     * Creating the object starts the request; there is no separate start call. max_time, limit and
     * etag must be non-null, since their length is read, and an empty string leaves that parameter
     * out of the query.
     */
    public GetApiEditorCommentTask(String news_id, String max_time, String limit, String etag, Activity activity, final ThreadBackListener<ApiCommentIndexModel> listener) {
        this.activity = activity;
        this.news_id = news_id;
        this.max_time = max_time;
        this.etag = etag;
        this.limit = limit;

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("s", "/home/ApiHot/editorComment");
        stringStringMap.put("id", this.news_id);
        if(this.max_time.length() > 0){
            stringStringMap.put("max_time", this.max_time);
        }
        if(this.limit.length() > 0){
            stringStringMap.put("limit", this.limit);
        }
        if(this.etag.length() > 0){
            stringStringMap.put("etag", this.etag);
        }

        // Defaults are merged last, so any default key that matches one set above replaces its
        // value.
        stringStringMap.putAll(HttpCommon.putDefaultParams(this.activity));

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.apiEditorCommentUrl())
                .params(stringStringMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a null error message means the listener is never called
                        // for that request.
                        if(response != null){
                            if (listener != null){
                                listener.success(json(response));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if(error_msg != null){
                            if (listener != null){
                                listener.failure(statusCode, error_msg);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the model field by field, setting only keys present in the reply. If the body is not
     * valid JSON or a list entry is not an object, the JSONException is printed and the model is
     * returned with whatever was read before it, possibly nothing.
     */
    public ApiCommentIndexModel json(String body) {
        ApiCommentIndexModel atcCmtIndexModel = new ApiCommentIndexModel();
        try {
            JSONObject jsonNews = new JSONObject(body);
            if(jsonNews.has("code")){
                atcCmtIndexModel.getMsg().setCode(jsonNews.getString("code"));
            }
            if(jsonNews.has("msg")){
                atcCmtIndexModel.getMsg().setMsg(jsonNews.getString("msg"));
            }
            if(jsonNews.has("etag")){
                atcCmtIndexModel.setEtag(jsonNews.getString("etag"));
            }
            if (jsonNews.has("list")) {
                JSONArray jarray = jsonNews.getJSONArray("list");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jsonObject = jarray.getJSONObject(i);
                    Comment comment = new Comment();
                    if(jsonObject.has("cid")){
                        comment.setCid(jsonObject.getString("cid"));
                    }
                    if(jsonObject.has("content")){
                        comment.setContent(jsonObject.getString("content"));
                    }
                    if(jsonObject.has("sendtime")){
                        comment.setSendtime(jsonObject.getString("sendtime"));
                    }
                    if(jsonObject.has("uuid")){
                        // The reply's uuid key is stored through setUid.
                        comment.setUid(jsonObject.getString("uuid"));
                    }
                    if(jsonObject.has("name")){
                        comment.setName(jsonObject.getString("name"));
                    }
                    // An entry is added even when none of its keys are present, so after a
                    // successful parse the comment list has one entry per element of the reply's
                    // list.
                    atcCmtIndexModel.getCommentList().add(comment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return atcCmtIndexModel;
    }
}
