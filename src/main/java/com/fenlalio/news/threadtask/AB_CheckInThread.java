/*
 * Sends a signed sign-off for one message, identified by msgType and msgId, and reports the reply
 * through the listener. CheckIn builds the same time-based sign as the other request classes and
 * adds the device and the cached token. It then derives accKey from the pair list and posts
 * asynchronously. json reads the header fields and saves a token to CacheABToken whenever data
 * carries one, whatever the code is.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheABToken;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.util.UtilWarnSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 航安客户签收
 */
public class AB_CheckInThread {
    /**
     * 签收
     * @param activity
     * @param uid
     * @param sessionID
     * @param msgType 消息类型
     * @param msgId 消息ID
     * @param listener 返回回调
     */
    public void CheckIn(final Activity activity, String uid, String sessionID, String msgType,String msgId, final ThreadBackListener<CodeMsg> listener){
        String JIEKOU_MII_KEY = "YOUR_API_SIGN_KEY";
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        // A 10-digit seconds value is split into its first 8 and last 7 characters; for 1234567890
        // these are 12345678 and 4567890.
        String timeStamp_s1 = timeStamp.substring(0,8);
        // 签名串：时间戳前8位 + 密钥 + 时间戳后7位
        String sign_str = timeStamp_s1  + JIEKOU_MII_KEY + timeStamp.substring(timeStamp.length()-7,timeStamp.length());

        MyOkHttp okHttp = new MyOkHttp();
        // The pairs match the map except for accKey, which getSign computes from this list alone.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("timeStamp", timeStamp));
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5(sign_str)));
        nameValuePairs.add(new BasicNameValuePair("sessionID", sessionID));
        nameValuePairs.add(new BasicNameValuePair("msgType",msgType));
        nameValuePairs.add(new BasicNameValuePair("msgId",msgId));
        nameValuePairs.add(new BasicNameValuePair("device", Common.getUUID(activity)));
        // The token is read from CacheABToken here and read again for the map below.
        nameValuePairs.add(new BasicNameValuePair("token",CacheABToken.getData(activity)));

        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("timeStamp",timeStamp);
        params.put("sign", MD5.md5(sign_str));
        params.put("sessionID",sessionID);
        params.put("msgType",msgType);
        params.put("msgId",msgId);
        params.put("device",Common.getUUID(activity));
        params.put("token",CacheABToken.getData(activity));
        params.put("accKey", UtilWarnSign.getSign(nameValuePairs));

        // CheckIn returns at once; the reply arrives later in the handler.
        okHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.AB_checkIn_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a missing listener ends silently. json, and with it any
                        // token save, runs only when a listener is given.
                        if (response!=null)
                        {
                            if (listener!=null)
                                listener.success(json(response,activity));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A null error message is not forwarded to the listener.
                        if (error_msg!=null)
                        {
                            if (listener!=null)
                                listener.failure(statusCode,error_msg);
                        }
                    }
                });

    }

    //解析数据
    private CodeMsg json(final String response,Activity activity)
    {
        // The result is returned with whatever header fields were present; it is null only after a
        // JSONException.
        CodeMsg codemsg = new CodeMsg();
        try {
            JSONObject JObject = new JSONObject(response);
            if (JObject.has("code"))
                codemsg.setCode(JObject.getString("code"));

            if (JObject.has("msg"))
                codemsg.setMsg(JObject.getString("msg"));

            if (JObject.has("systime"))
                codemsg.setSystime(JObject.getString("systime"));

            // data and its token are both optional here, and the code is not checked before the
            // token is saved.
            if (JObject.has("data"))
            {
                JSONObject JDATA = JObject.getJSONObject("data");
                if (JDATA.has("token"))
                {
                    codemsg.setToken(JDATA.getString("token"));
                    // This overwrites the cached token that the next signed request will send.
                    CacheABToken.saveData(activity,codemsg.getToken());
                }
            }

        } catch (JSONException e) {
            // When the JSON is malformed, the listener receives null instead of a CodeMsg.
            e.printStackTrace();
            return null;
        }
        return codemsg;
    }
}
