/*
 * Fetches one page of a channel's video news on a background thread and passes the raw reply
 * string, unparsed, to a Handler. The GET URL carries the channel tid, the etag and the last
 * marker and then goes through CommonTask.getGetToken. The message's obj is the response text, or
 * null when the request throws, so parsing is left to the receiver.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 获取视频新闻列表
 */
public class GetVideoListThread {

    public void GetVideoList(final Activity activity, final Handler mHandler, final String tid,
                             final String etag, final String last) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                /*
                 * 创建并发送带参数的请求。先设置请求头URL，请求的参数，请求的返回值。
                 */

                ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

                // tid, etag and last are concatenated as given, without encoding; a null argument
                // becomes the text "null" in the URL.
                String url = HttpUrl.getChannelNews_url() + "tid=" + tid + "&";
                url += "etag=" + etag + "&";
                url += "last=" + last;
                url = CommonTask.getGetToken(url, activity);

                HttpTool httpTool = new HttpTool(activity);
                String result = null;
                try {
                    result = httpTool.httpget(url);
                    // 返回请求的结果
                } catch (Exception e) {
                }

                // Sent whether or not the request succeeded, so the handler must treat a null obj
                // as a failed fetch.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        }).start();
    }

}
