/*
 * Fetches one live-news item in the background and hands the parsed ModelLiveList to the listener
 * on the UI thread. doInBackground builds a GET URL from the id and the maxid/minid bounds, passes
 * it through CommonTask.getGetToken, requests it with HttpTool and parses the body with
 * JsonGetLiveNews. An item with a non-empty title is also recorded in CacheLatelyNews before it is
 * returned.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheLatelyNews;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.task.json.JsonGetLiveNews;

public class GetLiveNewsTask extends AsyncTask<String, String, ModelLiveList> {
    private Activity activity;
    private AsyncTaskBackListener<ModelLiveList> listener;
    private String id;
    private String maxid;
    private String minid;

    public GetLiveNewsTask(Activity activity, AsyncTaskBackListener<ModelLiveList> listener, String id, String maxid, String minid) {
        this.activity = activity;
        this.listener = listener;
        this.id = id;
        this.maxid = maxid;
        this.minid = minid;
    }

    @Override
    protected ModelLiveList doInBackground(String... arg0) {
        String url = "";
        url += HttpUrl.getLiveNews();
        url += "id=" + id + "&";
        url += "maxid=" + maxid + "&";
        url += "minid=" + minid;
        // The string returned by getGetToken, not the bare URL, is what gets requested, so every
        // query parameter has to be appended before this call.
        url = CommonTask.getGetToken(url,activity);
        HttpTool httpTool = new HttpTool(activity);
        try {
            String result = httpTool.httpget(url);
            if (result == null)
                return null;
            ModelLiveList liveNewsList = JsonGetLiveNews.Json(result);
            if (liveNewsList != null && liveNewsList.getTitle() != null && liveNewsList.getTitle().length() > 0) {
                // Only titled items are cached; the first thumbnail is used when there is one,
                // otherwise an empty string.
                CacheLatelyNews.saveModelByInfo(activity, id, liveNewsList.getTitle(), "7", liveNewsList.getThumblist().size() > 0 ? liveNewsList.getThumblist().get(0) : "" , liveNewsList.getSendtime());
            }
            return liveNewsList;
        } catch (Exception e) {

        }
        // Reached only after an exception, so request, parse and cache failures all deliver null
        // to the listener.
        return null;
    }

    @Override
    protected void onPostExecute(ModelLiveList result) {
        if (listener != null)
            listener.onAsyncTaskCallBack(result);
    }
}
