/*
 * Sends a signed POST with a user id, token, session id and fixed product fields, then hands the
 * raw reply string to the listener without parsing it. The session id comes from CacheSessionId at
 * call time.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheSessionId;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

public class ReceivefreeThread {
    public void getReceivefreeThread(final Activity activity, final String uid,
                                     final String ctoken,
                                     final ThreadBackListener<String> listener) {
        // The sign is the MD5 of the first eight and last seven characters of this epoch-seconds
        // string with the key between them. The same string is sent as timeStamp.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String firstStamp = timeStamp.substring(0, 8);
        String lastStamp = timeStamp.substring(timeStamp.length() - 7, timeStamp.length());

        String fingerprint = firstStamp + "YOUR_SIGN_KEY" + lastStamp;

        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("timeStamp", timeStamp);
        params.put("sign", MD5.md5(fingerprint));
        params.put("sessionID", CacheSessionId.getData(activity));

        // These product fields are constant on every call; only uid, ctoken, session id, timestamp
        // and sign vary.
        params.put("productId", "1");
        params.put("productName", "免费1个月会员");
        params.put("productType", "1");
        params.put("src", "1");
        params.put("freeTime", "30");

        params.put("ctoken",ctoken);

        myOkHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.getreceivefree())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // The body is passed on unchanged, so checking the reply's code is left to
                        // the caller. A null response or listener means no callback.
                        if (response != null && listener != null) {
                            listener.success(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode, error_msg);
                        }
                    }
                });
    }
}
