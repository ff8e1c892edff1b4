/*
 * Refreshes the cached job data on a new background thread: GetJobData POSTs with no parameters
 * and, if text comes back, json caches it through CacheJob when its code starts with "1", dropping
 * any error without a report.
 */
package com.fenlalio.news.threadtask;

import android.app.Activity;

import com.fenlalio.news.common.HttpUrl;
import com.fenlalio.news.http.HttpTool;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.CodeMsg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJobDataThread {
	public void GetJobData(final Activity activity) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> lstNameValuePairs = new ArrayList<NameValuePair>();
				HttpTool httpTool = new HttpTool(activity);
				try {
					// The list is empty, so no sign or session fields are sent.
					String resultext = httpTool.httpPost(HttpUrl.getjobData_url(), lstNameValuePairs);
					if (resultext!=null) {
						json(resultext, activity);
					}
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}


	private CodeMsg json(String str,Activity context) {
		CodeMsg model=new CodeMsg();
		try {
			JSONObject jsonObject = new JSONObject(str);
			// A reply without "code" throws JSONException, so nothing is cached and null is
			// returned.
			model.setCode(jsonObject.getString("code"));
			if (model.getCode().startsWith("1")) {
				CacheJob.saveData(context,str);
			}
		} catch (JSONException e) {
			model=null;
			e.printStackTrace();
		}
		return model;
	}
}
