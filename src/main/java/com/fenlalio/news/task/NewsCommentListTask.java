/*
 * Requests a page of comments for a news item and turns the JSON reply into a CommentListModel.
 * The constructor does all the work: it fills a query map, passes it through
 * CommonTask.getPostToken and enqueues an asynchronous GET, whose handler runs json and hands the
 * model to the listener. Each top-level comment can carry a plist array of replies, which are
 * parsed into that comment's own list.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentListTask {

    /**
     * Constructing the object starts the request; there is no separate execute call, and the
     * result arrives only through the listener. maxId and minId are passed through unchanged, so
     * the caller decides which page is loaded.
     */
    public NewsCommentListTask(Activity activity, String siteflag, String oid, String newsId, String type, String orderBy, String maxId, String minId, final ThreadBackListener<CommentListModel> listener) {

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("newsId", newsId);
        paramMap.put("orderBy", orderBy);
        paramMap.put("maxId", maxId);
        paramMap.put("minId", minId);

        // 添加userId
        paramMap.put("userid", CNApplication.getUserID());

        // getPostToken runs after every other put, so it receives the finished map including
        // userid; the map it returns replaces the local one and is the one sent.
        paramMap = CommonTask.getPostToken(paramMap,activity);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.zhiboCommentList_url())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a missing listener drops the reply silently. success is
                        // called even when the JSON reports an error code, so callers must inspect
                        // getCode().
                        if (response != null && listener != null) {
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures reach the listener only when the library supplies a message; a
                        // null error_msg means the listener hears nothing.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }

    /**
     * http接口返回json解析
     */
    private CommentListModel json(String json) {
        // The model is created before parsing so that a partly filled result can still be returned
        // if parsing stops midway.
        CommentListModel hostModel = new CommentListModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when code is absent, which ends parsing at once and leaves the list
            // empty.
            hostModel.setCode(jsonObject.getString("code"));
            JSONArray jsonArray = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ob = (JSONObject) jsonArray.opt(i);
                CommentModel item = new CommentModel();
                // Every key is optional: a missing key leaves its setter uncalled and the field at
                // its default. The reply key head_ico is stored through setHead_icon.
                if (ob.has("id"))
                    item.setId(ob.getString("id"));
                if (ob.has("uid"))
                    item.setUid(ob.getString("uid"));
                if (ob.has("new_id"))
                    item.setNew_id(ob.getString("new_id"));
                if (ob.has("content"))
                    item.setContent(ob.getString("content"));
                if (ob.has("create_time"))
                    item.setCreate_time(ob.getString("create_time"));
                if (ob.has("status"))
                    item.setStatus(ob.getString("status"));
                if (ob.has("to_comment_id"))
                    item.setTo_comment_id(ob.getString("to_comment_id"));
                if (ob.has("path"))
                    item.setPath(ob.getString("path"));
                if (ob.has("typeCode"))
                    item.setTypeCode(ob.getString("typeCode"));
                if (ob.has("nickname"))
                    item.setNickname(ob.getString("nickname"));
                if (ob.has("head_ico")) {
                    item.setHead_icon(ob.getString("head_ico"));
                }
                if (ob.has("signature")) {
                    item.setSignature(ob.getString("signature"));
                }

                if (ob.has("israisep")) {
                    item.setIsraisep(ob.getString("israisep"));
                }
                if (ob.has("toUid")) {
                    item.setToUid(ob.getString("toUid"));
                }
                if (ob.has("liveMsgId")) {
                    item.setLiveMsgId(ob.getString("liveMsgId"));
                }
                if (ob.has("raisepNum")) {
                    item.setRaisepNum(ob.getString("raisepNum"));
                }
                if (ob.has("add")) {
                    item.setAdd(ob.getString("add"));
                }
                //返回中是否有plist数组
                if (ob.has("plist")) {
                    // Replies use the same optional-key rule, but only the twelve keys from id to
                    // signature are read; israisep, toUid, liveMsgId, raisepNum and add are not
                    // read for replies.
                    JSONArray pjsonArray = ob.getJSONArray("plist");
                    //遍历此二级评论
                    for (int j = 0; j < pjsonArray.length(); j++) {
                        JSONObject pOb = (JSONObject) pjsonArray.opt(j);
                        CommentModel cItem = new CommentModel();
                        if (pOb.has("id"))
                            cItem.setId(pOb.getString("id"));
                        if (pOb.has("uid"))
                            cItem.setUid(pOb.getString("uid"));
                        if (pOb.has("new_id"))
                            cItem.setNew_id(pOb.getString("new_id"));
                        if (pOb.has("content"))
                            cItem.setContent(pOb.getString("content"));
                        if (pOb.has("create_time"))
                            cItem.setCreate_time(pOb.getString("create_time"));
                        if (pOb.has("status"))
                            cItem.setStatus(pOb.getString("status"));
                        if (pOb.has("to_comment_id"))
                            cItem.setTo_comment_id(pOb.getString("to_comment_id"));
                        if (pOb.has("path"))
                            cItem.setPath(pOb.getString("path"));
                        if (pOb.has("typeCode"))
                            cItem.setTypeCode(pOb.getString("typeCode"));
                        if (pOb.has("nickname"))
                            cItem.setNickname(pOb.getString("nickname"));
                        if (pOb.has("head_ico")) {
                            cItem.setHead_icon(pOb.getString("head_ico"));
                        }
                        if (pOb.has("signature")) {
                            cItem.setSignature(pOb.getString("signature"));
                        }
                        // A reply with no id or an empty id is skipped, so {"content":"hi"} never
                        // reaches the parent's list. Top-level comments have no such check and are
                        // always added.
                        if (cItem.getId() != null && cItem.getId().length() > 0) {
                            item.getList().add(cItem);
                        }
                    }
                }
                // The comment is added only after its replies are parsed, so a JSONException
                // inside plist loses this comment while the ones before it stay in the list.
                hostModel.getList().add(item);

            }

        } catch (JSONException e) {
            // On a parse error the partly filled model is returned rather than null, so the
            // listener always receives a model holding whatever comments were read before the
            // failure.
            return hostModel;
        }
        return hostModel;
    }

}
