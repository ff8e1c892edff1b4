/*
 * Asks the server whether the user follows each of several targets and returns a map from target
 * id to boolean. The constructor copies the id list into toidList and joins it into the
 * comma-separated toid with getToid. It then signs and posts the request. When the response
 * arrives, json() looks up each requested id in the response's list object. Both the copy and toid
 * must be set before the parameter map is built, since the request and the parser read them.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONObject;

public class PostApiIsFollowTask {

    private String key="YOUR_SIGN_KEY";
    private Activity ac;
    /**
     * Ids as requested. json() uses them as the lookup keys, so any id in the response that was
     * not requested is ignored.
     */
    private List<String> toidList = new ArrayList<>();
    private String toid;

    public PostApiIsFollowTask(Activity ac, String uid, List<String> tuuid, String type, ThreadBackListener<Map<String, Boolean>> listener){
        this.ac = ac;
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signSource = time_stamp.substring(0, 8) + key + time_stamp.substring(time_stamp.length() -7, time_stamp.length());


        MyOkHttp myOkHttp = new MyOkHttp();
        toidList.addAll(tuuid);

        getToid(tuuid);

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("toid", toid);
        map.put("type", type);
        map.put("sessionID", CacheSessionId.getData(this.ac));
        map.put("time_stamp", time_stamp);
        map.put("sign", MD5.md5(signSource));
        map.putAll(HttpCommon.putDefaultParams(ac));

        myOkHttp.post().headers(HttpCommon.getHeaders()).url(HttpUrl.isFollowUrl()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    listener.success(json(response));
                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }
        });
    }


    /**
     * Rebuilds toid from scratch with a comma after every element but the last. For example, [a,
     * b, c] gives "a,b,c", a single id gives just that id, and an empty list gives an empty
     * string.
     */
    public void getToid(List<String> list){
        toid = "";
        for(int i = 0;i < list.size();i ++){
            if(i < list.size() - 1){
                toid += list.get(i) + ",";
            }else{
                toid += list.get(i);
            }
        }
    }

    /**
     * Ids missing from the list object are left out of the map instead of being mapped to false.
     * Duplicate requested ids collapse to one entry. A parse error is printed and the entries read
     * so far are returned.
     */
    private Map<String, Boolean> json(String json){
        Map<String, Boolean> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("list")){
                JSONObject obj = jsonObject.getJSONObject("list");
                for(int i = 0;i < toidList.size();i ++){
                    if(obj.has(toidList.get(i))){
                        map.put(toidList.get(i), obj.getBoolean(toidList.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
