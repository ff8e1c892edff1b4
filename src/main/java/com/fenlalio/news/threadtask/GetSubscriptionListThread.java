/*
 * Refreshes the locally stored list of all subscribable columns from the server on a background
 * thread. GetSubscriptionList posts an empty parameter list to the subscription URL, and json()
 * checks the reply code. On success it rewrites the DBSubscription_all table and caches the raw
 * reply in CacheSubscribeAll. No Handler is involved: results reach the rest of the app only
 * through that table and cache, and failures are silent.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.database.DBSubscription_all;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSubscribeAll;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.json.JsonSubscribeAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 获取用户所有栏目
 */
public class GetSubscriptionListThread {
    public void GetSubscriptionList(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 创建并发送带参数的请求。先设置请求头URL，请求的参数，请求的返回值。
                 */
                String url = HttpUrl.getSubscriptionList_url();

                // 设置请求的参数键值对
                ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

                HttpTool httpTool = new HttpTool(activity);
                String result;
                try {
                    result = httpTool.httpPost(url, nvps);
                    if (result != null) {
                        json(result, activity);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * A code starting with "1", such as "1" or "100", counts as success. The table is emptied
     * before the new rows go in, so a failure during insertMoreData can leave it partly filled,
     * and the cache is saved only after both steps succeed. Any exception, including a missing
     * code, returns null.
     */
    private CodeMsg json(String result, Activity activity) {
        CodeMsg model = new CodeMsg();
        try {
            JSONObject jsonObject = new JSONObject(result);
            model.setCode(jsonObject.getString("code"));
            if (model.getCode().startsWith("1")) {
                List<ModelSubscriber> list = JsonSubscribeAll.json(result);
                DBSubscription_all dB1 = new DBSubscription_all(activity);
                dB1.deleteall();
                dB1.insertMoreData(list);
                CacheSubscribeAll.saveData(activity, result);
            }
            return model;
        } catch (Exception e) {

        }
        return null;
    }

}
