/*
 * Requests a payment credential for a user and product on a background thread. getPayCtoken posts
 * uid and productId, signed with CommonTask.getPostToken, to HttpUrl.getCFtoken_url. It parses the
 * reply with json into a CodeMsg and sends it to the handler as the message's obj.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 得到支付凭证
 */
public class GetPayCTokenThread {

	/**
	 * 获取支付凭证
	 */
    public void getPayCtoken(final Activity activity, final String uid, final String productId, final Handler mHandler){

        new Thread(new Runnable() {
            public void run() {

                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                paramsList.add(new BasicNameValuePair("uid", uid));
                paramsList.add(new BasicNameValuePair("productId", productId));
                // The signed list returned by getPostToken is what gets posted, not the raw
                // two-parameter list.
                List<NameValuePair> paramsList1 = CommonTask.getPostToken(paramsList, activity);

                HttpTool ht = new HttpTool(activity);
                String jsonTest = null;
                CodeMsg r = null;
                String url = HttpUrl.getCFtoken_url();
                try {
                    jsonTest = ht.httpPost(url, paramsList1);
                    if (jsonTest != null) {
                        r = json(jsonTest, activity);
                    }
                } catch (Exception e) {
                }
                // With a null handler the request still runs but its result is discarded. r is
                // null when the request throws, returns null, or the body is not valid JSON.
                if (mHandler != null){
                    Message msg = new Message();
                    msg.obj = r;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 解析JSON
     */
    private CodeMsg json(String jsonTest, Activity activity) {
    	
        // Missing code, msg or ctoken keys just leave those fields unset.
        CodeMsg r = new CodeMsg();
        try {
        	
            JSONObject jsonObj = new JSONObject(jsonTest);
           
            if (jsonObj.has("code"))
                r.setCode(jsonObj.getString("code"));
            if (jsonObj.has("msg"))
                r.setMsg(jsonObj.getString("msg"));
            if (jsonObj.has("ctoken"))
            	r.setCtoken(jsonObj.getString("ctoken"));
          
            
        } catch (JSONException e) {
        	
        	// Unlike the news parser, a JSON failure here returns null rather than a partial
        	// model.
        	r = null;
        }
        
        
        return r;
    }

}
