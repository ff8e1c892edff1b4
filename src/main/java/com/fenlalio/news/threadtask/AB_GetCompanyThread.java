/*
 * Downloads member-unit data with an unsigned GET and caches the raw reply when its code starts
 * with 1. GetCompanyData takes no listener, ignores failures and discards json's return value.
 * Callers therefore learn nothing of the outcome and must read CacheJob afterwards.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CodeMsg;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化成员单位
 */
public class AB_GetCompanyThread {

    public void GetCompanyData(final Activity activity)
    {
        MyOkHttp okHttp = new MyOkHttp();
        // The map is empty, so no query fields are sent.
        Map<String ,String> params = new HashMap<>();
        okHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.AB_Member_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        json(response,activity);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }

    //解析数据
    private CodeMsg json(final String response, Activity activity)
    {
        CodeMsg codemsg = new CodeMsg();
        try {
            JSONObject JObject = new JSONObject(response);
            // code is required here; when it is missing, a JSONException ends parsing and nothing
            // is cached.
            codemsg.setCode(JObject.getString("code"));
            // This is a prefix test, not an equality check: 10000 and 12345 pass, 20001 does not.
            if (codemsg.getCode().startsWith("1"))
            {
                // The whole raw reply is stored, not just the parsed code.
                CacheJob.saveData(activity,response);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return codemsg;
    }
}
