/*
 * Fetches picture-set content for a string of ids with an unsigned POST. The reply becomes a list
 * of image entries. On success json reads the first item of the reply's "list" array and makes one
 * ModelAtlasContent per element of that item's "content" array, keeping src and des.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ModelAtlasContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAtlasByIdsThread {


    public void GetAtlasByIds(final Activity activity, String ids, final ThreadBackListener<List<ModelAtlasContent>> listener) {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> lstNameValuePairs = new HashMap<>();
        // Only ids is sent; no sign or session fields are added here.
        lstNameValuePairs.put("ids", ids);

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getAtlasbyId_url())
                .params(lstNameValuePairs)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        if (response != null && listener != null) {
                            listener.success(json(response, activity));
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
     * Never returns null: errors give an empty or partly filled list.
     */
    public List<ModelAtlasContent> json(String str, Activity activity) {
        List<ModelAtlasContent> lstContent = new ArrayList<ModelAtlasContent>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing "list" throws, and the catch returns the empty list.
            JSONArray jsonlist = jsonObject.getJSONArray("list");
            if (jsonlist.length() > 0) {
                // 只读取第一个图集
                int listSize = 1;
                // The loop runs once, over index 0 only, so later items in "list" are ignored.
                for (int i = 0; i < listSize; i++) {
                    JSONObject jsonNewsobject = (JSONObject) jsonlist.opt(i);
                    // An item without "content" gives an empty list.
                    if (jsonNewsobject.has("content")) {
                        JSONArray jsonarray = jsonNewsobject.getJSONArray("content");
                        for (int j = 0; j < jsonarray.length(); j++) {
                            // A non-object element causes a ClassCastException. The entries added
                            // before it are kept.
                            JSONObject jsonNewsdetail = (JSONObject) jsonarray.opt(j);
                            ModelAtlasContent model = new ModelAtlasContent();
                            if (jsonNewsdetail.has("src")) {
                                model.setSrc(jsonNewsdetail.getString("src"));
                            }
                            if (jsonNewsdetail.has("des")) {
                                model.setDes(jsonNewsdetail.getString("des"));
                            }
                            lstContent.add(model);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return lstContent;
    }
}
