/*
 * Asks the server whether this client session is still valid and returns the reply's header
 * fields. GetStatus signs uid, timeStamp, sessionID and device with the time-based sign and
 * accKey. It sends no token and never touches the token cache. json copies code, msg and systime
 * when present, ignores everything else, and returns null only on a JSONException.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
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
 * 验证客户端的有效性
 */
public class AB_GetStatusThread {

    /**
     * 验证客户端有效性
     * @param activity
     * @param uid
     * @param sessionID
     * @param listener 返回回调
     */
    public void GetStatus(final Activity activity, String uid, String sessionID, final ThreadBackListener<CodeMsg> listener){
        String JIEKOU_MII_KEY = "YOUR_API_SIGN_KEY";
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        // The timestamp is sliced the same way as in the other requests: 1234567890 gives 12345678
        // and 4567890.
        String timeStamp_s1 = timeStamp.substring(0,8);
        // 签名串：时间戳前8位 + 密钥 + 时间戳后7位
        String sign_str = timeStamp_s1  + JIEKOU_MII_KEY + timeStamp.substring(timeStamp.length()-7,timeStamp.length());


        MyOkHttp okHttp = new MyOkHttp();
        // The five pairs here are exactly the map's entries before accKey, which is derived from
        // them.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("timeStamp", timeStamp));
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5(sign_str)));
        nameValuePairs.add(new BasicNameValuePair("sessionID", sessionID));
        nameValuePairs.add(new BasicNameValuePair("device", Common.getUUID(activity)));


        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("timeStamp",timeStamp);
        params.put("sign", MD5.md5(sign_str));
        params.put("sessionID",sessionID);
        params.put("device",Common.getUUID(activity));
        params.put("accKey", UtilWarnSign.getSign(nameValuePairs));

        // The post is asynchronous, so GetStatus returns before the reply arrives.
        okHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.AB_getstatus_url())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // A null body or a missing listener means nobody is notified.
                        if (response!=null)
                        {
                            if (listener!=null)
                                listener.success(json(response,activity));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null message is swallowed.
                        if (error_msg!=null)
                        {
                            if (listener!=null)
                                listener.failure(statusCode,error_msg);
                        }
                    }
                });

    }

    //解析数据
    private CodeMsg json(final String response, Activity activity)
    {
        // Fields missing from the reply keep CodeMsg's defaults; any data object is ignored.
        CodeMsg codemsg = new CodeMsg();
        try {
            JSONObject JObject = new JSONObject(response);
            if (JObject.has("code"))
                codemsg.setCode(JObject.getString("code"));

            if (JObject.has("msg"))
                codemsg.setMsg(JObject.getString("msg"));

            if (JObject.has("systime"))
                codemsg.setSystime(JObject.getString("systime"));


        } catch (JSONException e) {
            // When the JSON is malformed, the listener receives null instead of a CodeMsg.
            e.printStackTrace();
            return null;
        }
        return codemsg;
    }
}
