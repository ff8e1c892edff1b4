/*
 * Fetches a user's follow list from the server and turns each JSON entry into a MyFollowModel. The
 * constructor does all the work. It builds a signed parameter map and posts it asynchronously
 * through MyOkHttp. On success it passes the raw body to json() and hands the resulting list to
 * the listener's success method. Transport failures go straight to the listener's failure method,
 * so results arrive only through the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.MyFollowModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostApiFollowListTask {

    /**
     * Mixed into the signature source between two slices of the timestamp.
     */
    private String key="YOUR_SIGN_KEY";
    private Activity ac;

    public PostApiFollowListTask(Activity ac, String uid, String min, String max, ThreadBackListener<List<MyFollowModel>> listener){
        this.ac = ac;
        // Seconds since the epoch as a decimal string, so the substring calls need at least eight
        // digits or they throw. For a ten-digit value the source is digits 1–8, then the key, then
        // digits 4–10, so digits 4–8 appear twice. The MD5 of that string is sent as sign, next to
        // the plain timestamp.
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signSource = time_stamp.substring(0, 8) + key + time_stamp.substring(time_stamp.length() -7, time_stamp.length());


        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        // The paging bounds are optional: a null or empty min or max is left out of the request
        // instead of being sent blank.
        if(max != null && !max.equals("")){
            map.put("max", max);
        }
        if(min != null && !min.equals("")){
            map.put("min", min);
        }

        map.put("uid", uid);
        // The session id is read from local storage through the Activity, so a live Activity
        // context is needed here.
        map.put("sessionID", CacheSessionId.getData(this.ac));
        map.put("time_stamp", time_stamp);
        map.put("sign", MD5.md5(signSource));
        // Default parameters are merged last, so any key they share with the entries above
        // replaces those values.
        map.putAll(HttpCommon.putDefaultParams(ac));

        // tag(this) marks the call with this task instance; the handlers below run later, after
        // the constructor has returned.
        myOkHttp.post().headers(HttpCommon.getHeaders()).url(HttpUrl.myFollowListUrl()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // A null body or a null listener drops the result and no callback fires.
                if (response != null && listener != null) {
                    listener.success(json(response));
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A null error message also suppresses the callback, so the caller then hears
                // nothing about the failure.
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }
        });
    }

    /**
     * Returns an empty list unless the top-level code is the string 1000000 and a list key exists.
     * Each array element becomes one model, and each field is copied only when its key is present,
     * so absent keys leave the model's defaults. Any exception, such as bad JSON or a field of the
     * wrong type, is printed and ends the loop. The models already added are still returned, so
     * the result can be a partial list.
     */
    public List<MyFollowModel> json(String json){
        List<MyFollowModel> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("code") && jsonObject.getString("code").equals("1000000") && jsonObject.has("list")){
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for(int i = 0;i < jsonArray.length();i++){
                    MyFollowModel model = new MyFollowModel();

                    JSONObject object = jsonArray.getJSONObject(i);
                    if(object.has("follow_id")){
                        model.setFollow_id(object.getString("follow_id"));
                    }
                    if(object.has("uid")){
                        model.setUid(object.getString("uid"));
                    }
                    if(object.has("fol_uuid")){
                        model.setFol_uuid(object.getString("fol_uuid"));
                    }
                    if(object.has("type")){
                        model.setType(object.getString("type"));
                    }
                    if(object.has("createtime")){
                        model.setCreatetime(object.getString("createtime"));
                    }
                    if(object.has("is_receive_push")){
                        model.setIs_receive_push(object.getString("is_receive_push"));
                    }

                    // The nested category object is flattened into the category_* setters of the
                    // same model.
                    if(object.has("category")){
                        JSONObject obj = object.getJSONObject("category");
                        if(obj.has("id")){
                            model.setCategory_id(obj.getString("id"));
                        }
                        if(obj.has("name")){
                            model.setCategory_name(obj.getString("name"));
                        }
                        if(obj.has("banner")){
                            model.setCategory_banner(obj.getString("banner"));
                        }
                        if(obj.has("desc")){
                            model.setCategory_desc(obj.getString("desc"));
                        }
                        if(obj.has("background_image")){
                            model.setCategory_bgimage(obj.getString("background_image"));
                        }
                        if(obj.has("color_value")){
                            model.setCategory_color(obj.getString("color_value"));
                        }
                        if(obj.has("style")){
                            model.setCategory_style(obj.getString("style"));
                        }
                        if(obj.has("desc_style")){
                            model.setCategory_descstyle(obj.getString("desc_style"));
                        }
                    }

                    if(object.has("id")){
                        model.setId(object.getString("id"));
                    }
                    if(object.has("title")){
                        model.setTitle(object.getString("title"));
                    }
                    // Only the first thumbnail is kept. An empty array leaves thumb unset, and a
                    // non-array value throws and ends parsing.
                    if(object.has("thumb")){
                        JSONArray thumbArray = object.getJSONArray("thumb");
                        if(thumbArray != null && thumbArray.length() > 0){
                            model.setThumb(thumbArray.get(0).toString());
                        }
                    }
                    if(object.has("sendtime")){
                        model.setSendtime(object.getString("sendtime"));
                    }

                    // realname fills both user_realname and username, so both end up holding the
                    // same value.
                    if(object.has("user")){
                        JSONObject userobj = object.getJSONObject("user");
                        if (userobj.has("uid")){
                            model.setUserid(userobj.getString("uid"));
                        }
                        if (userobj.has("realname")){
                            model.setUser_realname(userobj.getString("realname"));
                            model.setUsername(userobj.getString("realname"));
                        }
                        if (userobj.has("blogintr")){
                            model.setUser_blogintr(userobj.getString("blogintr"));
                        }
                        if (userobj.has("headIco")){
                            model.setHead_ico(userobj.getString("headIco"));
                        }
                        if (userobj.has("matchNum")){
                            model.setUser_matchNum(userobj.getString("matchNum"));
                        }
                        if (userobj.has("fansNum")){
                            model.setUser_fansNum(userobj.getString("fansNum"));
                        }
                    }

                    // Only the id and title of the nested news object are kept, stored as the
                    // model's newLast* fields.
                    if(object.has("news")){
                        JSONObject newsobj = object.getJSONObject("news");
                        if (newsobj.has("id")){
                            model.setNewLastId(newsobj.getString("id"));
                        }
                        if (newsobj.has("title")){
                            model.setNewLastTitle(newsobj.getString("title"));
                        }
                    }

                    if(object.has("updated")){
                        model.setUpdated(object.getString("updated"));
                    }

                    list.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
