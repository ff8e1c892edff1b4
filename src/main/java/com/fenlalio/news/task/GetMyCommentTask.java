/*
 * Fetches a page of comments for a user and parses them into a MyCommentListModel for a listener.
 * doInBackground builds a GET URL from page size, ordering, user id and the maxid/minid bounds,
 * lets CommonTask.getGetToken produce the final URL, fetches it with HttpTool and parses the body
 * with json. onPostExecute hands the result over on the UI thread. Each comment carries its own
 * fields plus details of the news item it belongs to, taken from a nested newsList object.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyCommentTask extends AsyncTask<String, String, MyCommentListModel> {
    private Activity activity;
    private AsyncTaskBackListener<MyCommentListModel> listener;
    private String pageNum;
    private String pageSize;
    private String orderBy;
    private String orderType;
    private String maxid;
    private String minid;
    private String userid;
    private String sessionId;

    /**
     * Values are stored as given and none are checked; a null value appears as the text null in
     * the URL, because string concatenation turns it into that.
     */
    public GetMyCommentTask(Activity activity, AsyncTaskBackListener<MyCommentListModel> listener, String pageSize, String orderBy, String orderType, String maxid, String minid, String userid, String sessionId) {
        this.activity = activity;
        this.listener = listener;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.orderType = orderType;
        this.maxid = maxid;
        this.minid = minid;
        this.userid = userid;
        this.sessionId = sessionId;
    }

    @Override
    protected MyCommentListModel doInBackground(String... params) {
        HttpTool httpTool = new HttpTool(activity);
        String url = "";

        // Parameters are appended in this fixed order, and getGetToken is applied only once the
        // string is complete.
        url += HttpUrl.getMyComment_url();
        url += "pageSize=" + pageSize + "&";
        url += "orderBy=" + orderBy + "&";
        url += "orderType=" + orderType + "&";
        url += "userid=" + userid + "&";
        url += "maxid=" + maxid + "&";
        url += "minid=" + minid;

        url = CommonTask.getGetToken(url, activity);

        try {
            String result = httpTool.httpget(url);
            if (result == null)
                return null;
            return json(result);
        } catch (Exception e) {
            // Network or parse errors both end as null, which onPostExecute then passes to the
            // listener.
            return null;
        }

    }

    @Override
    protected void onPostExecute(MyCommentListModel result) {
        // As in the other tasks, a null result is forwarded so the listener sees failures.
        if (listener != null) {
            listener.onAsyncTaskCallBack(result);
        }
    }


    /**
     * Copies code and msg, then one MyCommentModel per list element, taking each key only when
     * present. Every exception is caught at the end, so a bad element stops the loop and the
     * returned model holds just the comments parsed before it. The model is returned even after an
     * exception.
     */
    public MyCommentListModel json(String info) {
        MyCommentListModel model = new MyCommentListModel();
        try {
            JSONObject Json = new JSONObject(info);
            if (Json.has("code")) {
                model.setCode(Json.getString("code"));
            }
            if (Json.has("msg")) {
                model.setMsg(Json.getString("msg"));
            }
            if (Json.has("list")) {
                JSONArray JsonList = Json.getJSONArray("list");
                for (int i = 0; i < JsonList.length(); i++) {
                    // A non-object element throws ClassCastException here, which the outer catch
                    // absorbs.
                    JSONObject dataJson = (JSONObject) JsonList.opt(i);
                    MyCommentModel mcmodel = new MyCommentModel();
                    if (dataJson.has("id")) {
                        mcmodel.setId(dataJson.getString("id"));
                    }
                    if (dataJson.has("uid")) {
                        mcmodel.setUid(dataJson.getString("uid"));
                    }
                    // news_id fills Newsid; the original news id comes later, from
                    // newsList.newsId.
                    if (dataJson.has("news_id")) {
                        mcmodel.setNewsid(dataJson.getString("news_id"));
                    }
                    // news_oid, and share_url below, may be replaced by the same keys inside
                    // newsList, which are read afterwards and so take precedence.
                    if (dataJson.has("news_oid")) {
                        mcmodel.setNews_oid(dataJson.getString("news_oid"));
                    }
                    if (dataJson.has("pub_type")) {
                        mcmodel.setPub_type(dataJson.getString("pub_type"));
                    }
                    if (dataJson.has("content")) {
                        mcmodel.setContent(dataJson.getString("content"));
                    }
                    if (dataJson.has("create_time")) {
                        mcmodel.setCreate_time(dataJson.getString("create_time"));
                    }
                    if (dataJson.has("status")) {
                        mcmodel.setStatus(dataJson.getString("status"));
                    }
                    if (dataJson.has("to_comment_id")) {
                        mcmodel.setTo_comment_id(dataJson.getString("to_comment_id"));
                    }
                    if (dataJson.has("path")) {
                        mcmodel.setPath(dataJson.getString("path"));
                    }
                    if (dataJson.has("typeCode")) {
                        mcmodel.setTypeCode(dataJson.getString("typeCode"));
                    }
                    if (dataJson.has("nickname")) {
                        mcmodel.setNickname(dataJson.getString("nickname"));
                    }
                    if (dataJson.has("head_ico")) {
                        mcmodel.setHead_ico(dataJson.getString("head_ico"));
                    }
                    if (dataJson.has("signature")) {
                        mcmodel.setSignature(dataJson.getString("signature"));
                    }
                    if (dataJson.has("news_title")) {
                        mcmodel.setNewstitle(dataJson.getString("news_title"));
                    }
                    if (dataJson.has("news_recommend_title")) {
                        mcmodel.setNews_recommend_title(dataJson.getString("news_recommend_title"));
                    }
                    if (dataJson.has("to_comment_content")) {
                        mcmodel.setTo_comment_content(dataJson.getString("to_comment_content"));
                    }
                    if (dataJson.has("to_comment_nickname")) {
                        mcmodel.setTo_comment_nickname(dataJson.getString("to_comment_nickname"));
                    }
                    if (dataJson.has("to_comment_uid")) {
                        mcmodel.setTo_comment_uid(dataJson.getString("to_comment_uid"));
                    }
                    if (dataJson.has("to_comment_head_ico")) {
                        mcmodel.setTo_comment_head_ico(dataJson.getString("to_comment_head_ico"));
                    }
                    if (dataJson.has("to_comment_signature")) {
                        mcmodel.setTo_comment_signature(dataJson.getString("to_comment_signature"));
                    }
                    if (dataJson.has("link_signal")) {
                        mcmodel.setLink_signal(dataJson.getString("link_signal"));
                    }
                    if (dataJson.has("share_url")) {
                        mcmodel.setShare_url(dataJson.getString("share_url"));
                    }
                    if (dataJson.has("news_url")) {
                        mcmodel.setNews_url(dataJson.getString("news_url"));
                    }
                    // If newsList is not a JSON object, getJSONObject throws and the outer catch
                    // ends parsing for this comment and every later one.
                    if (dataJson.has("newsList")) {
                        JSONObject newsjson = dataJson.getJSONObject("newsList");
                        if (newsjson != null && newsjson.has("newsId")) {
                            mcmodel.setOriginal_news_id(newsjson.getString("newsId"));
                        }
                        if (newsjson != null && newsjson.has("title")) {
                            mcmodel.setTitle(newsjson.getString("title"));
                        }
                        if (newsjson != null && newsjson.has("recommend_title")) {
                            mcmodel.setRecommend_title(newsjson.getString("recommend_title"));
                        }
                        if (newsjson != null && newsjson.has("url")) {
                            mcmodel.setUrl(newsjson.getString("url"));
                        }
                        if (newsjson != null && newsjson.has("share_url")) {
                            mcmodel.setShare_url(newsjson.getString("share_url"));
                        }
                        if (newsjson != null && newsjson.has("news_oid")) {
                            mcmodel.setNews_oid(newsjson.getString("news_oid"));
                        }
                        if (newsjson != null && newsjson.has("audioId")) {
                            mcmodel.setAudioId(newsjson.getString("audioId"));
                        }
                        if (newsjson != null && newsjson.has("hasContent")) {
                            mcmodel.setHasContent(newsjson.getString("hasContent"));
                        }
                        if (newsjson != null && newsjson.has("isPay")) {
                            mcmodel.setIsPay(newsjson.getString("isPay"));
                        }
                        if (newsjson != null && newsjson.has("duration")) {
                            mcmodel.setDuration(newsjson.getString("duration"));
                        }
                        if (newsjson != null && newsjson.has("share_url")) {
                            mcmodel.setShare_url(newsjson.getString("share_url"));
                        }
                        // The author stored for the comment's news item is the nickname from
                        // newsList.userInfo, not a top-level field.
                        if (newsjson != null && newsjson.has("userInfo")) {
                            JSONObject userInfo = newsjson.getJSONObject("userInfo");
                            if (userInfo != null && userInfo.has("nickname")) {
                                mcmodel.setAuthor(userInfo.getString("nickname"));
                            }
                        }
                    }
                    // Thumbnails are gathered into a fresh list and set in one step. If any read
                    // fails, the error is printed and setNews_thumbList is skipped, but the
                    // comment is still added below.
                    try {
                        if (dataJson.has("news_thumb")) {
                            JSONArray newsthumbJson = dataJson.getJSONArray("news_thumb");
                            List<String> items = new ArrayList<String>();
                            for (int j = 0; j < newsthumbJson.length(); j++) {
                                // Entries are stored through toString, so numbers or nested values
                                // become their text form.
                                String url = newsthumbJson.opt(j).toString();
                                items.add(url);

                            }
                            mcmodel.setNews_thumbList(items);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Comments are appended in response order, including those whose thumbnails
                    // failed to load.
                    model.getList().add(mcmodel);
                }
            }
        } catch (Exception e) {
        }

        // Reached on both success and failure, so callers get a model whose list may be empty or
        // partial.
        return model;
    }

}
