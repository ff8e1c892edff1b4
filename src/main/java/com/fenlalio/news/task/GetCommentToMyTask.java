/*
 * Fetches the comments that reply to a given user and turns the JSON reply into a
 * ModelCommentToMyList. The constructor only stores the query values. doInBackground builds a GET
 * URL from them, passes it through CommonTask.getGetToken and HttpTool off the UI thread, and
 * hands the body to json. onPostExecute then delivers the result to the listener on the UI thread,
 * or null when the request or the body failed. json is public and can also be called on its own
 * with any response string.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelCommentToMy;
import com.fenlalio.news.model.ModelCommentToMyList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取回复我的评论
 *
 */
public class GetCommentToMyTask extends AsyncTask<String, String, ModelCommentToMyList> {
    private String sessionID;
    private String userid;
    private String maxid;
    private String minid;
    private Activity activity;
    /**
     * Gets the parsed model or null in onPostExecute; when it is null the result is dropped.
     */
    private AsyncTaskBackListener<ModelCommentToMyList> listener;

    /**
     * Only stores its arguments; nothing is sent until the task is executed, and as with any
     * AsyncTask an instance can run only once.
     */
    public GetCommentToMyTask(Activity activity, AsyncTaskBackListener<ModelCommentToMyList> listener, String userid, String maxid, String minid, String sessionID) {
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.maxid = maxid;
        this.minid = minid;
        this.sessionID = sessionID;
    }

