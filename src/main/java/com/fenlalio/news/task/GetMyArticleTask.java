/*
 * Loads a page of articles and parses them into a NewFragmentModel for a listener. doInBackground
 * builds a GET URL from uid, toUid and the maxId/minId bounds, lets CommonTask.getGetToken produce
 * the final URL, fetches it with HttpTool and hands the body to getArticleList. onPostExecute then
 * forwards the result on the UI thread. A failed or empty request yields null, while a body that
 * parses as JSON gives a model whose list may be empty or partial.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.SourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyArticleTask extends AsyncTask<String, String, NewFragmentModel> {
    private Activity activity;
    private AsyncTaskBackListener<NewFragmentModel> listener;
    private String uId;
    private String toUid;
    private String maxId;
    private String minId;

    /**
     * The listener comes first here, whereas GetLiveNewsTask takes the activity first, so check
     * argument order when calling.
     */
    public GetMyArticleTask(AsyncTaskBackListener<NewFragmentModel> listener, Activity activity, String uId, String toUid, String maxId, String minId) {
        this.activity = activity;
        this.uId = uId;
        this.toUid = toUid;
        this.maxId = maxId;
        this.minId = minId;
        this.listener = listener;
    }

    @Override
    protected NewFragmentModel doInBackground(String... params) {
        String url = "";
        url += HttpUrl.getwenzhanganchor_url();
        url += "uid=" + uId + "&";
        url += "toUid=" + toUid + "&";
        url += "maxId=" + maxId+ "&";
        url += "minId=" + minId;
        // Token handling is applied last, once uid, toUid, maxId and minId are all in the string.
        url = CommonTask.getGetToken(url, activity);
        HttpTool httpTool = new HttpTool(activity);
        try {
            String result = httpTool.httpget(url);
            if (result == null)
                return null;
            return getArticleList(result);
        } catch (Exception e) {
            // Any exception, including one thrown out of getArticleList, is printed and ends in
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies code and msg, then builds one NewModel per element of list, copying each key only
     * when present so absent keys leave the model's defaults. If list is not an array, the
     * JSONException is caught and the model keeps only code and msg. An element that is not a JSON
     * object raises a ClassCastException, which this method does not catch.
     */
    public NewFragmentModel getArticleList(String info) {
        NewFragmentModel newFragmentModel = new NewFragmentModel();
        try {
            JSONObject Json = new JSONObject(info);
            if (Json.has("code")) {
                newFragmentModel.setCode(Json.getString("code"));
            }
            if (Json.has("msg")) {
                newFragmentModel.setMsg(Json.getString("msg"));
            }
            if (Json.has("list")) {
                JSONArray JsonList = Json.getJSONArray("list");
                for (int i = 0; i < JsonList.length(); i++) {
                    // opt returns the raw element, and the cast assumes every entry of list is an
                    // object.
                    JSONObject dataJson = (JSONObject) JsonList.opt(i);
                    NewModel newmodel = new NewModel();
                    if (dataJson.has("id")) {
                        newmodel.setId(dataJson.getString("id"));
                    }
                    if (dataJson.has("newsid")) {
                        newmodel.setNewid(dataJson.getString("newsid"));
                    }
                    if (dataJson.has("oid")) {
                        newmodel.setOid(dataJson.getString("oid"));
                    }
                    if (dataJson.has("title")) {
                        newmodel.setTitle(dataJson.getString("title"));
                    }
                    if (dataJson.has("recommend_title")) {
                        newmodel.setRecommend_title(dataJson.getString("recommend_title"));
                    }
                    // thumb is read without a has check; a missing or non-array value throws, the
                    // throw is swallowed, and the item keeps whatever thumbnails it already had.
                    // Entries are stored through toString, so non-string values become their text
                    // form.
                    try {
                        JSONArray JsonThumb = dataJson.getJSONArray("thumb");
                        for (int k = 0; k < JsonThumb.length(); k++) {
                            String url = JsonThumb.opt(k).toString();
                            newmodel.getThumblist().add(url);
                        }
                    } catch (Exception e) {
                    }
                    if (dataJson.has("pub_type")) {
                        newmodel.setPub_type(dataJson.getString("pub_type"));
                    }
                    if (dataJson.has("origin")) {
                        newmodel.setOrigin(dataJson.getString("origin"));
                    }
                    if (dataJson.has("author")) {
                        newmodel.setAuthor(dataJson.getString("author"));
                    }
                    if (dataJson.has("sendtime")) {
                        newmodel.setSendtime(dataJson.getString("sendtime"));
                    }
                    if (dataJson.has("url")) {
                        newmodel.setUrl(dataJson.getString("url"));
                    }
                    if (dataJson.has("scale")) {
                        newmodel.setScale(dataJson.getString("scale"));
                    }
                    if (dataJson.has("comment_count")) {
                        newmodel.setComment_count(dataJson.getString("comment_count"));
                    }
                    if (dataJson.has("raisepNum")) {
                        newmodel.setRaisepNum(dataJson.getString("raisepNum"));
                    }
                    if (dataJson.has("share_url")) {
                        newmodel.setShare_url(dataJson.getString("share_url"));
                    }
                    if (dataJson.has("vedio")) {
                        newmodel.setVedio(dataJson.getString("vedio"));
                    }
                    if (dataJson.has("vediointr")) {
                        newmodel.setVediointr(dataJson.getString("vediointr"));
                    }
                    if (dataJson.has("score")) {
                        newmodel.setScore(dataJson.getString("score"));
                    }
                    if (dataJson.has("pvs")) {
                        newmodel.setPvs(dataJson.getString("pvs"));
                    }
                    if (dataJson.has("type")) {
                        String type = dataJson.getString("type");
                        newmodel.setType(type);
                    }
                    if (dataJson.has("typeCode")) {
                        String typeCode = dataJson.getString("typeCode");
                        newmodel.setTypeCode(typeCode);
                    }
                    // sourceInfo is parsed in its own try. An empty object is skipped. Because
                    // setSourceinfo runs last, a missing required key (articleCount, icon, id,
                    // name, short, subscriberCount, tid, type or typeCode) drops the whole
                    // SourceInfo while the article itself is still added. Only childIds, is_show
                    // and username may be absent.
                    if (dataJson.has("sourceInfo")) {
                        try {
                            JSONObject sourcejson = dataJson.getJSONObject("sourceInfo");
                            if (sourcejson.length() > 0) {
                                SourceInfo info1 = new SourceInfo();
                                info1.setAricleCount(sourcejson.getString("articleCount"));
                                if (sourcejson.has("childIds")) {
                                    info1.setChildIds(sourcejson.getString("childIds"));
                                }
                                info1.setIcon(sourcejson.getString("icon"));
                                info1.setId(sourcejson.getString("id"));
                                if (sourcejson.has("is_show")) {
                                    info1.setIs_show(sourcejson.getString("is_show"));
                                }
                                info1.setName(sourcejson.getString("name"));
                                // The JSON key short feeds the shortname field.
                                info1.setShortname(sourcejson.getString("short"));
                                info1.setSubscriberCount(sourcejson.getString("subscriberCount"));
                                info1.setTid(sourcejson.getString("tid"));
                                info1.setType(sourcejson.getString("type"));
                                info1.setTypeCode(sourcejson.getString("typeCode"));
                                if (sourcejson.has("username")) {
                                    info1.setUsername(sourcejson.getString("username"));

                                }
                                newmodel.setSourceinfo(info1);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // newFragmentModel is created fresh on each call, so its list holds only this
                    // response's items, in server order.
                    newFragmentModel.getList().add(newmodel);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is handled here; code, msg and any items added before it stay in
            // the returned model.
            e.printStackTrace();
        }
        return newFragmentModel;
    }

    @Override
    protected void onPostExecute(NewFragmentModel result) {
        // A null result from a failed request is passed through too, so the listener has to cope
        // with null.
        if (listener != null)
            listener.onAsyncTaskCallBack(result);
    }
}
