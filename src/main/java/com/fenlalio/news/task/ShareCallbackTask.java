/*
 * Reports a share of an audio item on a new thread and posts the raw reply to a Handler. Each call
 * builds a timestamp-based sign, a form with uid, session and audio id, then a cSign over those
 * fields, and sends it with HttpTool.httpPost.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareCallbackTask {

    public void getShareCallbackTask(final Activity activity, final String uid, final String audioId,
                                     final Handler mHandler) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Seconds since the epoch; for a ten-digit value the first eight and last seven
                // digits overlap by five characters around the fixed text in signStr.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

                String signStr = timeStamp.substring(0, 8) + "SIGN_SALT_PLACEHOLDER" + timeStamp.substring(timeStamp.length() - 7, timeStamp.length());// time里面提取出来的字符串
                String sign = MD5.md5(signStr);
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("uid", uid));
                list.add(new BasicNameValuePair("timeStamp", timeStamp));
                list.add(new BasicNameValuePair("sign", sign));
                list.add(new BasicNameValuePair("sessionID", CacheSessionId.getData(activity)));
                list.add(new BasicNameValuePair("audioId", audioId));
                // cSign is added last, so UtilWarnSign.getSign sees the five fields before it.
                list.add(new BasicNameValuePair("cSign", UtilWarnSign.getSign(list)));
                HttpTool client = new HttpTool(activity);
                String json = "";
                try {
                    // A failed post leaves json empty rather than null, and the message is sent
                    // either way, so the Handler must treat an empty obj as failure.
                    json = client.httpPost(HttpUrl.getsharecallback(), list);
                } catch (Exception e) {
                }
                Message m = new Message();
                m.obj = json;
                mHandler.sendMessage(m);

            }
        }).start();

    }
}
