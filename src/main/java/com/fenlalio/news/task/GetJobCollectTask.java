/*
 * Fetches one page of the user's saved jobs and returns them as a ModelJobCollectList.
 * doInBackground builds a GET URL from userid, sessionid and page, passes it through
 * CommonTask.getGetToken and HttpTool, and parses the body with json. onPostExecute gives the
 * result to the listener on the UI thread, and a missing body or any exception during the request
 * gives it null.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelJobCollect;
import com.fenlalio.news.model.ModelJobCollectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取工作收藏
 *
 */
public class GetJobCollectTask extends AsyncTask<String, String, ModelJobCollectList> {
    private String userid;
    private String sessionid;
    private String page;
    private Activity activity;
    private AsyncTaskBackListener<ModelJobCollectList> listener;

    public GetJobCollectTask(Activity activity, AsyncTaskBackListener<ModelJobCollectList> listener, String userid, String sessionid, String page) {
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.sessionid = sessionid;
        this.page = page;
    }

    @Override
    protected ModelJobCollectList doInBackground(String... params) {
        String url = "";
        url = url + HttpUrl.getJobCollectUrl();
        url = url + "userid=" + userid + "&";
        url = url + "sessionid=" + sessionid + "&";
        // page is appended as given, so page 2 ends the query with page=2; nothing here checks
        // that it is a number.
        url = url + "page=" + page;
        // 令牌
        url = CommonTask.getGetToken(url, activity);
        HttpTool tool = new HttpTool(activity);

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

    /**
     * A non-null model can still hold an error code and msg from the server along with an empty
     * list.
     */
    protected void onPostExecute(ModelJobCollectList model) {
        if (listener != null) {
            listener.onAsyncTaskCallBack(model);
        }
    }

    /**
     * 解析数据
     *
     * @param response
     * @return
     */
    public ModelJobCollectList json(String response) {
        // JSON errors are swallowed and the model built so far is returned. Because code and msg
        // are read after the loop, an error inside any item leaves them unset while keeping the
        // items already added.
        ModelJobCollectList model = new ModelJobCollectList();
        try {
            // constructor
            JSONObject jsonObj = new JSONObject(response);
            // 获取Data对象集
            JSONArray listAry = jsonObj.optJSONArray("data");
            // If "data" is missing or not an array, the list stays empty and code and msg are
            // still read below.
            for (int i = 0; listAry != null && i < listAry.length(); i++) {
                // A non-object element throws ClassCastException, which the JSONException handler
                // does not catch; it reaches doInBackground, which then returns null.
                JSONObject subobj = (JSONObject) listAry.opt(i);
                ModelJobCollect mode = new ModelJobCollect();
                if (subobj.has("posttime")) {
                    mode.setPosttime(subobj.getString("posttime"));
                }
                if (subobj.has("jobname")) {
                    mode.setJobname(subobj.getString("jobname"));
                }
                if (subobj.has("corpname")) {
                    mode.setCorpname(subobj.getString("corpname"));
                }
                if (subobj.has("jobid")) {
                    mode.setJobid(subobj.getString("jobid"));
                }
                if (subobj.has("id")) {
                    mode.setId(subobj.getString("id"));
                }
                if (subobj.has("status")) {
                    mode.setStatus(subobj.getString("status"));
                }
                if (subobj.has("isexpire")) {
                    mode.setIsexpire(subobj.getString("isexpire"));
                }
                model.getList().add(mode);
            }
            if (jsonObj.has("code")) {
                model.setCode(jsonObj.getString("code"));
            }
            if (jsonObj.has("msg")) {
                model.setMsg(jsonObj.getString("msg"));
            }

        } catch (JSONException e) {
        }
        return model;
    }
}
