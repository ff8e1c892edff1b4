/*
 * Fetches report categories once when constructed and passes the parsed list to the listener on
 * success, or the status and message on failure. The list always starts with a local entry with id
 * "1", followed by the sublist entries of the first element of the reply's "list". If the reply
 * has no usable sublist or cannot be parsed, the listener receives null instead of a list.
 */
package com.fenlalio.news.task;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.ReportKindModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告选择类型
 */

public class GetReportKindTask {
    /**
     * Set from the latest parsed reply; they do not affect what json returns.
     */
    public String code;
    public String msg;

    public GetReportKindTask(final ThreadBackListener<List<ReportKindModel>> listener) {
        MyOkHttp mMyOkHttp = new MyOkHttp();
        Map<String, Object> map = new HashMap<>();
        map.put("s", "/home/report/cate");

        mMyOkHttp.get()
        .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getReportKindUrl())
                .params(map)
                .tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // With a null listener the reply is discarded and json is never run.
                if (response != null && listener != null) {
                    listener.success(json(response));
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A null error message suppresses the failure callback.
                if (error_msg != null && listener != null) {
                    listener.failure(statusCode, error_msg);
                }
            }
        });
    }

    /**
     * Returns a list only when the first element of "list" has a "sublist"; every other path
     * returns null.
     */
    public List<ReportKindModel> json(String response) {
        List<ReportKindModel> list = new ArrayList<>();

        //添加缓存目录（文件夹） 本地缓存下载文件夹 ，id为1，属于非服务端数据
        ReportKindModel kindModel = new ReportKindModel();
        kindModel.setId("1");   //已下载
        kindModel.setName("已下载");
        list.add(kindModel);
        try {
            JSONObject object = new JSONObject(response);
            JSONArray array = new JSONArray();
            if (object.has("list")) {
                array = object.getJSONArray("list");
            }
            if (object.has("code")) {
                code = object.getString("code");
            }

            if (object.has("msg")) {
                msg = object.getString("msg");
            }

            // Only the first element of "list" is read. For example, two groups of three entries
            // each give 1 + 3 = 4 models, the first being the local entry.
            if (array != null && array.length() > 0) {
                JSONObject indexobj = array.getJSONObject(0);
                if (indexobj.has("sublist")) {
                    JSONArray sublist = indexobj.getJSONArray("sublist");
                    for (int i = 0; i < sublist.length(); i++) {
                        JSONObject listobj = sublist.getJSONObject(i);
                        ReportKindModel model = new ReportKindModel();
                        // A missing key leaves that field unset instead of failing the parse.
                        if (listobj.has("id")) {
                            model.setId(listobj.getString("id"));
                        }
                        if (listobj.has("oid")) {
                            model.setOid(listobj.getString("oid"));
                        }
                        if (listobj.has("parentoid")) {
                            model.setParentoid(listobj.getString("parentoid"));
                        }
                        if (listobj.has("name")) {
                            model.setName(listobj.getString("name"));
                        }
                        if (listobj.has("pinyin")) {
                            model.setPinyin(listobj.getString("pinyin"));
                        }
                        if (listobj.has("pinyin_short")) {
                            model.setPinyin_short(listobj.getString("pinyin_short"));
                        }
                        if (listobj.has("order")) {
                            model.setOrder(listobj.getString("order"));
                        }

                        list.add(model);
                    }
                    // The only path that returns a list; an empty sublist still returns the single
                    // local entry.
                    return list;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when "list" is missing or empty, when the first element has no sublist, or after
        // a JSONException; the local entry is discarded with the list.
        return null;
    }

}
