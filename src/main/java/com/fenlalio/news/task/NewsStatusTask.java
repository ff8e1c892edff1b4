/*
 * Fetches one user's status for a news item with an asynchronous GET and delivers it as a
 * NewStatusModel holding comment_count, iscollect, israisep, raisepNum, code and score. The map
 * holds userid and newsid, is passed through CommonTask.getPostToken, and the reply is parsed by
 * json before the listener is called.
 */
package com.fenlalio.news.task;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpCommon;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.HashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.response.RawResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsStatusTask {
	public NewsStatusTask(Activity activity, String userid, String newsid, final ThreadBackListener<NewStatusModel> listener) {
		MyOkHttp myOkHttp = new MyOkHttp();

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", userid);
		paramMap.put("newsid", newsid);

        // The map returned by getPostToken replaces the local one and is what gets sent.
        paramMap = CommonTask.getPostToken(paramMap,activity);



        myOkHttp.get()
                .headers(HttpCommon.getHeaders())
                .url(HttpUrl.NewsStatus_url())
                .params(paramMap)
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // success may receive null when json cannot parse the body.
                        if (response != null && listener != null) {
                            listener.success(json(response));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (error_msg != null && listener != null) {
                            listener.failure(statusCode,error_msg);
                        }
                    }
                });
    }

    /**
     * http接口返回json解析
     */
    private NewStatusModel json (String json) {
		JSONObject jb;
		CodeMsg model = new CodeMsg();

		try {
			jb = new JSONObject(json);
			NewStatusModel item = new NewStatusModel();
			// Every key, code included, is optional: a reply of {} yields a model with all fields
			// left at their defaults rather than null.
			if (jb.has("comment_count"))
				item.setComment_count(jb.getString("comment_count"));
			if (jb.has("iscollect"))
				item.setIscollect(jb.getString("iscollect"));
			if (jb.has("israisep"))
				item.setIsraisep(jb.getString("israisep"));
			if (jb.has("raisepNum"))
				item.setRaisepNum(jb.getString("raisepNum"));

			if (jb.has("code")) {
				item.setCode(jb.getString("code"));
			}
			if (jb.has("score")) {
				item.setScore(jb.getString("score"));
			}

			return item;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so an unparseable body becomes null.
		return null;
	}
}
