/*
 * Fetches one page of the user's job messages as a ModelJobMsgList. doInBackground builds a GET
 * URL from userid, sessionid and page, passes it through CommonTask.getGetToken and HttpTool, and
 * parses the body with json. onPostExecute passes the result to the listener on the UI thread,
 * where null covers a missing body, a request exception and a JSON error alike.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelJobMsg;
import com.fenlalio.news.model.ModelJobMsgList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取工作消息列表
 *
 */
public class GetJobMsgListTask extends AsyncTask<String, String, ModelJobMsgList> {
    private String sessionid;
    private String userid;
    private String page;
    private Activity activity;
    private AsyncTaskBackListener<ModelJobMsgList> listener;

    public GetJobMsgListTask(Activity activity, AsyncTaskBackListener<ModelJobMsgList> listener, String userid, String sessionid, String page) {
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.sessionid = sessionid;
        this.page = page;
    }

    @Override
    protected ModelJobMsgList doInBackground(String... params) {
        String url = "";

        url = url + HttpUrl.getJobMsgUrl();
        url = url + "userid=" + userid + "&";
        url = url + "sessionid=" + sessionid + "&";
        // userid 7, sessionid abc and page 1 give userid=7&sessionid=abc&page=1 after the prefix,
        // with no encoding.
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

    protected void onPostExecute(ModelJobMsgList model) {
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
    public ModelJobMsgList json(String response) {
        // Returns null on JSON errors; the partially built model is discarded.
        ModelJobMsgList model = new ModelJobMsgList();
        try {
            // constructor
            JSONObject jsonObj = new JSONObject(response);
            // 获取Data对象集
            // A missing "data" leaves the list empty; code and msg are still read below.
            JSONArray listAry = jsonObj.optJSONArray("data");
            for (int i = 0; listAry != null && i < listAry.length(); i++) {
                // A non-object element throws ClassCastException, which escapes the JSONException
                // handler and makes doInBackground return null.
                JSONObject subobj = (JSONObject) listAry.opt(i);
                ModelJobMsg mode = new ModelJobMsg();

                // Only posttime, corpname, id and readed are taken from each item; any other keys
                // are ignored.
                if (subobj.has("posttime")) {
                    mode.setPosttime(subobj.getString("posttime"));
                }
                if (subobj.has("corpname")) {
                    mode.setCorpname(subobj.getString("corpname"));
                }
                if (subobj.has("id")) {
                    mode.setId(subobj.getString("id"));
                }
                if (subobj.has("readed")) {
                    mode.setReaded(subobj.getString("readed"));
                }

                model.getList().add(mode);
            }
            // code and msg are read only after every item parses. A reply of {} therefore still
            // gives a model with an empty list and no code.
            if (jsonObj.has("code")) {
                model.setCode(jsonObj.getString("code"));
            }
            if (jsonObj.has("msg")) {
                model.setMsg(jsonObj.getString("msg"));
            }

        } catch (JSONException e) {
            return null;
        }
        return model;
    }
}
