/*
 * Fetches the app's daily configuration in the background with an empty POST. It parses the reply
 * through JsonAppConfing, caches the raw reply in CacheAppDay when parsing yields entries, and
 * gives the map to the listener.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheAppDay;
import com.fenlalio.news.task.json.JsonAppConfing;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;

public class TaskApp_day extends AsyncTask<String, String, Map> {

    private Activity activity;
    private AsyncTaskBackListener<Map> listener;

    public TaskApp_day(Activity activity, AsyncTaskBackListener<Map> listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected Map doInBackground(String... params) {

        // The body is empty and, unlike the other tasks here, no CommonTask token is added.
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        String url = HttpUrl.app_day_url();
        HttpTool http = new HttpTool(activity);
        String json;
        try {
            json = http.httpPost(url, list);

            if (json == null) {
                return null;
            }
            // json策略
            Map map = JsonAppConfing.json(json);
            // A null or empty map leaves the previously saved copy untouched; the empty map is
            // still returned.
            if (null != map && map.size() > 0) {
                CacheAppDay.saveData(activity, json);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map result) {
        if (listener != null) {
            listener.onAsyncTaskCallBack(result);
        }

    }

}
