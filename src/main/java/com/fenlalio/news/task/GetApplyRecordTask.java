/*
 * Loads one page of job application records on an AsyncTask and hands the parsed
 * ModelApplyRecordList to an AsyncTaskBackListener. doInBackground builds the query URL, passes it
 * through CommonTask.getGetToken, fetches it with HttpTool and parses the text with json.
 * onPostExecute then delivers the result. The caller must call execute, and the params given to it
 * are ignored.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelApplyRecord;
import com.fenlalio.news.model.ModelApplyRecordList;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetApplyRecordTask extends AsyncTask<String, String, ModelApplyRecordList> {
    private String userid,sessionid,page;
    private Activity activity;

    private AsyncTaskBackListener<ModelApplyRecordList> listener;

    public GetApplyRecordTask(Activity activity, AsyncTaskBackListener<ModelApplyRecordList> listener, String userid, String sessionid, String page){
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.sessionid = sessionid;
        this.page = page;
    }

    @Override
    protected ModelApplyRecordList doInBackground(String... params) {
        // The query is appended straight onto the base URL in userid, sessionid, page order, with
        // values inserted as given.
        String url = HttpUrl.getApplyRecordUrl();
        url += "userid=" +userid+ "&";
        url += "sessionid=" +sessionid+ "&";
        url += "page=" +page;
        url = CommonTask.getGetToken(url, activity);

        HttpTool http = new HttpTool(activity);
        try {
            String result = http.httpget(url);

            // A null reply or any exception, including one thrown from json, yields null, so the
            // listener must handle a null result.
            if (result == null) {
                return null;
            }

            return json(result);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ModelApplyRecordList response) {

        if(listener != null){
            listener.onAsyncTaskCallBack(response);
        }
    }

    /**
     * Returns a list even for a malformed body: a JSONException is swallowed and the model keeps
     * whatever was read before it.
     */
    public ModelApplyRecordList json(String resultString) {
        ModelApplyRecordList modelList = new ModelApplyRecordList();
        try {
            JSONObject jsonobj = new JSONObject(resultString);
            // If "data" is missing or not an array, the list stays empty and code and msg are
            // still read below.
            JSONArray jArr = jsonobj.optJSONArray("data");
            for(int i=0;jArr != null && i<jArr.length();i++){
                // opt returns an Object. An entry that is not a JSON object throws
                // ClassCastException here, which json does not catch, so doInBackground returns
                // null.
                JSONObject aObj = (JSONObject) jArr.opt(i);
                ModelApplyRecord model = new ModelApplyRecord();

                if (aObj.has("posttime")) {
                    model.setPosttime(aObj.getString("posttime"));
                }
                if (aObj.has("jobname")) {
                    model.setJobname(aObj.getString("jobname"));
                }
                if (aObj.has("corpname")) {
                    model.setCorpname(aObj.getString("corpname"));
                }
                if (aObj.has("jobid")) {
                    model.setJobid(aObj.getString("jobid"));
                }
                if (aObj.has("id")) {
                    model.setId(aObj.getString("id"));
                }
                if (aObj.has("status")) {
                    model.setStatus(aObj.getString("status"));
                }
                if (aObj.has("isexpire")) {
                    model.setIsexpire(aObj.getString("isexpire"));
                }
                modelList.getList().add(model);
            }
            // code and msg are read after the records, so a JSONException inside the loop leaves
            // them unset.
            if (jsonobj.has("code")) {
                modelList.setCode(jsonobj.getString("code"));
            }
            if (jsonobj.has("msg")) {
                modelList.setMsg(jsonobj.getString("msg"));
            }
        } catch (JSONException e) {
        }
        return modelList;
    }
}
