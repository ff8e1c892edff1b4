/*
 * Fetches the available report years once when constructed, parses code, msg, etag, currentTime
 * and the year strings into a ReportSearchYearModel, and passes it to the listener. A non-empty
 * year list is also written to local storage as a Gson JSON array. If the reply cannot be parsed,
 * the listener receives null.
 */
package com.fenlalio.news.task;

import android.content.Context;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheReportSearchYear;
import com.fenlalio.news.model.ReportSearchYearModel;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.google.gson.Gson;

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
 * 获取年份
 */

public class GetReportSearchYearTask {

    /**
     * Used only to save the year cache while parsing.
     */
    private Context mContext;

    public GetReportSearchYearTask(Context context, final ThreadBackListener<ReportSearchYearModel> listener) {
        mContext = context;
        MyOkHttp mMyOkHttp = new MyOkHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("s", "/home/report/year");


        mMyOkHttp.get()
        .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getReportSearchYearUrl())
                .params(map)
                .tag(this).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // The cache is written inside json, so it is already updated when the listener
                // runs.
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

    public ReportSearchYearModel json(String response) {

        ReportSearchYearModel searchYearModel = new ReportSearchYearModel();
        try {

            JSONObject object = new JSONObject(response);
            // Stays empty when "list" is absent, so the loop adds nothing and the model gets an
            // empty list.
            JSONArray array = new JSONArray();  //年份的列表数据

            List<String> listyear = new ArrayList<>();

            if (object.has("list")) {
                array = object.getJSONArray("list");
            }

            if (object.has("code")) {
                searchYearModel.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                searchYearModel.setMsg(object.getString("msg"));
            }

            if (object.has("etag")) {
                searchYearModel.setEtag(object.getString("etag")); //etag 缓存标识
            }
            if (object.has("currentTime")) {
                searchYearModel.setCurrentTime(object.getString("currentTime")); //当前时间
            }

            for (int i = 0; i < array.length(); i++) {
                // getString returns each element's text, so numeric entries are stored as their
                // decimal strings.
                listyear.add(array.getString(i));
            }
            searchYearModel.setList(listyear);


            //缓存
            if (searchYearModel.getList() != null && searchYearModel.getList().size() > 0) {
                Gson gson = new Gson();   //列表转为 json 字符串后缓存
                // Stored as a JSON array, for example ["A","B"].
                String strGson = gson.toJson(searchYearModel.getList());
                CacheReportSearchYear.saveData(mContext, strGson);
            }

            return searchYearModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the partly filled model is discarded.
        return null;

    }

}
