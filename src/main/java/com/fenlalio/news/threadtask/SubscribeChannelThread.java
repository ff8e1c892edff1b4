/*
 * Sends a signed GET that passes a user id, channel id, type and session id to the channel
 * operation endpoint, and ignores the outcome. The sign uses the same timestamp-slice scheme as
 * the other request classes.
 */
package com.fenlalio.news.threadtask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class SubscribeChannelThread {
    /**
     * There is no listener and both callbacks below are empty, so neither success nor failure is
     * reported or logged.
     */
    public void SubscribeChannel(String uid, String channelId, String type, String sessionId) {
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String firstStamp = timeStamp.substring(0, 8);
        String lastStamp = timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        String fingerprint = firstStamp + "YOUR_SIGN_KEY" + lastStamp;

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params1 = new HashMap<>();
        params1.put("uid", uid);
        params1.put("channelId", channelId);
        params1.put("timeStamp", timeStamp);
        params1.put("sign", MD5.md5(fingerprint));
        params1.put("sessionID", sessionId);
        params1.put("type", type);

        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.operateChannel_url())
                .params(params1)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }
                });
    }
}
