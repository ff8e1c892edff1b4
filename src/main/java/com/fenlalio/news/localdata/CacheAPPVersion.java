/*
 * Caches a version response as raw JSON text and rebuilds a VersionModel from it on demand:
 * saveData stores the string, and getmodel reads it through getData and parses it.
 */
package com.fenlalio.news.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlalio.news.model.VersionModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheAPPVersion {
	private final static String TAG = "CacheAPPVersion";
	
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
		return getSharedPreferences(ct).getString(TAG, "");
	}

	
	/**
	 * Returns null when nothing is stored or when a required key is missing ("list", "code",
	 * "msg", or an element's id, version, downloadurl or description). Each array element
	 * overwrites the same model, so only the last element's fields remain; an empty "list" leaves
	 * them unset but still fills code and msg.
	 */
	public static VersionModel getmodel(Context ct) {
		String data=	getData(ct);
		VersionModel m = new VersionModel();
		if(null!=data&&!data.equals("")){
			 try {
				JSONObject jo = new JSONObject(data);

					JSONArray array=jo.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob1= (JSONObject) array.opt(i);
						m.setId(ob1.getString("id"));
						m.setVersion(ob1.getString("version"));
						m.setDownloadurl(ob1.getString("downloadurl"));
						m.setDescription(ob1.getString("description"));
						
					}
					m.setCode(jo.getString("code"));
					m.setMsg(jo.getString("msg"));
					
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		
		}else{
			return null;
		}

		return m;
	}

}
