/*
 * Fetches the warning-unit configuration with a signed post and stores the raw reply in
 * CacheWarnUnit when its code is 10000. The listener only learns that a reply arrived: success
 * always receives an empty string, whatever the parse outcome. Callers therefore read the
 * configuration from the cache. Unlike the other signed requests, it sends neither device nor
 * token.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.localdata.CacheWarnUnit;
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
 * 初始化单位数据
 */
public class AB_GetWarnUnitThread {

    /**
     * 获取预警单位配置
     * @param activity
     * @param uid
     * @param sessionID
     * @param listener
     */
    public void GetUnits(final Activity activity, String uid, String sessionID, final ThreadBackListener<String> listener){
        String JIEKOU_MII_KEY = "YOUR_API_SIGN_KEY";
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        // The seconds string is sliced into its first 8 and last 7 characters, which overlap by
        // five digits.
        String timeStamp_s1 = timeStamp.substring(0,8);
        // 签名串：时间戳前8位 + 密钥 + 时间戳后7位
        String sign_str = timeStamp_s1  + JIEKOU_MII_KEY + timeStamp.substring(timeStamp.length()-7,timeStamp.length());


        MyOkHttp okHttp = new MyOkHttp();
        // There are four pairs, matching the map before accKey; no device or token is included.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("timeStamp", timeStamp));
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5(sign_str)));
        nameValuePairs.add(new BasicNameValuePair("sessionID", sessionID));


        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("timeStamp",timeStamp);
        params.put("sign", MD5.md5(sign_str));
        params.put("sessionID",sessionID);
        params.put("accKey", UtilWarnSign.getSign(nameValuePairs));

        okHttp.post()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.AB_getUnits())
                .params(params)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Parsing sits inside the listener check, so with a null listener the
                        // reply is neither parsed nor cached.
                        if (response!=null)
                        {
                            if (listener!=null)
                            {
                                json(response,activity);
                                // This is called after json even when parsing failed or the code
                                // was not 10000, so success does not mean the cache was updated.
                                listener.success("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure with a null error message reaches no one.
                        if (error_msg!=null)
                        {
                            if (listener!=null)
                                listener.failure(statusCode,error_msg);
                        }
                    }
                });

    }

    //解析数据
    private void json(final String response,Activity activity)
    {
        // CodeMsg only holds the code for the 10000 comparison and is dropped afterwards.
        CodeMsg codemsg = new CodeMsg();
        try {
            JSONObject JObject = new JSONObject(response);
            // A reply without a code caches nothing and raises no exception.
            if (JObject.has("code"))
            {
                codemsg.setCode(JObject.getString("code"));

                // Only an exact match saves; any other code leaves CacheWarnUnit as it was.
                if (codemsg.getCode().equals("10000"))
                {
                    CacheWarnUnit.saveData(activity,response);
                }
            }


        } catch (JSONException e) {
            // Parse errors are only printed; nothing reaches the caller, because success already
            // receives a fixed empty string.
            e.printStackTrace();
        }
    }
}
