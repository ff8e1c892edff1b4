/*
 * Loads a page of news for one category and parses it into a HotColumnInfoModel holding the items,
 * the category's display details, the follow flag and an etag. The constructor sends the route,
 * etag, uuid, cat_id and a max/min value range without CommonTask.getPostToken. The success
 * handler runs json, which records the code in msg, shows toasts for the empty and already-newest
 * cases, and builds each item's author line through getAllAuthor. The listener receives null only
 * when the server reports code 3003006.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.HotColumnInfoModel;
import com.fenlalio.news.model.HotColumnModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetColumnListTask {
    public CodeMsg msg = new CodeMsg();
    public String etag = "";
    private Activity ac;

    public GetColumnListTask(String uuid, String etag, Activity activity, String id, String max_value, String min_value, final ThreadBackListener<HotColumnInfoModel> listener) {
        this.ac = activity;
        MyOkHttp okHttp = new MyOkHttp();
        Map map = new HashMap();
        map.put("s", "/home/ApiSubject/news");
        map.put("etag", etag);
        map.put("uuid", uuid);
        map.put("cat_id", id);
        map.put("max_value", max_value);
        map.put("min_value", min_value);
        okHttp.get().headers(HttpCommon.getHeaders()).url(HttpUrl.getApiSubject()).params(map).tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                if (response != null && listener != null) {
                    listener.success(GetColumnListTask.this.json(response));
                }
            }
        });
    }

    public HotColumnInfoModel json(String jsonData) {
        // The two timestamp logs under the same tag bracket the parse, so their difference is the
        // parse time in milliseconds.
        Log.d("JSStartTime", String.valueOf(System.currentTimeMillis()));
        HotColumnInfoModel model = new HotColumnInfoModel();
        List<HotColumnModel> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("code")) {
                // msg keeps the last code seen on this instance, so the caller can read it after
                // the callback.
                this.msg.setCode(jsonObject.getString("code"));
                if (this.msg.getCode().startsWith("1")) {
                    // A missing "list", or an empty string in its place, shows the "no more data"
                    // toast but still lets the category, follow flag and etag below be filled.
                    if (!jsonObject.has("list") || jsonObject.getString("list").equals("")) {
                        Toast.makeText(this.ac, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                    } else {
                        // A "list" value that is neither absent, empty nor an array makes
                        // getJSONArray throw, and the model is returned with no items. Items
                        // parsed before a failure inside the loop are kept, because the list is
                        // merged after the catch.
                        JSONArray listObjecs = jsonObject.getJSONArray("list");
                        for (int i = 0; i < listObjecs.length(); i++) {
                            JSONObject listObject = listObjecs.getJSONObject(i);
                            HotColumnModel hcm = new HotColumnModel();
                            if (listObject.has("news_id")) {
                                hcm.setNews_id(listObject.getString("news_id"));
                            }
                            if (listObject.has("title")) {
                                hcm.setTitle(listObject.getString("title"));
                            }
                            if (listObject.has("sendtime")) {
                                hcm.setSendtime(listObject.getString("sendtime"));
                            }
                            if (listObject.has("comment_count")) {
                                hcm.setCommnent_count(listObject.getString("comment_count"));
                            }
                            if (listObject.has("pub_type")) {
                                hcm.setPub_type(listObject.getString("pub_type"));
                            }
                            if (listObject.has("thumb")) {
                                JSONArray thumbArray = listObject.getJSONArray("thumb");
                                for (int m = 0; m < thumbArray.length(); m++) {
                                    hcm.getThumbList().add(thumbArray.getString(m));
                                }
                            }
                            if (listObject.has("channelInfo")) {
                                JSONArray channelarr = listObject.getJSONArray("channelInfo");
                                // Only the first channelInfo entry is read, and its channel
                                // becomes the item's origin.
                                if (channelarr != null && channelarr.length() > 0) {
                                    JSONObject channelobj = channelarr.getJSONObject(0);
                                    if (channelobj.has("channel")) {
                                        hcm.setOrigin(channelobj.getString("channel"));
                                    }
                                }
                            }
                            // An absent author array is passed as null, which getAllAuthor treats
                            // like an empty one. getJSONArray still throws if either key holds a
                            // non-array value.
                            hcm.setAuthor(getAllAuthor(listObject.has("matchAuthor") ? listObject.getJSONArray("matchAuthor") : null, listObject.has("authorList") ? listObject.getJSONArray("authorList") : null));
                            list.add(hcm);
                        }
                    }
                    if (jsonObject.has("category")) {
                        JSONObject catainfojson = jsonObject.getJSONObject("category");
                        if (catainfojson.has("category_id")) {
                            model.setCategory_id(catainfojson.getString("category_id"));
                        }
                        if (catainfojson.has("id")) {
                            model.setId(catainfojson.getString("id"));
                        }
                        if (catainfojson.has("banner")) {
                            model.setBanner(catainfojson.getString("banner"));
                        }
                        if (catainfojson.has("color_value")) {
                            model.setBgcolor(catainfojson.getString("color_value"));
                        }
                        if (catainfojson.has("desc")) {
                            model.setDesc(catainfojson.getString("desc"));
                        }
                        if (catainfojson.has("name")) {
                            model.setName(catainfojson.getString("name"));
                        }
                        if (catainfojson.has("sort")) {
                            model.setSort(catainfojson.getString("sort"));
                        }
                        if (catainfojson.has("background_image")) {
                            model.setBackgroud_img(catainfojson.getString("background_image"));
                        }
                    }
                    if (jsonObject.has("is_follow")) {
                        // getBoolean throws on a value it cannot read as a boolean. The catch then
                        // skips the etag but keeps the items and category already filled.
                        model.setIs_follow(jsonObject.getBoolean("is_follow"));
                    }
                } else if (this.msg.getCode().equals("3003006")) {
                    Toast.makeText(this.ac, "已经是最新数据了", Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
            if (jsonObject.has("etag")) {
                model.setEtag(jsonObject.getString("etag"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items are added to the model's existing list rather than replacing it, and this happens
        // after the try, so partial results survive an exception.
        model.getList().addAll(list);
        Log.d("JSStartTime", String.valueOf(System.currentTimeMillis()));
        return model;
    }

    // Joins the matched authors' real names, then appends listed authors not already contained.
    public String getAllAuthor(JSONArray matchauthor, JSONArray author) {
        // Worked example: realnames "X" and "Y" with authorList ["Y", "Z"] first give "X Y"; "Y"
        // is then skipped as already present, and "Z" is appended to give "X Y Z".
        String authorstr = "";
        int i = 0;
        if (matchauthor != null && matchauthor.length() > 0) {
            for (int j = 0; j < matchauthor.length(); j++) {
                try {
                    JSONObject obj = matchauthor.getJSONObject(j);
                    if (obj != null && obj.has("realname") && !obj.getString("realname").equals("")) {
                        // Separators follow the array index, so only the entry at the last
                        // position is added without a trailing space.
                        if (j < matchauthor.length() - 1) {
                            authorstr = String.valueOf(authorstr) + obj.getString("realname") + " ";
                        } else {
                            authorstr = String.valueOf(authorstr) + obj.getString("realname");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (author != null && author.length() > 0) {
            while (i < author.length()) {
                try {
                    // opt(i).toString() turns any element, including a number, into text. An
                    // exception on one element is swallowed, so only that element is skipped.
                    String str = author.opt(i).toString();
                    // contains is a substring test: a listed "ab" is skipped when "abc" is already
                    // in the string.
                    if (str != null && !str.equals("") && !authorstr.contains(str)) {
                        // The first name added needs no leading space; each later one gets one.
                        if (authorstr.equals("")) {
                            if (i < author.length() - 1) {
                                authorstr = String.valueOf(authorstr) + str;
                            } else {
                                authorstr = String.valueOf(authorstr) + str;
                            }
                        } else {
                            authorstr = String.valueOf(authorstr) + " " + str;
                        }
                    }
                } catch (Exception e) {
                }
                i++;
            }
        }
        return authorstr;
    }
}
