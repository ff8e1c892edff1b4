/*
 * Fetches the description of one job posting and wraps it in a ModelJobDetail. doInBackground
 * builds a GET URL from userid, sessionid and jobid, passes it through CommonTask.getGetToken and
 * HttpTool, and hands the body to json. onPostExecute delivers the result to the listener on the
 * UI thread, or null on any failure.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelJobDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取工作职位介绍详情
 *
 */
public class GetJobDetailTask extends AsyncTask<String, String, ModelJobDetail> {
    private String userid;
    private String sessionid;
    private String jobid;
    private Activity activity;
    private AsyncTaskBackListener<ModelJobDetail> listener;

    public GetJobDetailTask(Activity activity, AsyncTaskBackListener<ModelJobDetail> listener, String userid, String sessionid, String jobid) {
        this.activity = activity;
        this.listener = listener;
        this.jobid = jobid;
        this.userid = userid;
        this.sessionid = sessionid;
    }

    @Override
    protected ModelJobDetail doInBackground(String... params) {
        HttpTool tool = new HttpTool(activity);
        String url = "";
        url = url + HttpUrl.GetJobDetail_url();
        url = url + "userid=" + userid + "&";
        url = url + "sessionid=" + sessionid + "&";
        // With userid 7, sessionid abc and jobid 15 the query after the prefix is
        // userid=7&sessionid=abc&jobid=15; values are not encoded.
        url = url + "jobid=" + jobid;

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

    protected void onPostExecute(ModelJobDetail model) {
        if (listener != null) {
            listener.onAsyncTaskCallBack(model);
        }
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private ModelJobDetail json(String response) {
        ModelJobDetail model = new ModelJobDetail();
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
                model.setContent(jsonObj.getString("data"));
            }
            // data is stored as one string even when it is a JSON object, and projectid is read
            // from the top level next to it, not from inside data.
            if (jsonObj.has("projectid")) {
                model.setProjectid(jsonObj.getString("projectid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error throws away the partly filled model, so callers see null just as for
            // a failed request.
            model = null;
        }
        return model;

    }
}
