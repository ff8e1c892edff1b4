/*
 * Loads one page of live messages on a new plain thread. It builds a GET url from the live id and
 * the maxid/minid bounds, signs it with CommonTask.getGetToken, fetches it with HttpTool and
 * parses it with JsonGetLiveNews. The handler gets a message whether the fetch succeeds or not.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.task.json.JsonGetLiveNews;

/**
 * 获取直播消息列表
 */
public class GetLiveNewsThread {

    /**
     * maxid asks for messages newer than that id, minid for older ones. The handler receives the
     * parsed ModelLiveList in obj, or null when the request fails.
     */
    public void getLiveNewsData(final Activity activity, final Handler handler, final String id,
                                final String maxid, final String minid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModelLiveList liveNewsList = null;
                String url = HttpUrl.getLiveNews();
                url += "id=" + id + "&";
                url += "maxid=" + maxid + "&";
                url += "minid=" + minid;
                url = CommonTask.getGetToken(url, activity);
                HttpTool httpTool = new HttpTool(activity);
                try {
                    String result = httpTool.httpget(url);
                    if (result != null) {
                        liveNewsList = JsonGetLiveNews.Json(result);
                    }
                } catch (Exception e) {
                }
                // The message is sent even after a failed fetch or parse, so the caller is not
                // left waiting. Handler.sendMessage delivers it on the handler's own looper, not
                // on this worker thread.
                Message msg = new Message();
                msg.obj = liveNewsList;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
