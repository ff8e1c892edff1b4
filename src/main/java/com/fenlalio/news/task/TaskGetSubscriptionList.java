/*
 * Posts an empty form to the subscription-list endpoint and, when the reply's code starts with
 * "1", rebuilds local subscription data from it before handing a CodeMsg to the listener. The same
 * body is parsed by JsonSubscribeAll into database rows and also stored raw through
 * CacheSubscribeAll.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.database.DBSubscription_all;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSubscribeAll;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.json.JsonSubscribeAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class TaskGetSubscriptionList extends AsyncTask<String, String, CodeMsg> {
	private Activity activity;
	private AsyncTaskBackListener<CodeMsg> listener;

	public TaskGetSubscriptionList(Activity activity, AsyncTaskBackListener<CodeMsg> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(CodeMsg result) {
		// Unlike the news-list task, a null result reaches the listener as null.
		if (listener != null) {
			listener.onAsyncTaskCallBack(result);
		}
	}

	@Override
	protected CodeMsg doInBackground(String... params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		HttpTool httpTool = new HttpTool(activity);
		try {
			String json = httpTool.httpPost(HttpUrl.getSubscriptionList_url(), nvps);
			if (json == null) {
				return null;
			} else {
				return json(json);
			}
		} catch (Exception e) {
			return null;
		}
	}

	private CodeMsg json(String json) {
		CodeMsg codeMsg = new CodeMsg();
		try {
			JSONObject jsonObject = new JSONObject(json);
			codeMsg.setCode(jsonObject.getString("code"));
			// Any other code returns a CodeMsg holding only its code and leaves the database and
			// cache as they were.
			if (codeMsg.getCode().startsWith("1")) {
				List<ModelSubscriber> datas=JsonSubscribeAll.json(json);
				DBSubscription_all dbSubscription_all=new DBSubscription_all(activity);
				// Old rows are cleared before the new ones are inserted so they are not kept
				// alongside them; an exception from parsing, the database or the cache makes
				// json() return null.
				dbSubscription_all.deleteall();
				dbSubscription_all.insertMoreData(datas);
				CacheSubscribeAll.saveData(activity, json);
				
			}
		} catch (Exception e) {
			return null;
		}
		return codeMsg;
	}
}
