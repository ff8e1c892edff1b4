/*
 * Runs a position search as soon as the object is constructed: the constructor sends a GET with
 * the q and lt values. On success it parses the reply with json into a PositionList for the
 * listener. json is public and builds one Position per element of the list array, then reads the
 * reply's code and msg.
 */
package com.fenlalio.news.threadtask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.Position;
import com.fenlalio.news.model.PositionList;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置列表网络请求
 *
 */
public class SearchPositionTaskTwo {
    //构造方法
    public SearchPositionTaskTwo(final String lt, final String mq, final ThreadBackListener<PositionList> listener) {

        MyOkHttp myOkHttp = new MyOkHttp();

        //请求参数
        Map<String, String> params = new HashMap<>();
        // Both values are sent unchanged, with no filtering of null or empty strings.
        params.put("q", mq);
        params.put("lt", lt);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getSearchPositionnew())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // json never returns null, so on a non-null response the listener always
                        // gets a list, possibly empty.
                        if (response != null && listener != null) {
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures with a null message reach no listener.
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }


    /**
     * 解析结果json
     * 将json 字符串转换成对象类型，并进行返回
     */
    public PositionList json(String result) {
        PositionList list = new PositionList();
        try {
            JSONObject obj = new JSONObject(result);
            // A missing list key leaves the list empty, but code and msg are still read.
            if (obj.has("list")) {
                JSONArray array = obj.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // Each element becomes one Position, added in array order. Keys absent from an
                    // element leave that field unset.
                    JSONObject positionObj = (JSONObject) array.opt(i);
                    Position position = new Position();
                    if (positionObj.has("posttime")) {
                        position.setPosttime(positionObj.getString("posttime"));
                    }
                    // Reply keys are renamed: job_id goes to Jobid, job_title to Jobname and
                    // corp_name to Corpname.
                    if (positionObj.has("job_id")) {
                        position.setJobid(positionObj.getString("job_id"));
                    }
                    if (positionObj.has("job_title")) {
                        position.setJobname(positionObj.getString("job_title"));
                    }
                    if (positionObj.has("corp_name")) {
                        position.setCorpname(positionObj.getString("corp_name"));
                    }
                    if (positionObj.has("projectid")) {
                        position.setProjectid(positionObj.getString("projectid"));
                    }
                    if (positionObj.has("corpid")) {
                        position.setCorpid(positionObj.getString("corpid"));
                    }
                    list.getList().add(position);
                }
            }

            // Code and msg are read after the list, so a JSONException inside the loop skips them
            // and keeps only the positions added so far.
            if (obj.has("code")) {
                list.setCode(obj.getString("code"));
            }

            if (obj.has("msg")) {
                list.setMsg(obj.getString("msg"));
            }

        } catch (JSONException ex) {
        }
        // Also returned after a swallowed JSONException, holding whatever was filled before it.
        return list;
    }
}
