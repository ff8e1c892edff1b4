/*
 * Fetches the subscriber list with a plain post to its endpoint and no parameters, then reports
 * only the response code to the listener. The listener is called with null when the request or
 * parsing fails.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheSubscribe;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 获取自媒体列表
 * @packagename com.fenlalio.news.task
 */
public class GetSubScriberTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;  				//上下文
	private AsyncTaskBackListener<CodeMsg> listener;//回调接口

	/**
	 * 构造函数
	 * @param activity  上下文
	 * @param listener  回调接口
	 */
	public GetSubScriberTask(Activity activity, AsyncTaskBackListener<CodeMsg> listener){
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected CodeMsg doInBackground(String... strparams) {
		CodeMsg msg = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpTool ht = new HttpTool(activity);
		String url = "";
		url = url + HttpUrl.getSubScriber_url();
		try {
			String str = ht.httpPost(url, params);
			if(str != null){
				msg = json(str);
			}
		} catch (Exception e) {
		}
		return msg;
	}
	
	@Override
	protected void onPostExecute(CodeMsg result) {
		if(listener != null){
			listener.onAsyncTaskCallBack(result);
		}
	}
	
	private CodeMsg json(String str){
		CodeMsg m = new CodeMsg();
		try {
			m.setCode(new JSONObject(str).getString("code"));
			// The raw body is cached only when code is exactly "10000". Any other code still
			// returns a CodeMsg but leaves the cache untouched, and any exception, including a
			// missing code, gives null.
			if(m.getCode().equals("10000")){
				CacheSubscribe.saveData(activity, str);
			}
		} catch (Exception e) {
			m = null;
		}
		return m;
	}
}
