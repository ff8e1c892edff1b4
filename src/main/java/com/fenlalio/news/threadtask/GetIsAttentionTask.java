/*
 * Asks whether one user follows another, as an AsyncTask: doInBackground builds the GET URL with
 * uid and fuid, adds the signing fields through com.fenlalio.news.task.CommonTask and fetches the
 * text, and onPostExecute hands it to the listener on the UI thread.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.task.AsyncTaskBackListener;

public class GetIsAttentionTask extends AsyncTask<String, String, String> {

    private Activity activity;
    private String uid;
    private AsyncTaskBackListener<String> listener;
    private String fuid;

    public GetIsAttentionTask(Activity context, AsyncTaskBackListener<String> listener, String uid, String fuid) {
        this.activity = context;
        this.listener = listener;
        this.uid = uid;
        this.fuid = fuid;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = "";
        url += HttpUrl.getisattention();

        // Pairs are appended directly to whatever getisattention() returns; no "?" is added here.
        String str_url = url + "uid=" + uid + "&";
        str_url += "fuid=" + fuid + "&";
        String token_url = com.fenlalio.news.task.CommonTask.getGetToken(str_url,activity);//将此得到的URL直接附加token返回

        HttpTool httpTool = new HttpTool(activity);
        String result = "";
        try {
            result = httpTool.httpget(token_url);

        } catch (Exception e) {
        	// The listener gets null after an exception, and otherwise whatever httpget returned.
        	result=null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null)
            listener.onAsyncTaskCallBack(result);
    }
}
