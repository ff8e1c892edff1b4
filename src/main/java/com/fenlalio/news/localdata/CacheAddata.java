/*
 * Caches an ad response as JSON text and turns it into a list of AdModel entries that are live at
 * the response's own systemtime. saveData stores the string, and jiexiaddata reads it back and
 * filters it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.AdModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheAddata {
	private final static String TAG = "CacheAddata";
	
	private static SharedPreferences getSharedPreferences(Context ct) {
		return ct.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public static void clear(Context ct) {
		getSharedPreferences(ct).edit().clear().commit();
	}

	public static void saveData(Context ct, String data) {
		SharedPreferences sp = getSharedPreferences(ct);
		sp.edit().putString(TAG, data).commit();
	}

	public static String getData(Context ct) {
		// The "0" default is not a JSON object, so when nothing is saved the parse in jiexiaddata
		// fails and an empty list is returned.
		return getSharedPreferences(ct).getString(TAG, "0");
	}

	
	public static List<AdModel> jiexiaddata(Context ct) {
		List<AdModel> list= new ArrayList<AdModel>();
		String data = getData(ct);
		JSONObject jo;
		// Any exception from JSON access or number parsing ends the loop and returns the entries
		// collected so far. A missing systemtime leaves "", which makes the first parseLong throw.
		try {
			jo = new JSONObject (data);
			String systemtime="";
			if(jo.has("systemtime")){
				systemtime= jo.getString("systemtime");
			}
			 if(jo.has("list")){
				 JSONObject ob=	jo.getJSONObject("list");
				 if(ob.has("lists")){
	
					JSONArray array=ob.getJSONArray("lists");
					for (int i = 0; i < array.length(); i++) {
						AdModel m=new AdModel();
						JSONObject ob1=array.getJSONObject(i);
						// Entries lacking timestart, timeend or countdown are skipped without
						// error.
						if(ob1.has("timestart") && ob1.has("timeend") && ob1.has("countdown")){
							m.setTimeend(ob1.getString("timeend"));
							m.setTimestart(ob1.getString("timestart"));
							// An entry is kept only when the time is strictly inside its window:
							// with systemtime 150, start 100 and end 200 it is added, while
							// systemtime 100 or 200 drops it.
							if(Long.parseLong(systemtime)>Long.parseLong(m.getTimestart()) &&    Long.parseLong(systemtime)<Long.parseLong(m.getTimeend())){
								if(ob1.has("addurl")){
									m.setAddurl(ob1.getString("addurl"));
								}
								if(ob1.has("type")){
									m.setType(ob1.getString("type"));
								}
								if(ob1.has("adtitle")){
									m.setAdtitle(ob1.getString("adtitle"));
								}
								if(ob1.has("adid")){
									m.setAdid(ob1.getString("adid"));
								}
								if(ob1.has("countdown")){
									m.setCountdown(ob1.getString("countdown"));
								}
								if(ob1.has("data")){
									m.setData(ob1.getString("data"));
								}
								if(ob1.has("imgstartpage")){
									JSONArray array2=ob1.getJSONArray("imgstartpage");
									List<String> list2=new ArrayList<String>();
									for (int j = 0; j < array2.length(); j++) {
										list2.add(array2.getString(j));
									}
									m.setImgstartpage(list2);
								}
								list.add(m);
							}							
						}						
					}					 
				 }

			 }
			} catch (Exception e) {
			}


		return list;
	}

}
