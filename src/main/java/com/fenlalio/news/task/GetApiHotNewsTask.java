/*
 * Fetches the news items belonging to a hot topic and returns them as a List of News to a
 * ThreadBackListener. The constructor builds the query, merges HttpCommon's default parameters,
 * and enqueues a GET. A non-null body is parsed by json and passed to success, while a non-null
 * error goes to failure with its status code. Unlike the editor comment request, every parameter
 * is put into the query with no empty check.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.Content;
import com.fenlalio.news.model.News;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* @Description: TODO(更多热点内容)
*/
public class GetApiHotNewsTask {
    private String id, max_value, etag;
    private Activity activity;

    /**
     * The request is sent as soon as the object is built; id, max_value and etag go into the map
     * exactly as passed.
     */
    public GetApiHotNewsTask(String id, String max_value, String etag, Activity activity, final ThreadBackListener<List<News>> listener) {
        this.activity = activity;
        this.id = id;
        this.max_value = max_value;
        this.etag = etag;

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("s", "/home/ApiHot/news");
        stringStringMap.put("id", this.id);
        stringStringMap.put("max_value", this.max_value);
        stringStringMap.put("etag", this.etag);
        // Default parameters are merged after the specific ones, so they win on any key clash.
        stringStringMap.putAll(HttpCommon.putDefaultParams(this.activity));

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getApiHotNewsUrl())
                .params(stringStringMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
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
     * Builds one News per element of the reply's list array, reading only the keys present. Any
     * exception, including a malformed body or a list entry that is not an object, is printed and
     * ends parsing. The items built before it are still returned, so an unparseable body yields an
     * empty list.
     */
    private List<News> json(String body) {
        List<News> newsList = new ArrayList<News>();
        try {
            JSONObject jsonNews = new JSONObject(body);
            if (jsonNews.has("list")) {
                JSONArray jarray = jsonNews.getJSONArray("list");
                for (int i = 0; i < jarray.length(); i++) {
                    News news = new News();
                    JSONObject jsonObject = jarray.getJSONObject(i);
                    if(jsonObject.has("msg_id")){
                        news.setMsg_id(jsonObject.getString("msg_id"));
                    }
                    if(jsonObject.has("news_id")){
                        news.setNews_id(jsonObject.getString("news_id"));
                    }
                    if(jsonObject.has("relate_news_id")){
                        news.setRelate_news_id(jsonObject.getString("relate_news_id"));
                    }
                    if(jsonObject.has("sendtime")){
                        news.setSendtime(jsonObject.getString("sendtime"));
                    }

                    // content is read as a nested object; a content value that is not an object
                    // throws and stops the loop here.
                    if(jsonObject.has("content")){
                        Content content = new Content();
                        JSONObject jsObj = jsonObject.getJSONObject("content");
                        if(jsObj.has("msg_id")){
                            content.setMsg_id(jsObj.getString("msg_id"));
                        }
                        if(jsObj.has("msg")){
                            content.setMsg(jsObj.getString("msg"));
                        }
                        // Video fields are read only when video_msg exists and its string form is
                        // not "null"; once past this check, video_msg must be an object, and its
                        // url and img fill video_msg and video_img.
                        if (jsObj.has("video_msg") && jsObj.getString("video_msg") != null && !jsObj.getString("video_msg").equals("null")) {
                            JSONObject jVideo = jsObj.getJSONObject("video_msg");
                            if(jVideo.has("url")){
                                content.setVideo_msg(jVideo.getString("url"));
                            }
                            if(jVideo.has("img")){
                                content.setVideo_img(jVideo.getString("img"));
                            }
                        }
                        if(jsObj.has("img_msg")){
                            content.setImg_msg(jsObj.getString("img_msg"));
                        }
                        news.setContent(content);
                    }
                    // An item is added even without a content object, leaving its content unset.
                    newsList.add(news);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return newsList;
    }
}
