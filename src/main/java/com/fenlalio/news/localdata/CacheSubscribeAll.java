/*
 * Holds the full subscription catalogue as one JSON string in its own SharedPreferences file and
 * parses it into SubscriberMainModel groups with SubscriberClassModel children. saveData replaces
 * the stored text and getData returns it, or an empty string when nothing is saved. strtolist
 * reads that text on each call, so each call reflects the latest saveData. The JSON layout it
 * expects is a top-level "list" array of groups, each with an optional nested "list" of children.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.SubscriberClassModel;
import com.fenlalio.news.model.SubscriberMainModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**订阅,获取到全部数据
 * */
public class CacheSubscribeAll {

    private final static String TAG = "CacheSubscribeAll";
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** 清空 */
    public static void clear(Context context) {
        // This clears every key in this preferences file. commit() blocks until the write
        // finishes.
        getSharedPreferences(context).edit().clear().commit();
    }
    public static void saveData(Context context, String data) {
        getSharedPreferences(context).edit()
                .putString(TAG, data).commit();
    }
    public static String getData(Context context) {
        return getSharedPreferences(context).getString(TAG, "");
    }

    /**
     * The result keeps stored order. "id", "desc" and "name" are mandatory on every group: if one
     * is missing, JSONException ends the parse and the groups finished so far are returned. For
     * example, a missing "name" on the second group gives a one-element list. Unparsable or empty
     * text returns an empty list.
     */
    public static List<SubscriberMainModel> strtolist(Context context) {
        List<SubscriberMainModel> maiList=new ArrayList<SubscriberMainModel>();
        String  strjson=CacheSubscribeAll.getData(context);
        try {
            JSONObject obj = new JSONObject(strjson);
            JSONArray array = obj.getJSONArray("list");
            for (int j = 0; j < array.length(); j++) {
                JSONObject item = (JSONObject) array.opt(j);
                SubscriberMainModel mainModel=new SubscriberMainModel();
                mainModel.setId(item.getString("id"));
                mainModel.setDesc(item.getString("desc"));
                mainModel.setName(item.getString("name"));

                // A group with no "list" key is still added with an empty child list.
                if(item.has("list")){
                    JSONArray listarray = item.getJSONArray("list");
                    for(  int i=0;i<listarray.length();i++){
                        JSONObject obj2 = (JSONObject) listarray.opt(i);
                        SubscriberClassModel classModel=new SubscriberClassModel();
                        if(obj2.has("id")){
                            classModel.setId(obj2.getString("id"));
                        }
                        // A missing "tid" is filled from the enclosing group's id. For example, a
                        // child under group "7" without "tid" gets "7".
                        if(obj2.has("tid")){
                            classModel.setTid(obj2.getString("tid"));
                        }else{
                            classModel.setTid(mainModel.getId());
                        }
                        if(obj2.has("username")){
                            classModel.setUsername(obj2.getString("username"));
                        }
                        if(obj2.has("name")){
                            classModel.setName(obj2.getString("name"));
                        }
                        if(obj2.has("short")){
                            classModel.setShortname(obj2.getString("short"));
                        }
                        if(obj2.has("icon")){
                            classModel.setIcon(obj2.getString("icon"));
                        }
                        // Optional keys are copied only when present. Android's getString coerces
                        // numbers to text, so numeric counts still load.
                        if(obj2.has("subscriberCount")){
                            classModel.setSubscribeCount(obj2.getString("subscriberCount"));
                        }
                        if(obj2.has("articleCount")){
                            classModel.setArticleCount(obj2.getString("articleCount"));
                        }
                        if(obj2.has("childIds")){
                            classModel.setChildIds(obj2.getString("childIds"));
                        }
                        if(obj2.has("typeCode")){
                            classModel.setTypeCode(obj2.getString("typeCode"));
                        }
                        if(obj2.has("type")){
                            classModel.setType(obj2.getString("type"));
                        }
                        // This appends to the list the new group's getList() returns, which must
                        // be non-null.
                        mainModel.getList().add(classModel);
                    }
                }
                maiList.add(mainModel);
            }

        } catch (JSONException e) {
            return maiList;
        }
        return maiList;
    }
}
