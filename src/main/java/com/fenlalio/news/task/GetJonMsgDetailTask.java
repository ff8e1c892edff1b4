/*
 * Fetches a single job message by msgid and fills a ModelJobMsg with its posting time, content and
 * company name. doInBackground builds a GET URL from userid, sessionid and msgid, passes it
 * through CommonTask.getGetToken and HttpTool, and parses the reply with json. onPostExecute
 * forwards the result to the listener on the UI thread: null when the request throws or returns no
 * body.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelJobMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取工作消息消息详情
 *
 */
public class GetJonMsgDetailTask extends AsyncTask<String, String, ModelJobMsg> {
    private String sessionid;
    private String userid;
    private String msgid;
    private Activity activity;
    private AsyncTaskBackListener<ModelJobMsg> listener;

    public GetJonMsgDetailTask(Activity activity, AsyncTaskBackListener<ModelJobMsg> listener, String userid, String sessionid, String msgid) {
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.sessionid = sessionid;
        this.msgid = msgid;
    }

    @Override
    protected ModelJobMsg doInBackground(String... params) {
        String url = "";

        url = url + HttpUrl.getJobMsgDetailUrl();
        url = url + "userid=" + userid + "&";
        url = url + "sessionid=" + sessionid + "&";
        url = url + "msgid=" + msgid;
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

    protected void onPostExecute(ModelJobMsg model) {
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
    public ModelJobMsg json(String response) {
        // JSON errors are ignored and the model is returned anyway, so a malformed reply gives an
        // empty ModelJobMsg rather than null.
        ModelJobMsg model = new ModelJobMsg();
        try {
            // constructor
            JSONObject jsonObj = new JSONObject(response);
            // 获取Data对象集
            JSONObject subobj = jsonObj.optJSONObject("data");
            // code and msg are read before the detail fields, so they are kept even if a detail
            // field fails.
            if (jsonObj.has("code")) {
                model.setCode(jsonObj.getString("code"));
            }
            if (jsonObj.has("msg")) {
                model.setMsg(jsonObj.getString("msg"));
            }
            // subobj is null when data is missing or is not an object, and then only code and msg
            // are filled. The detail reuses the ModelJobMsg type of the list items.
            if (subobj != null) {
                if (subobj.has("posttime")) {
                    model.setPosttime(subobj.getString("posttime"));
                }
                if (subobj.has("content")) {
                    model.setContent(subobj.getString("content"));
                }
                if (subobj.has("corpname")) {
                    model.setCorpname(subobj.getString("corpname"));
                }
            }

        } catch (JSONException e) {
        }
        return model;
    }
}
