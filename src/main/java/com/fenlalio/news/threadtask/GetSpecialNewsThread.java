/*
 * Downloads a special-topic news page on a background thread and flattens its grouped article list
 * into one ModelSpecialList for a Handler. GetSpecialNews builds a GET URL with the topic id, adds
 * a token through CommonTask.getGetToken and sends the parsed list, or null, as Message.obj.
 * json() copies the topic header fields and thumbnails, then walks each group's subList into
 * ModelSpecialNew items. A successful parse also records the topic in CacheLatelyNews. test()
 * parses a fixed JSON literal and collects its keys into a local list.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheLatelyNews;
import com.fenlalio.news.model.ModelSpecialList;
import com.fenlalio.news.model.ModelSpecialNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSpecialNewsThread {

    /**
     * Builds a list of the four key names of a literal object in JSONObject.keys() order; nothing
     * is returned, and the only visible effect is a printed stack trace on a parse error.
     */
    public static void test() {
        List<String> ss = new ArrayList<String>();
        String json = "{\"key1\":\"\",\"key2\":\"\",\"key3\":\"\",\"key4\":\"\"}";

        JSONObject jo;
        try {
            jo = new JSONObject(json);

            Iterator it = jo.keys();

            String key;
            while (it.hasNext()) {
                key = "" + it.next();
                ss.add(key);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns at once. mHandler always gets exactly one message, whose obj is the parsed list, or
     * null when the request throws, returns null or fails to parse.
     */
    public void GetSpecialNews(final Activity activity, final String newid, final Handler mHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 创建并发送带参数的请求。先设置请求头URL，请求的参数，请求的返回值。
                 */

                String timesamp = String.valueOf(System.currentTimeMillis() / 1000);
                String str = timesamp.substring(0, 8);
                String str1 = timesamp.substring(timesamp.length() - 7, timesamp.length());

                // newid is concatenated without URL encoding, and the trailing "&" precedes
                // whatever getGetToken adds.
                String url = HttpUrl.getspLists_url() + "id=" + newid + "&";
                url = CommonTask.getGetToken(url, activity);

                HttpTool httpTool = new HttpTool(activity);
                String result;
                ModelSpecialList list = null;
                try {
                    result = httpTool.httpget(url);
                    if (result != null) {
                        list = json(result, activity, newid);
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.obj = list;
                mHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Unlike the parser in GetScoreTopThread, this returns null on any JSONException instead of a
     * partial model, and the cache write below is skipped in that case.
     */
    private ModelSpecialList json(String result, Activity activity, String newsid) {
        ModelSpecialList list = new ModelSpecialList();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code"))
                list.setCode(jsonObject.getString("code"));
            if (jsonObject.has("title"))
                list.setTitle(jsonObject.getString("title"));
            if (jsonObject.has("content"))
                list.setContent(jsonObject.getString("content"));
            if (jsonObject.has("sendtime"))
                list.setSendtime(jsonObject.getString("sendtime"));
            if (jsonObject.has("comment_count"))
                list.setComment_count(jsonObject.getString("comment_count"));
            if (jsonObject.has("share_url"))
                list.setShare_url(jsonObject.getString("share_url"));
            // Header fields are optional, but a "thumb" that is present and not an array throws
            // and makes the whole parse return null.
            if (jsonObject.has("thumb")) {
                JSONArray tempnew = jsonObject.getJSONArray("thumb");
                for (int i = 0; i < tempnew.length(); i++) {
                    list.getThumblist().add(tempnew.opt(i).toString());
                }
            }
            if (jsonObject.has("list")) {
                JSONArray tempnew = jsonObject.getJSONArray("list");
                for (int i = 0; i < tempnew.length(); i++) {
                    // In each group, typeName and subList are required; a group missing either
                    // aborts the entire parse, and a non-object element throws ClassCastException,
                    // which is caught in run() and also yields null.
                    JSONObject tempnewobj = (JSONObject) tempnew.opt(i);
                    String typename = tempnewobj.getString("typeName");
                    JSONArray subList = tempnewobj.getJSONArray("subList");
                    for (int j = 0; j < subList.length(); j++) {
                        JSONObject tempmodelobj = (JSONObject) subList.opt(j);
                        ModelSpecialNew model = new ModelSpecialNew();
                        if (tempmodelobj.has("isVideo"))
                            model.setIsVideo(tempmodelobj.getString("isVideo"));
                        if (tempmodelobj.has("url"))
                            model.setUrl(tempmodelobj.getString("url"));
                        if (tempmodelobj.has("pub_type"))
                            model.setPub_type(tempmodelobj.getString("pub_type"));
                        if (tempmodelobj.has("link_signal"))
                            model.setLink_signal(tempmodelobj.getString("link_signal"));
                        if (tempmodelobj.has("newsId"))
                            model.setNewsid(tempmodelobj.getString("newsId"));
                        if (tempmodelobj.has("order"))
                            model.setOrder(tempmodelobj.getString("order"));
                        if (tempmodelobj.has("recommend_title"))
                            model.setRecommend_title(tempmodelobj.getString("recommend_title"));
                        if (tempmodelobj.has("share_url"))
                            model.setShare_url(tempmodelobj.getString("share_url"));
                        if (tempmodelobj.has("title"))
                            model.setTitle(tempmodelobj.getString("title"));
                        if (tempmodelobj.has("typeId"))
                            model.setTypeId(tempmodelobj.getString("typeId"));
                        if (tempmodelobj.has("sendtime"))
                            model.setSendtime(tempmodelobj.getString("sendtime"));
                        if (tempmodelobj.has("channel"))
                            model.setChannel(tempmodelobj.getString("channel"));
                        if (tempmodelobj.has("channelId"))
                            model.setChannelId(tempmodelobj.getString("channelId"));
                        if (tempmodelobj.has("comment_count"))
                            model.setComment_count(tempmodelobj.getString("comment_count"));
                        if (tempmodelobj.has("news_oid"))
                            model.setNew_oid(tempmodelobj.getString("news_oid"));
                        // Only the first item of each group carries the group's typeName, marking
                        // where a new section starts in the flat list. Example: groups of 3 and 2
                        // items give 5 models, with the type set on the 1st and the 4th.
                        if (j == 0)
                            model.setType(typename);

                        // thumb is required on every item; one item without it throws and discards
                        // the whole result.
                        JSONArray tempthumb = tempmodelobj.getJSONArray("thumb");
                        for (int k = 0; k < tempthumb.length(); k++) {
                            model.getThumblist().add(tempthumb.opt(k).toString());
                        }

                        list.getList().add(model);
                    }
                }
            }
            // Saves the topic id, title, the fixed type "8", the first header thumbnail (or ""
            // when there is none) and the sendtime. A null title or sendtime is passed as is when
            // those keys were absent.
            CacheLatelyNews.saveModelByInfo(activity, newsid, list.getTitle(), "8",
                    list.getThumblist().size() > 0 ? list.getThumblist().get(0) : "",
                    list.getSendtime());
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


}