    @Override
    protected ModelCommentToMyList doInBackground(String... params) {
        String url = "";

        url = url + HttpUrl.getcomentToMyUrl();
        // Values are concatenated without URL encoding. With userid 42, maxid 0 and minid 0 the
        // query ends in toUid=42&maxid=0&minid=0, and a null field becomes the text null.
        url = url + "toUid=" + userid + "&";
        url = url + "maxid=" + maxid + "&";
        url = url + "minid=" + minid;
        // 令牌
        url = CommonTask.getGetToken(url, activity);

        HttpTool tool = new HttpTool(activity);

        try {
            // The blocking request runs on this worker thread. Any exception from it or from json
            // turns into a null result.
            String html = tool.httpget(url);
            // With no body there is nothing to parse, so the listener gets null instead of an
            // empty model.
            if (html == null) {
                return null;
            }

            return json(html);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the UI thread after doInBackground. A null model means the request failed or threw,
     * while a non-null model can still carry a server error in code and msg.
     */
    protected void onPostExecute(ModelCommentToMyList model) {
        if (listener != null) {
            listener.onAsyncTaskCallBack(model);
        }
    }

    /**
     * 解析数据
     *
     * @param response
     * @return
     */
    public ModelCommentToMyList json(String response) {
        // The model is created before parsing and is returned even when parsing stops part way.
        // The caller gets whatever code, msg and items were read before the error, and never null.
        ModelCommentToMyList model = new ModelCommentToMyList();
        try {
            JSONObject obj = new JSONObject(response);
            // Each key is copied only when present, so absent keys keep the model's defaults;
            // getString turns numbers and booleans into their text form.
            if (obj.has("code")) {
                model.setCode(obj.getString("code"));
            }
            if (obj.has("msg")) {
                model.setMsg(obj.getString("msg"));
            }
            if (obj.has("list")) {
                JSONArray myArray = obj.getJSONArray("list");
                for (int i = 0; i < myArray.length(); i++) {
                    // A non-object element throws ClassCastException, which ends the whole loop
                    // through the outer catch; items added before it stay in the list.
                    JSONObject subobj = (JSONObject) myArray.opt(i);
                    ModelCommentToMy mode = new ModelCommentToMy();
                    if (subobj.has("comment_ip")) {
                        mode.setComment_ip(subobj.getString("comment_ip"));
                    }
                    if (subobj.has("liveMsgId")) {
                        mode.setLiveMsgId(subobj.getString("liveMsgId"));
                    }
                    if (subobj.has("raisepNum")) {
                        mode.setRaisepNum(subobj.getString("raisepNum"));
                    }
                    if (subobj.has("toUid")) {
                        mode.setToUid(subobj.getString("toUid"));
                    }
                    if (subobj.has("content")) {
                        mode.setContent(subobj.getString("content"));
                    }
                    if (subobj.has("create_time")) {
                        mode.setCreate_time(subobj.getString("create_time"));
                    }
                    if (subobj.has("head_ico")) {
                        mode.setHead_ico(subobj.getString("head_ico"));
                    }
                    if (subobj.has("id")) {
                        mode.setId(subobj.getString("id"));
                    }
                    if (subobj.has("link_signal")) {
                        mode.setLink_signal(subobj.getString("link_signal"));
                    }
                    // news_id, news_oid and share_url read here at top level can be replaced by
                    // values with the same key inside newsList, which is read later.
                    if (subobj.has("news_id")) {
                        mode.setNews_id(subobj.getString("news_id"));
                    }
                    if (subobj.has("news_recommend_title")) {
                        mode.setNews_recommend_title(subobj.getString("news_recommend_title"));
                    }
                    if (subobj.has("news_title")) {
                        mode.setNews_title(subobj.getString("news_title"));
                    }
                    if (subobj.has("nickname")) {
                        mode.setNickname(subobj.getString("nickname"));
                    }
                    if (subobj.has("path")) {
                        mode.setPath(subobj.getString("path"));
                    }
                    if (subobj.has("share_url")) {
                        mode.setShare_url(subobj.getString("share_url"));
                    }
                    if (subobj.has("signature")) {
                        mode.setSignature(subobj.getString("signature"));
                    }
                    if (subobj.has("status")) {
                        mode.setStatus(subobj.getString("status"));
                    }
                    if (subobj.has("to_comment_content")) {
                        mode.setTo_comment_content(subobj.getString("to_comment_content"));
                    }
                    if (subobj.has("to_comment_head_ico")) {
                        mode.setTo_comment_head_ico(subobj.getString("to_comment_head_ico"));
                    }
                    if (subobj.has("to_comment_id")) {
                        mode.setTo_comment_id(subobj.getString("to_comment_id"));
                    }
                    if (subobj.has("to_comment_nickname")) {
                        mode.setTo_comment_nickname(subobj.getString("to_comment_nickname"));
                    }
                    if (subobj.has("to_comment_signature")) {
                        mode.setTo_comment_signature(subobj.getString("to_comment_signature"));
                    }
                    if (subobj.has("to_comment_uid")) {
                        mode.setTo_comment_uid(subobj.getString("to_comment_uid"));
                    }
                    if (subobj.has("typeCode")) {
                        mode.setTypeCode(subobj.getString("typeCode"));
                    }
                    if (subobj.has("uid")) {
                        mode.setUid(subobj.getString("uid"));
                    }
                    if (subobj.has("pub_type")) {
                        mode.setPub_type(subobj.getString("pub_type"));
                    }
                    if (subobj.has("news_oid")) {
                        mode.setNews_oid(subobj.getString("news_oid"));
                    }
                    if (subobj.has("news_url")) {
                        mode.setNews_url(subobj.getString("news_url"));
                    }
                    if (subobj.has("newsList")) {
                        // getJSONObject throws if newsList is present but not an object, for
                        // example JSON null, and that also ends parsing of all remaining items.
                        JSONObject aObj = subobj.getJSONObject("newsList");
                        if (aObj != null) {
                            if (aObj.has("title")) {
                                mode.setTitle(aObj.getString("title"));
                            }
                            if (aObj.has("recommend_title")) {
                                mode.setRecommend_title(aObj.getString("recommend_title"));
                            }
                            if (aObj.has("url")) {
                                mode.setUrl(aObj.getString("url"));
                            }
                            // Overwrites the top-level share_url, and news_oid does the same next,
                            // so the nested newsList values win when both are present.
                            if (aObj.has("share_url")) {
                                mode.setShare_url(aObj.getString("share_url"));
                            }
                            if (aObj.has("news_oid")) {
                                mode.setNews_oid(aObj.getString("news_oid"));
                            }
                            if (aObj.has("audioId")) {
                                mode.setAudioId(aObj.getString("audioId"));
                            }
                            if (aObj.has("hasContent")) {
                                mode.setHasContent(aObj.getString("hasContent"));
                            }
                            if (aObj.has("isPay")) {
                                mode.setIsPay(aObj.getString("isPay"));
                            }
                            if (aObj.has("duration")) {
                                mode.setDuration(aObj.getString("duration"));
                            }
                            if (aObj.has("share_url")) {
                                mode.setShare_url(aObj.getString("share_url"));
                            }
                        }
                    }
                    // Thumbnails have their own handlers, so a malformed news_thumb only loses the
                    // thumbnail list and the item is still added.
                    try {
                        if (subobj.has("news_thumb")) {
                            try {
                                JSONArray sonArray = subobj.getJSONArray("news_thumb");
                                List<String> list = new ArrayList<>();
                                try {
                                    for (int n = 0; n < sonArray.length(); n++) {
                                        // Each element is stored by toString, so numbers become
                                        // their digits and a JSON null becomes the text null.
                                        Object son_url = sonArray.opt(n);
                                        list.add(son_url.toString());
                                    }
                                    // The list is attached only after every element has been read.
                                    mode.setNews_thumbList(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The item is added after all its fields, so an exception earlier in this
                    // iteration drops it entirely.
                    model.getList().add(mode);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return model;
    }
}
