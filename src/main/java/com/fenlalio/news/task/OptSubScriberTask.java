/*
 * Sends one subscription operation for a user and a source, with userid, oid, type and typeCode as
 * path segments of the request, and reports back only the response code. The listener is always
 * called, with null when the request fails or the body has no code.
 */
package com.fenlalio.news.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 自媒体关注或取消关注
 * @packagename com.fenlalio.news.task
 */
public class OptSubScriberTask extends AsyncTask<String, String, CodeMsg> {

	private Activity activity;  				//上下文
	private AsyncTaskBackListener<CodeMsg> listener;//回调接口
	private String userId;
	private String oid;
	private String type;
	private String typeCode;


	/***
	 * @param activity  context
	 * @param listener  listener
	 * @param userid    userid
	 * @param oid       oid
	 * @param type      type
	 * @param typecode  typecode
	 */
	public OptSubScriberTask(Activity activity,AsyncTaskBackListener<CodeMsg> listener,
			String userid,String oid,String type,String typecode){
		this.activity = activity;
		this.listener = listener;
		this.userId = userid;
		this.oid = oid;
		this.type = type;
		this.typeCode = typecode;
	}
	
	@Override
	protected CodeMsg doInBackground(String... strparams) {
		CodeMsg msg = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String url = "";
		url = url + HttpUrl.optSubScriber_url();
		url = url + "userid/" + userId + "/";
		url = url + "oid/" + oid + "/";
		url = url + "type/" + type + "/";
		// Example: userid "8", oid "30", type "1" and typeCode "4" give base +
		// "userid/8/oid/30/type/1/typeCode/4/"; params stays empty because everything travels in
		// the path.
		url = url + "typeCode/" + typeCode + "/";
		HttpTool ht = new HttpTool(activity);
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
			// Only the code key is read from the body; a non-JSON body or a missing code prints
			// the trace and returns null.
			m.setCode(new JSONObject(str).getString("code"));
		} catch (JSONException e) {
			e.printStackTrace();
			m = null;
		}
		return m;
	}
}
