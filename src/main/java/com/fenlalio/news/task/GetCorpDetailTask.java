/*
 * Fetches the description of one company and wraps the reply in a ModelCorpDetail. doInBackground
 * builds a GET URL from userid, sessionid and corpid, passes it through CommonTask.getGetToken,
 * fetches it with HttpTool and parses it with json. onPostExecute hands the result to the listener
 * on the UI thread: null when the request, the body or the parse fails.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelCorpDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公司介绍详情
 *
 */
public class GetCorpDetailTask extends AsyncTask<String, String, ModelCorpDetail> {
    private String userid;
    private String sessionid;
    private String corpid;
    private Activity activity;
    private AsyncTaskBackListener<ModelCorpDetail> listener;

    public GetCorpDetailTask(Activity activity, AsyncTaskBackListener<ModelCorpDetail> listener, String userid, String sessionid, String corpid) {
        this.activity = activity;
        this.listener = listener;
        this.corpid = corpid;
        this.userid = userid;
        this.sessionid = sessionid;
    }

    @Override
    protected ModelCorpDetail doInBackground(String... params) {
        HttpTool tool = new HttpTool(activity);
        String url = "";
        url = url + HttpUrl.GetCorpDetail_url();
        url = url + "userid=" + userid + "&";
        url = url + "sessionid=" + sessionid + "&";
        // Values are appended as given, without encoding: userid 7, sessionid abc and corpid 3
        // give userid=7&sessionid=abc&corpid=3 after the prefix.
        url = url + "corpid=" + corpid;
        // 令牌
        url = CommonTask.getGetToken(url, activity);
        try {
            String html = tool.httpget(url);
            if (html == null) {
                return null;
            }

            return json(html);
        } catch (Exception e) {
            return null;
        }
    }

    protected void onPostExecute(ModelCorpDetail model) {
        if (listener != null) {
            listener.onAsyncTaskCallBack(model);
        }
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private ModelCorpDetail json(String response) {
        ModelCorpDetail model = new ModelCorpDetail();
        try {
            // constructor
            JSONObject jsonObj = new JSONObject(response);
            if (jsonObj.has("code")) {
                model.setCode(jsonObj.getString("code"));
            }
            if (jsonObj.has("msg")) {
                model.setMsg(jsonObj.getString("msg"));
            }
            if (jsonObj.has("data")) {
                // The whole data value is kept as one string. If it is an object or an array,
                // getString returns its JSON text.
                model.setContent(jsonObj.getString("data"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields null rather than a half-filled model, the same value the
            // listener gets for a failed request.
            model = null;
        }
        return model;

    }
}
