/*
 * Downloads the text at the URL from HttpUrl.GetResumeManager_url() in the background and gives it
 * to an AsyncTaskBackListener on the UI thread. doInBackground appends userid and sessionid,
 * passes the URL through CommonTask.getGetToken and fetches it with HttpTool. Exceptions turn into
 * null, which onPostExecute forwards.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

public class GetResumeManagerTask extends AsyncTask<String, String, String> {
    private Activity activity;
    private AsyncTaskBackListener<String> listener;
    private String userid;
    private String sessionid;

    public GetResumeManagerTask(Activity activity, AsyncTaskBackListener<String> listener, String userid, String sessionid) {
        this.activity = activity;
        this.listener = listener;
        this.userid = userid;
        this.sessionid = sessionid;
    }

    @Override
    protected String doInBackground(String... parms) {
        String url = "";
        // The query is appended right after the base, with no separator added.
        url += HttpUrl.GetResumeManager_url();
        url += "userid=" + userid + "&";
        url += "sessionid=" + sessionid;
        url = CommonTask.getGetToken(url,activity);

        HttpTool tool = new HttpTool(activity);
        String result;
        try {
            result = tool.httpget(url);
        } catch (Exception e) {
            return null;
        }
        if (result == null)
            return null;

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onAsyncTaskCallBack(result);
    }
}
