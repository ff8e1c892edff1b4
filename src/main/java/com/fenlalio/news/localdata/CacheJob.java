/*
 * Stores a job-category JSON string in the private preferences file "CacheJob" and turns it into
 * JobModel objects. strtolist reads the saved text through getData. It maps each element of the
 * top-level "list" array to a JobModel with gid, careergroup and status, plus a CareerModel for
 * each element of an optional nested "list".
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.CareerModel;
import com.fenlalio.news.model.JobModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheJob {
	private static final String TAG = "CacheJob";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		getSharedPreferences(context).edit().clear().commit();
	}

	public static void saveData(Context context, String data) {
		getSharedPreferences(context).edit().putString(TAG, data).commit();
	}

	public static String getData(Context context) {
		return getSharedPreferences(context).getString(TAG, "");
	}
	
	public static List<JobModel> strtolist(Context context){
		List<JobModel> jobs=new ArrayList<JobModel>();
		String data=getData(context);
		try {
			// With nothing saved, data is "" and this throws JSONException, so the method returns
			// an empty list.
			JSONObject jsonObject=new JSONObject(data);
			JSONArray jsonArray_list=jsonObject.getJSONArray("list");
			
			for (int i = 0; i < jsonArray_list.length(); i++) {
				JSONObject objectjob=(JSONObject) jsonArray_list.opt(i);
				JobModel jobModel=new JobModel();
				// gid, careergroup and status are required. A missing one throws, which ends
				// parsing and returns only the jobs finished before this element.
				jobModel.setGid(objectjob.getString("gid"));
				jobModel.setCareergroup(objectjob.getString("careergroup"));
				jobModel.setStatus(objectjob.getString("status"));
				// The nested list is optional. For example,
				// {"list":[{"gid":"1","careergroup":"A","status":"0"}]} yields one JobModel with
				// an empty career list.
				if (objectjob.has("list")) {
					JSONArray jsonArray_list_in=objectjob.getJSONArray("list");
					for (int j = 0; j < jsonArray_list_in.length(); j++) {
						JSONObject jsobjectinner=(JSONObject) jsonArray_list_in.opt(j);
						CareerModel careerInnerModel=new CareerModel();
						// Each career needs careername, gid and id. One missing key stops the
						// whole parse, and the current job is dropped because it has not been
						// added yet.
						careerInnerModel.setCareername(jsobjectinner.getString("careername"));
						careerInnerModel.setGid(jsobjectinner.getString("gid"));
						careerInnerModel.setId(jsobjectinner.getString("id"));
						jobModel.getList().add(careerInnerModel);
					}
				}
				
				jobs.add(jobModel);
			}
		} catch (JSONException e) {
		}
		return jobs;
	}
	
}
